/*
 * Holds a record made of an integer ID, a long time value and a nested ExtBean with ad platform
 * ids, ad ordering lists, and level and subscription settings. Each field has a plain getter and
 * setter with no checks. Unset values therefore stay at Java defaults: null for strings and lists,
 * 0 for numbers and false for the flag.
 */
package com.torlelix.oneline.model.bean;

import java.util.List;

public class ConfigDataBean {

    private int ID;
    private ExtBean ext;
    private long time;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static nested holder for the ext settings, so it can be created without an outer
     * ConfigDataBean instance.
     */
    public static class ExtBean {

        /**
         * Facebook广告appID
         */
        private String fb_app_id;
        /**
         * Facebook插屏广告id
         */
        private String fb_interstitial_id;
        /**
         * Facebook激励广告id
         */
        private String fb_reworded_id;
        /**
         * Admob广告AppId，
         */
        private String admob_app_id;
        /**
         * Admob插屏广告id
         */
        private String admob_interstitial_id;
        /**
         * Admob激励广告id
         */
        private String admob_reworded_id;
        /**
         * 广告展示时间间隔
         */
        private int adshow_interval_time;
        /**
         * 激励广告排序
         */
        private List<String> adplatform_reworded_sorts;
        /**
         * 插屏广告排序
         */
        private List<String> adplatform_interstitial_sorts;

        /**
         * Holds the exact list passed to the setter, not a copy, and stays null until the setter
         * is called.
         */
        private List<Integer> subscription_level;

        /**
         * False until set, and read through the is-prefixed getter below.
         */
        private boolean show_launch_subscription;

        /**
         * Stays 0 when it is never set.
         */
        private int lockUpLevel;

        public String getFb_app_id() {
            return fb_app_id;
        }

        public void setFb_app_id(String fb_app_id) {
            this.fb_app_id = fb_app_id;
        }

        public String getFb_interstitial_id() {
            return fb_interstitial_id;
        }

        public void setFb_interstitial_id(String fb_interstitial_id) {
            this.fb_interstitial_id = fb_interstitial_id;
        }

        public String getFb_reworded_id() {
            return fb_reworded_id;
        }

        public void setFb_reworded_id(String fb_reworded_id) {
            this.fb_reworded_id = fb_reworded_id;
        }

        public String getAdmob_app_id() {
            return admob_app_id;
        }

        public void setAdmob_app_id(String admob_app_id) {
            this.admob_app_id = admob_app_id;
        }

        public String getAdmob_interstitial_id() {
            return admob_interstitial_id;
        }

        public void setAdmob_interstitial_id(String admob_interstitial_id) {
            this.admob_interstitial_id = admob_interstitial_id;
        }

        public String getAdmob_reworded_id() {
            return admob_reworded_id;
        }

        public void setAdmob_reworded_id(String admob_reworded_id) {
            this.admob_reworded_id = admob_reworded_id;
        }

        /**
         * Returns the stored value unchanged; the bean never checks it for zero or negative
         * values.
         */
        public int getAdshow_interval_time() {
            return adshow_interval_time;
        }

        public void setAdshow_interval_time(int adshow_interval_time) {
            this.adshow_interval_time = adshow_interval_time;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this bean, and
         * it may be null.
         */
        public List<String> getAdplatform_reworded_sorts() {
            return adplatform_reworded_sorts;
        }

        /**
         * Stores the given reference, so later changes to the caller's list show up here too.
         */
        public void setAdplatform_reworded_sorts(List<String> adplatform_reworded_sorts) {
            this.adplatform_reworded_sorts = adplatform_reworded_sorts;
        }

        public List<String> getAdplatform_interstitial_sorts() {
            return adplatform_interstitial_sorts;
        }

        public void setAdplatform_interstitial_sorts(List<String> adplatform_interstitial_sorts) {
            this.adplatform_interstitial_sorts = adplatform_interstitial_sorts;
        }

        public void setSubscription_level(List<Integer> subscription_level) {
            this.subscription_level = subscription_level;
        }

        /**
         * Same sharing rule as the other lists: the stored reference is returned, or null if
         * nothing was set.
         */
        public List<Integer> getSubscription_level() {
            return subscription_level;
        }

        public void setShow_launch_subscription(boolean show_launch_subscription) {
            this.show_launch_subscription = show_launch_subscription;
        }

        public boolean isShow_launch_subscription() {
            return show_launch_subscription;
        }

        public void setLockUpLevel(int lockUpLevel) {
            this.lockUpLevel = lockUpLevel;
        }

        public int getLockUpLevel() {
            return lockUpLevel;
        }

    }

}
