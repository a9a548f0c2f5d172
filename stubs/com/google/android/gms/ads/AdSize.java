// Stand-in for Google Mobile Ads (not served here): the banner size MainActivity's banner asks for.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Holds no width or height, unlike the real SMART_BANNER, which spans the screen width.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
