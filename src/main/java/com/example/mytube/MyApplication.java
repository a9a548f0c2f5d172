/*
 * Application object that starts OneSignal push notifications and the Calligraphy default font
 * when the process starts, and exposes itself through a static instance. Small getters and setters
 * keep notification, login and user profile values in the private "app" SharedPreferences file,
 * and each one fetches that file again before reading or writing. When a notification is opened,
 * its handler reads video_id and external_link from the payload's extra data and starts the
 * matching screen.
 */
package com.example.mytube;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.example.util.Constant;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    /**
     * Set in the constructor and again in onCreate, so getInstance returns the running application
     * once the system has created it.
     */
    private static MyApplication mInstance;
    public String prefName = "app";
    public SharedPreferences preferences;

    public MyApplication() {
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened notifications go to the inner handler. Notifications that arrive while the app is
        // in front are shown as normal notifications rather than as in-app alerts.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        mInstance = this;

        // Default font for Calligraphy; MainActivity picks it up by wrapping its base context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("myfonts/Montserrat-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void saveIsNotification(boolean isNotification) {
        // apply() writes to disk in the background, and the new value can be read from the same
        // preferences right away.
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsNotification", isNotification);
        editor.apply();
    }

    public boolean getNotification() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        // Defaults to true, so notifications count as enabled until false is saved.
        return preferences.getBoolean("IsNotification", true);
    }

    public void saveIsLogin(boolean isLoggedIn) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsLoggedIn", isLoggedIn);
        editor.apply();
    }

    public boolean getIsLogin() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        // Defaults to false until saveIsLogin(true) is called.
        return preferences.getBoolean("IsLoggedIn", false);
    }

    /**
     * Stores the three profile strings under the user_name, email and image keys; the matching
     * getters below return "" for a key that was never saved.
     */
    public void saveLogin(String userName, String userEmail, String userPhoto) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name", userName);
        editor.putString("email", userEmail);
        editor.putString("image", userPhoto);
        editor.apply();
    }

    public String getUserId_2() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        // Returns "" when nothing is stored under user_id.
        return preferences.getString("user_id", "");
    }

    public String getUserName() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        return preferences.getString("user_name", "");
    }

    public String getUserEmail() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        return preferences.getString("email", "");
    }

    public String getUserPhoto() {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        return preferences.getString("image", "");
    }

    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            OSNotificationPayload payload = result.notification.payload;

            JSONObject additionalData = payload.additionalData;

            if (additionalData != null) {
                String videoId, externalLink;
                // optString with a null fallback gives null for a missing key, so a payload
                // without video_id opens no screen at all.
                videoId = additionalData.optString("video_id", null);
                externalLink = additionalData.optString("external_link", null);

                if (videoId != null) {
                    // A video_id of "0" means no video. In that case an external_link other than
                    // "false" is opened with ACTION_VIEW, and otherwise the splash screen starts.
                    // Example: video_id "0" with external_link "false" starts SplashActivity.
                    if(!videoId.equals("0")) {
                        // The id is kept in Constant.HOME_VIDEO_IDD and also passed as the Id
                        // extra.
                        Constant.HOME_VIDEO_IDD = videoId;
                        Intent intent = new Intent(MyApplication.this, ActivityVideoDetails.class);
                        intent.putExtra("Id", Constant.HOME_VIDEO_IDD);
                        intent.putExtra("isNotification", true);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (externalLink != null && !externalLink.equals("false")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyApplication.this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
