package com.example.auction.entity;

/**
 * Token reply of the login calls, kept as the logged-in user. userState 0 or 3: not verified, 1:
 * under review, any other: verified.
 */
public class LoginUserInfo {
    private String access_token;
    private int userState;
    private UserInfoBean user_info;
    private boolean login;
    private boolean oneOpen;
    private boolean homeShow;

    public String getAccess_token() {
        return access_token;
    }

    public int getUserState() {
        return userState;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isOneOpen() {
        return oneOpen;
    }

    public void setOneOpen(boolean oneOpen) {
        this.oneOpen = oneOpen;
    }

    public void setHomeShow(boolean homeShow) {
        this.homeShow = homeShow;
    }

    public static class UserInfoBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
