package com.example.auction.entity;

import java.io.Serializable;

/**
 * The user's delivery addresses; an address travels to the editor as its "data" extra.
 */
public class AddressListEntity {

    /**
     * One address. isDefault is "1" for the default address, "0" otherwise.
     */
    public static class DataBean implements Serializable {

        private String receiver;
        private String regionName;
        private String receiveAddress;
        private String phone;
        private String isDefault;
        private int addressId;

        public String getReceiver() {
            return receiver;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public String getPhone() {
            return phone;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public int getAddressId() {
            return addressId;
        }
    }
}
