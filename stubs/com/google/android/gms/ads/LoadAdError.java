/* Stand-in for Google Mobile Ads (not served here): it never has an ad, so every caller takes its no-ad branch. */
package com.google.android.gms.ads;

public class LoadAdError {
    public LoadAdError(int code, String message) {
    }
}
