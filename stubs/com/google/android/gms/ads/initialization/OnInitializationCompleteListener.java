/* Stand-in for Google Mobile Ads (not served here): it never has an ad, so every caller takes its no-ad branch. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
