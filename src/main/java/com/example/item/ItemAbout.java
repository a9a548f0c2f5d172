/*
 * A plain holder for the fields of one get_app_details item, with a getter and a setter for each
 * field and no checks, so any value, null included, is kept as given.
 */
package com.example.item;

/**
 * One item of get_app_details: who developed the app and its ad settings.
 */
public class ItemAbout {

    /**
     * All values are kept as strings, the on/off flags included, and each stays null until its
     * setter runs.
     */
    private String appDevelpoby, appBannerId, appFullId, appBannerOn, appFullOn, appFullPub, appFullAdsClick;

    public String getappDevelpoby() {
        return appDevelpoby;
    }

    /**
     * AboutUsFragment fills this from the item's app_developed_by key and reads it back straight
     * away to build its text.
     */
    public void setappDevelpoby(String appDevelpoby) {
        this.appDevelpoby = appDevelpoby;
    }

    public String getappBannerId() {
        return appBannerId;
    }

    public void setappBannerId(String appBannerId) {
        this.appBannerId = appBannerId;
    }

    public String getappFullId() {
        return appFullId;
    }

    public void setappFullId(String appFullId) {
        this.appFullId = appFullId;
    }

    public String getappBannerOn() {
        return appBannerOn;
    }

    public void setappBannerOn(String appBannerOn) {
        this.appBannerOn = appBannerOn;
    }

    public String getappFullOn() {
        return appFullOn;
    }

    public void setappFullOn(String appFullOn) {
        this.appFullOn = appFullOn;
    }

    public String getappFullPub() {
        return appFullPub;
    }

    public void setappFullPub(String appFullPub) {
        this.appFullPub = appFullPub;
    }

    public String getappFullAdsClick() {
        return appFullAdsClick;
    }

    public void setappFullAdsClick(String appFullAdsClick) {
        this.appFullAdsClick = appFullAdsClick;
    }
}
