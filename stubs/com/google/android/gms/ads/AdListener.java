/*
 * Stand-in for the Google Mobile Ads SDK (no ad service here): the interstitial listener, with the
 * callbacks that AdManager handles.
 */
package com.google.android.gms.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
