/*
 * Stand-in for the Facebook Audience Network SDK (no ad service here). A load succeeds for any
 * non-empty placement id; show() prints a line instead of a full-screen ad. Listeners are called
 * on the main thread after the call returns. No user tap is played.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id was given"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            System.out.println("Facebook interstitial shown: " + placementId);
            main.post(() -> listener.onInterstitialDisplayed(this));
        }
    }

    public void destroy() {
        loaded = false;
    }
}
