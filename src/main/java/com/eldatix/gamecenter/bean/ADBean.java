/*
 * Holds the ad switch reply as plain objects. ADBean wraps a single DetailBean, which carries the
 * position's id, ads code, resource and isMultiAds values plus two lists of ad slots. Each slot
 * names an adsId and an appId. Slots in the multi list also carry their own resource, while the
 * common list has only the position-wide one. Every field is public and also has a getter and
 * setter, so both ways read the same value.
 */
package com.eldatix.gamecenter.bean;

import java.util.List;

/**
 * Reply of the ad switch host.
 */
public class ADBean {

    /**
     * Null until set, so a caller of getDetail must handle a reply without a detail.
     */
    public DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Ad switch of one ad position (the detail of AdsSwitch/GetSwitch).
     */
    public static class DetailBean {

        public int id;
        public String adsCode;
        /**
         * One resource code for the whole position, separate from the per-slot resource in each
         * MultiAdsBean.
         */
        public int resource;
        public int isMultiAds;
        /**
         * Both lists stay null rather than empty until set, so they need a null check before
         * iterating.
         */
        public List<CommonSwitchBean> commonSwitch;
        public List<MultiAdsBean> multiAdsList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdsCode() {
            return adsCode;
        }

        public void setAdsCode(String adsCode) {
            this.adsCode = adsCode;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public int getIsMultiAds() {
            return isMultiAds;
        }

        public void setIsMultiAds(int isMultiAds) {
            this.isMultiAds = isMultiAds;
        }

        public List<CommonSwitchBean> getCommonSwitch() {
            return commonSwitch;
        }

        public void setCommonSwitch(List<CommonSwitchBean> commonSwitch) {
            this.commonSwitch = commonSwitch;
        }

        public List<MultiAdsBean> getMultiAdsList() {
            return multiAdsList;
        }

        public void setMultiAdsList(List<MultiAdsBean> multiAdsList) {
            this.multiAdsList = multiAdsList;
        }

        /**
         * An ad slot of the common list.
         */
        public static class CommonSwitchBean {

            /**
             * The ids are kept as the strings received, with no parsing or checking.
             */
            public String adsId;
            public String appId;

            public String getAdsId() {
                return adsId;
            }

            public void setAdsId(String adsId) {
                this.adsId = adsId;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }
        }

        /**
         * An ad slot of the multi list; resource 10 is Pangle, 15 is GDT.
         */
        public static class MultiAdsBean {

            public String adsId;
            public String appId;
            /**
             * This slot's own resource code, read entry by entry while walking multiAdsList.
             */
            public int resource;

            public String getAdsId() {
                return adsId;
            }

            public void setAdsId(String adsId) {
                this.adsId = adsId;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getResource() {
                return resource;
            }

            public void setResource(int resource) {
                this.resource = resource;
            }
        }
    }
}
