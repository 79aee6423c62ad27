/* Stand-in for Google Mobile Ads (not served here): no ad network is reachable, so every load fails at once. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
