/*
 * Stand-in for the Unity Ads SDK (no ad service here). initialize makes ready each placement that
 * the app has asked about through isReady and that is not ready yet, and reports it; show() of a
 * ready placement prints a line instead of playing a video and reports a completed play. The kept
 * listener is called on the main thread after the call returns. No user skip is played.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static final Set<String> readyPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static String gameId;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        post(() -> {
            for (String placement : askedPlacements) {
                if (readyPlacements.add(placement)) {
                    UnityAds.listener.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (readyPlacements.contains(placementId)) {
            System.out.println("Unity ad shown: " + gameId + "#" + placementId);
            post(() -> {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            });
        } else {
            post(() -> {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            });
        }
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
