// Stand-in for Google Mobile Ads (not served here): the banner is a plain box naming its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.YELLOW);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * The real loadAd throws when the ad size or unit ID is unset; this stub never checks.
     */
    public void loadAd(AdRequest request) {
        setText("Ad " + adUnitId);
    }
}
