/*
 * Gson model of the home page reply. The top level carries code and msg, and DataBean holds one
 * list per home section. The live and hot session beans reuse the session-list record, so they
 * share its status values and its countdown, which runs from when the record was read.
 */
package com.example.auction.entity;

import java.util.List;

/**
 * Home page data of HomeDao.getHomeData: banners, live sessions, hot sessions, hot lots and news.
 * Ids are strings.
 */
public class HomeEntity {
    /**
     * 0 means success. On any other value HomeFragment shows msg as a toast and builds no section.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each list stays null, not empty, when its key is missing from the JSON, because Gson
         * supplies no default.
         */
        private List<BannerListBean> bannerList;
        private List<LiveListBean> liveList;
        private List<SpecListBean> specList;
        private List<LotListBean> lotList;
        private List<InfoListBean> infoList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public List<LotListBean> getLotList() {
            return lotList;
        }

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        /**
         * One banner picture.
         */
        public static class BannerListBean {
            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }

        /**
         * A live session, a session record as the session lists give it.
         */
        public static class LiveListBean extends AuctionLIstEntity.DataBean.RecordsBean {
        }

        /**
         * A hot session, a session record as the session lists give it.
         */
        public static class SpecListBean extends AuctionLIstEntity.DataBean.RecordsBean {
        }

        /**
         * A hot lot; vpicUrls is its picture URL.
         */
        public static class LotListBean {
            private String vpicUrls;
            private String lotAuthor;
            private String createYear;
            private String lotName;
            /**
             * lotId, auctionId and specId are strings here. OrderEntity sends auctionId and specId
             * as ints, so they must be parsed when building an order from a lot.
             */
            private String lotId;
            private String auctionId;
            private String specId;

            public String getVpicUrls() {
                return vpicUrls;
            }

            public String getLotAuthor() {
                return lotAuthor;
            }

            public String getCreateYear() {
                return createYear;
            }

            public String getLotName() {
                return lotName;
            }

            public String getLotId() {
                return lotId;
            }

            public String getAuctionId() {
                return auctionId;
            }

            public String getSpecId() {
                return specId;
            }
        }

        /**
         * A news item: infoShowType 1 opens infoLinkUrl, any other shows infoText as HTML.
         */
        public static class InfoListBean {
            private String infoTime;
            private String infoTitle;
            private String infoPicUrl;
            /**
             * 1 opens infoLinkUrl. Any other value, including 0 when the key is absent, shows
             * infoText as HTML.
             */
            private int infoShowType;
            private String infoLinkUrl;
            private String infoText;

            public String getInfoTime() {
                return infoTime;
            }

            public String getInfoTitle() {
                return infoTitle;
            }

            public String getInfoPicUrl() {
                return infoPicUrl;
            }

            public int getInfoShowType() {
                return infoShowType;
            }

            public String getInfoLinkUrl() {
                return infoLinkUrl;
            }

            public String getInfoText() {
                return infoText;
            }
        }
    }
}
