/*
 * Holds network and display helpers: a connectivity check, a blocking HTTP POST returning the
 * answer body as one string, a right-to-left switch, and a banner ad added only when the saved ad
 * flag allows it. getJSONString blocks, so it belongs off the main thread, as in ApiTask's
 * doInBackground. Only forceRTLIfSupported uses the Context given to the constructor; the other
 * methods are static.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.mytube.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JsonUtils {

    private Context _context;

    public JsonUtils(Context context) {
        this._context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Posts the Base64 request body to url and returns the answer, or null when the request fails.
     */
    public static String getJSONString(String url, String base64) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Asking for output makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(base64.getBytes());
            out.close();
            // The delimiter matches only at the start of input, so next returns the whole body as
            // one token; an empty body has no token and gives an empty string.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // The app's is_rtl setting lays the window out right to left.
    public void forceRTLIfSupported(Window window) {
        // setLayoutDirection exists only from API 17, so older devices keep left to right whatever
        // is_rtl says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && _context.getResources().getBoolean(R.bool.is_rtl)) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static void ShowBannerAds(Context context, LinearLayout mAdViewLayout) {
        // Comparing from the literal side means an unset flag (null) gives no banner instead of a
        // NullPointerException.
        if ("true".equals(Constant.SAVE_ADS_BANNER_ON_OFF)) {
            AdView mAdView = new AdView(context);
            mAdView.setAdUnitId(Constant.SAVE_ADS_BANNER_ID);
            // SMART_BANNER sizes the ad to the screen width; the ad is added to the layout before
            // loadAd asks for it.
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdViewLayout.addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }
}
