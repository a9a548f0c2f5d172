package com.example.util;

public class Constant {

    // A setting: the app's server on this machine; a run points it at the stand-in's port.
    public static String API_URL = "http://localhost:8080/api.php";

    /**
     * These are null until set. ShowBannerAds adds a banner only when the on/off value is exactly
     * the text "true".
     */
    public static String SAVE_ADS_BANNER_ID;
    public static String SAVE_ADS_FULL_ID;
    public static String SAVE_ADS_BANNER_ON_OFF;
    public static String SAVE_ADS_FULL_ON_OFF;
    public static String SAVE_ADS_PUB_ID;
    public static String SAVE_ADS_CLICK;
    public static String HOME_VIDEO_IDD;
}
