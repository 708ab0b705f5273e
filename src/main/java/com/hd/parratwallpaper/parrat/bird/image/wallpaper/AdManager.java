/*
 * Shows interstitial ads from one of three libraries: Google Mobile Ads, Facebook Audience Network
 * or Unity Ads. The library is chosen by matching the name given to setNetwork against type
 * strings that init reads from the "penalties" preferences, so init must run first and setNetwork
 * must run before any load. loadAd fetches an ad and shows it through showAdFromSuite once it
 * loads, while loadSoundsAd only preloads one for a later showAd. Both show paths count daily
 * shows under "teamwork" keys. Ad callbacks count clicks or finishes under "desks" keys, and a
 * non-zero delay routes each show through the accepted activity and onActivityResult before
 * showPendingAd.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so every activity shares two ad slots: the "sell" objects filled by loadAd
 * and the plain ones filled by loadSoundsAd. A new load replaces the previous object in its slot.
 */
public class AdManager {

    /**
     * Lowercased network name. Each branch compares it with equals against facebookType,
     * googleType or unityType, so those stored strings must be lowercase as well to match. A name
     * matching none makes loadAd do nothing and makes the other methods at most show a toast.
     */
    private static String networkName;
    /**
     * Number of load calls made since init, by either load method; isAdReady reports false while
     * it is zero, and nothing here lowers it.
     */
    private static int loadCount;
    /**
     * adActivity is the activity of the most recent load call and hosts every show and the
     * accepted activity started by showAdFromSuite; currentActivity is the one passed to the
     * latest showAd.
     */
    private static Activity currentActivity, adActivity;
    /**
     * Set once by init. empty is "" and serves as the default of every preference read and as the
     * replacement for dash in the daily keys.
     */
    private static String facebookType, googleType, unityType, empty;
    /**
     * Request code given to startActivityForResult; onActivityResult shows the pending ad only
     * when the returned code equals it.
     */
    private static int requestCode;
    /**
     * facebookAd is the preloaded sounds ad and facebookAdSell the one loaded by loadAd; fromSuite
     * decides which of them showPendingAd shows.
     */
    private static InterstitialAd facebookAd, facebookAdSell;
    /**
     * Google ad fetched by loadAd and shown as soon as its listener reports it loaded.
     */
    private static com.google.android.gms.ads.InterstitialAd googleAdSell;
    /**
     * Google ad preloaded by loadSoundsAd; isAdReady checks isLoaded on it and showAd shows it.
     */
    public static com.google.android.gms.ads.InterstitialAd googleAd;
    /**
     * errorSuffix is appended to logged error text; dash is the separator stripped from the date
     * text when daily keys are built.
     */
    private static String errorSuffix, actorText, dash;
    private static SharedPreferences prefs;
    /**
     * appContext is the last loading activity, used for load toasts and for the Intent in
     * showAdFromSuite; toastContext is the application context of the activity given to showAd.
     */
    private static Context appContext, toastContext;
    private static AdRequest adRequest;
    /**
     * Unity game id and placement parsed from the "gameId#placement" unit id of loadSoundsAd; the
     * placement is what isAdReady checks and what showPendingAd shows on the non-suite path.
     */
    public static String soundsGameId = "";
    public static String soundsPlacement = "";
    /**
     * Placement of the most recent load, from either load method.
     */
    public static String lastAppliance;
    /**
     * Unity ids parsed by loadAd; sellPlacement is the one shown when fromSuite is true.
     */
    public static String sellGameId = "";
    public static String sellPlacement = "";
    /**
     * Placement of the latest loadAd. Its click and finish callbacks read this field when they
     * fire, so they count under whatever placement the most recent loadAd stored.
     */
    public static String sellAppliance;
    /**
     * Placement passed to the latest showAd or showAdFromSuite.
     */
    public static String lastPlacement;

    /**
     * Placement of the latest loadSoundsAd, read the same late way by that method's click and
     * finish callbacks.
     */
    public static String soundsSlice;

    /**
     * A null name throws NullPointerException here, since toLowerCase is called on it directly.
     */
    public static void setNetwork(String name) {
        networkName = name.toLowerCase();
    }

    /**
     * Runs its block once per process. facebookType is null only before the first run, and
     * getString with the "" default does not return null, so later calls return at once.
     */
    public static void init(Activity activity) {
        if (facebookType == null) {
            prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("phillip",empty);
            actorText = prefs.getString("abhiraj",empty);
            facebookType = prefs.getString("prestige",empty);
            googleType = prefs.getString("brake",empty);
            unityType = prefs.getString("shoppe",empty);
            // The "actor" value, or the "abhiraj" value when "actor" is absent, must parse as an
            // int; otherwise parseInt throws out of init before dash is assigned.
            requestCode = Integer.parseInt(prefs.getString("actor",actorText));
            dash = "-";
        }
    }

    /**
     * Returns how many shows were counted today for the placement, or 0 if none. showAd and
     * showAdFromSuite write these keys. It needs init first, because dash and empty come from
     * there.
     */
    public static long getTeamworkCount(Activity activity, String placement) {
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, and removing the
        // dashes leaves yyyymmdd. Placement "home" therefore reads key "teamwork" + yyyymmdd +
        // "home", and each new day starts again from 0.
        String where = "teamwork" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) +
                placement;
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        return prefs.getLong(where, 0);
    }

    /**
     * Same lookup as getTeamworkCount but for "desks" keys, which the leave-application, click and
     * Unity finish callbacks increment.
     */
    public static long getDesksCount(Activity activity, String placement) {
        String where = "desks" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) +
                placement;
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        return prefs.getLong(where, 0);
    }

    /**
     * Frequency gate. Every call adds one to a persistent per-placement call counter, whatever it
     * returns. It then allows an ad on call start+1 and on each every-th call after it, while the
     * "driver" value for the placement is below maxCount. Example: start 2, every 3 gives true on
     * calls 3, 6, 9 and so on.
     */
    public static Boolean shouldShowAd(Activity activity, String placement, Long start, Long every, Long maxCount) {
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String where = "vauxhall" + placement;
        // Counts calls across all days; unlike the daily keys, this key carries no date.
        Long count = prefs.getLong(where, 0);
        count++;
        editor.putLong(where, count);
        // apply writes to disk later but updates the in-memory map at once, so the next call
        // already reads the new count.
        editor.apply();
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        where = "driver" + placement;
        // Stored cap counter for the placement; an absent key reads as 0, which passes the check
        // for any positive maxCount.
        Long max = prefs.getLong(where, 0);
        // r numbers the calls from the first eligible one: with start 2, count 3 gives r 0 and
        // count 6 gives r 3. every must be non-zero, since a zero long divisor throws
        // ArithmeticException, and the boxed arguments must be non-null.
        Long r = count - start - 1;
        if ((count > start) && (r % every == 0) && (max < maxCount)) {
            return true;
        }
        return false;
    }

    /**
     * Loads an interstitial that is displayed as soon as it is ready. The result is not kept for a
     * later showAd call. The delay is passed on to showAdFromSuite, where a non-zero value
     * starts an intermediate activity before the ad is shown.
     */
    public static void loadAd(final String adUnitId, final Activity activity,
                              final Long delay, final String placement) {
        // prefs is assigned before the try, so the catch block can read the toast flag from it.
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            appContext = activity;
            // Stored in statics so that the listener callbacks below, and showPendingAd, act on
            // this placement when they run later.
            sellAppliance = placement;
            lastAppliance = placement;
            loadCount++;
            // There is no final else, so a network name matching none of the three types makes
            // this method do nothing.
            if (networkName.equals(googleType)) {
                googleAdSell = new com.google.android.gms.ads
                        .InterstitialAd(activity);
                googleAdSell.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();
                // The callbacks run after this method has returned and read adActivity, appContext
                // and prefs from the statics as they are at that moment.
                googleAdSell.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Each sell ad goes through showAdFromSuite, so it updates the same shown
                        // counters as the ads shown from showAd.
                        if (googleAdSell != null) {
                            showAdFromSuite(adActivity, delay, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Load failures are printed and, only when the "mrigankamouli" flag is
                        // true, toasted; no retry is made.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("mrigankamouli", false)) {
                            Toast.makeText(appContext,
                                    errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad adds one to today's "desks" count for
                        // sellAppliance and one for the name stored under "starter", both written
                        // in a single apply.
                        final SharedPreferences.Editor editor = prefs.edit();
                        String where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + sellAppliance;
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + prefs.getString("starter", empty);
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                googleAdSell.loadAd(adRequest);
            } else if (networkName.equals(facebookType)) {
                // The Facebook placement id goes straight to the constructor; load errors arrive
                // through onError.
                facebookAdSell = new InterstitialAd(activity, adUnitId);
                facebookAdSell.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("mrigankamouli", false)) {
                            Toast.makeText(appContext,
                                    adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows through showAdFromSuite as soon as the ad is ready, the same as
                        // the Google branch.
                        if (facebookAdSell != null) {
                            showAdFromSuite(adActivity, delay, placement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click on the Facebook ad is counted in the same two "desks" keys as a
                        // leave-application event on Google.
                        final SharedPreferences.Editor editor = prefs.edit();
                        String where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + sellAppliance;
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + prefs.getString("starter", empty);
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookAdSell.loadAd();
            } else if (networkName.equals(unityType)) {
                // Unity ids have the form "gameId#placement": "123#video" gives game id "123" and
                // placement "video". String.split drops trailing empty parts, so "123#" yields one
                // part and fails the length check.
                String[] ids = adUnitId.split("#");
                sellGameId = "";
                sellPlacement = "";
                if (ids.length == 2) {
                    sellGameId = ids[0];
                    sellPlacement = ids[1];
                    // initialize is only called when the placement is not already ready. If it is
                    // already ready, it is shown through showAdFromSuite at once.
                    if (!UnityAds.isReady(sellPlacement)) {
                        // The fourth argument passes the "mrigankamouli" flag, which Unity Ads
                        // reads as its test-mode setting.
                        UnityAds.initialize(adActivity, sellGameId,
                                new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(final String placementId) {
                                        // The listener fires for each placement that becomes
                                        // ready, so only the placement parsed above triggers a
                                        // show.
                                        if (placementId.equals(sellPlacement)) {
                                            showAdFromSuite(adActivity, delay, placement);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsStart(final String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(final String placementId,
                                                                 final UnityAds.FinishState result) {
                                        final SharedPreferences.Editor editor = prefs.edit();
                                        // COMPLETED and ERROR each add one to today's two "desks"
                                        // counts; SKIPPED adds nothing.
                                        if (result ==
                                                UnityAds.FinishState.COMPLETED) {
                                            String where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) + sellAppliance;
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) +
                                                    prefs.getString("starter", empty);
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            editor.apply();
                                            prefs = adActivity.getSharedPreferences("penalties",
                                                    Context.MODE_PRIVATE);
                                        } else if (result ==
                                                UnityAds.FinishState.SKIPPED) {
                                        } else if (result ==
                                                UnityAds.FinishState.ERROR) {
                                            String where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) + sellAppliance;
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) +
                                                    prefs.getString("starter", empty);
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            editor.apply();
                                            prefs = adActivity.getSharedPreferences("penalties",
                                                    Context.MODE_PRIVATE);
                                        }
                                    }

                                    // Unity initialization errors are printed and, when the flag
                                    // is on, toasted.
                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError error,
                                                                final String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("mrigankamouli", false)) {
                                            Toast.makeText(appContext, message, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }, prefs.getBoolean("mrigankamouli", false));
                    } else {
                        showAdFromSuite(adActivity, delay, placement);
                    }
                } else {
                    // A malformed Unity id starts no load; it only produces the "watson" toast
                    // when the flag is on.
                    if (prefs.getBoolean("mrigankamouli", false)) {
                        Toast.makeText(appContext,
                                prefs.getString("watson", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException when setNetwork was never called, is
            // printed and optionally toasted instead of reaching the caller.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial into the googleAd, facebookAd or soundsPlacement slot without
     * showing it. isAdReady reports whether it has loaded, and showAd displays it later. Clicks
     * and Unity finishes are counted under soundsSlice.
     */
    public static void loadSoundsAd(final String adUnitId, final Activity activity,
                                    String placement) {

        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            appContext = activity;
            // Only soundsSlice is set here, not sellAppliance, so the counts of an earlier loadAd
            // keep their own placement.
            soundsSlice = placement;
            lastAppliance = placement;
            loadCount++;
            // Unlike loadAd, an unmatched network name reaches the final else below and may toast
            // "watson".
            if (networkName.equals(googleType)) {
                googleAd = new com.google.android.gms.ads
                        .InterstitialAd(activity);
                googleAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();
                googleAd.setAdListener(new AdListener() {
                    // Nothing happens on load; the ad stays in googleAd until showPendingAd shows
                    // it on the non-suite path.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("central", errorCode + errorSuffix);
                        if (prefs.getBoolean("mrigankamouli", false)) {
                            Toast.makeText(appContext,
                                    errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        final SharedPreferences.Editor editor = prefs.edit();
                        String where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + soundsSlice;
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + prefs.getString("starter", empty);
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                googleAd.loadAd(adRequest);
            } else if (networkName.equals(facebookType)) {
                facebookAd = new InterstitialAd(activity, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("central", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("mrigankamouli", false)) {
                            Toast.makeText(appContext,
                                    adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Loading only fills facebookAd; isAdReady asks it through isAdLoaded.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        final SharedPreferences.Editor editor = prefs.edit();
                        String where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + soundsSlice;
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        where = "desks" + (new Date(System.currentTimeMillis()))
                                .toString().replace(dash, empty) + prefs.getString("starter", empty);
                        editor.putLong(where, (1 + prefs.getLong(where, 0)));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (networkName.equals(unityType)) {
                String[] ids = adUnitId.split("#");
                soundsGameId = "";
                soundsPlacement = "";
                // A malformed id is dropped here with no toast, unlike in loadAd.
                if (ids.length == 2) {
                    soundsGameId = ids[0];
                    soundsPlacement = ids[1];
                    // When the placement is already ready, nothing more is done and the ad waits
                    // for showAd.
                    if (!UnityAds.isReady(soundsPlacement)) {
                        UnityAds.initialize(adActivity, soundsGameId,
                                new IUnityAdsListener() {
                                    // Readiness is not acted on here; isAdReady polls
                                    // UnityAds.isReady for soundsPlacement instead.
                                    @Override
                                    public void onUnityAdsReady(final String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsStart(final String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(final String placementId,
                                                                 final UnityAds.FinishState result) {
                                        // Counts finishes the same way as loadAd's listener, but
                                        // under soundsSlice.
                                        final SharedPreferences.Editor editor = prefs.edit();
                                        if (result ==
                                                UnityAds.FinishState.COMPLETED) {
                                            String where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) + soundsSlice;
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) +
                                                    prefs.getString("starter", empty);
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            editor.apply();
                                            prefs = adActivity.getSharedPreferences("penalties",
                                                    Context.MODE_PRIVATE);
                                        } else if (result ==
                                                UnityAds.FinishState.SKIPPED) {
                                        } else if (result ==
                                                UnityAds.FinishState.ERROR) {
                                            String where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) + soundsSlice;
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            where = "desks" + (new Date(System.currentTimeMillis()))
                                                    .toString().replace(dash, empty) +
                                                    prefs.getString("starter", empty);
                                            editor.putLong(where, (1 + prefs
                                                    .getLong(where, 0)));
                                            editor.apply();
                                            prefs = adActivity.getSharedPreferences("penalties",
                                                    Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError error,
                                                                final String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("mrigankamouli", false)) {
                                            Toast.makeText(appContext, message, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }, prefs.getBoolean("mrigankamouli", false));
                    }
                }
            } else {
                // The "watson" message is read through appContext rather than the prefs field,
                // from the same "penalties" file.
                if (prefs.getBoolean("mrigankamouli", false)) {
                    Toast.makeText(appContext,
                            appContext.getSharedPreferences("penalties", Context.MODE_PRIVATE)
                                    .getString("watson", empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Errors are printed, logged under the "central" tag with errorSuffix, and toasted
            // when the flag is on.
            System.out.println(e.getMessage());
            Log.e("central", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when a load has happened, the given activity has the same local class name as the
     * last loading activity, and the sounds-slot ad for the current network reports loaded. A null
     * activity or adActivity returns false before preferences are touched.
     */
    public static boolean isAdReady(Activity activity) {
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        // Matches by class name, not identity, so a new instance of the same activity class still
        // passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            // Any exception in the checks below, for example from a null networkName, is logged
            // and yields false.
            if (loadCount == 0) {
                return false;
            }
            if (networkName.equals(googleType)) {
                if (googleAd == null) {
                    return false;
                }
                return googleAd.isLoaded();
            } else if (networkName.equals(facebookType)) {
                if (facebookAd == null) {
                    return false;
                }
                return facebookAd.isAdLoaded();
            } else if (networkName.equals(unityType)) {
                // Only soundsPlacement is checked; sellGameId and sellPlacement are emptied first.
                sellGameId = "";
                sellPlacement = "";
                return UnityAds.isReady(soundsPlacement);
            } else {
                // An unknown network name reports false, after the optional "watson" toast.
                if (prefs.getBoolean("mrigankamouli", false)) {
                    Toast.makeText(toastContext,
                            prefs.getString("watson", empty), Toast.LENGTH_LONG).show();
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("central", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Counts one show for today under the placement and under the "starter" name. It then either
     * shows the preloaded ad or, when delay is non-zero, starts the activity first and shows the
     * ad from onActivityResult.
     */
    public static void showAd(Activity activity, long delay, String placement) {
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        // Selects the sounds slot for showPendingAd before any early return.
        fromSuite = false;
        try {
            currentActivity = activity;
            toastContext = activity.getApplicationContext();
            // The show must come from an activity of the same class as the last load; otherwise it
            // toasts "ranked" when the flag is on and returns without counting. A null adActivity
            // throws here and ends in the catch.
            if (!adActivity.getLocalClassName().equals(currentActivity
                    .getLocalClassName())) {
                if (prefs.getBoolean("mrigankamouli", false)) {
                    Toast.makeText(toastContext,
                            prefs.getString("ranked", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            lastPlacement = placement;
            final SharedPreferences.Editor editor = prefs.edit();
            // Adds one to today's "teamwork" count for the placement and for the "starter" name,
            // the values getTeamworkCount returns. The count is written before the show, whether
            // or not an ad is loaded.
            String where = "teamwork" + (new Date(System.currentTimeMillis()))
                    .toString().replace(dash, empty) + placement;
            editor.putLong(where, (1 + prefs.getLong(where, 0)));
            where = "teamwork" + (new Date(System.currentTimeMillis()))
                    .toString().replace(dash, empty) + prefs.getString("starter", empty);
            editor.putLong(where, (1 + prefs.getLong(where, 0)));
            editor.apply();
            prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
            // A non-zero delay value sends the user through the intermediate activity first. The
            // ad appears only if that activity returns RESULT_OK with the same requestCode.
            if (delay != 0) {
                final Intent intent = new Intent(toastContext, accepted.class);
                // The delay travels under the "freddie" extra, and the stored "situation" string
                // goes along with it.
                intent.putExtra("freddie", delay);
                intent.putExtra("situation",
                        prefs.getString("situation", empty));
                // The result comes back to currentActivity, so the ad appears only if that
                // activity passes it on to AdManager.onActivityResult.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("central", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Picks the slot that showPendingAd uses: true after showAdFromSuite selects the loadAd
     * objects, and false after showAd selects the loadSoundsAd objects. Because it is static, a
     * later call of either method changes which ad a still-pending onActivityResult shows.
     */
    private static boolean fromSuite;

    /**
     * Called from the loadAd callbacks once an ad is ready. It counts a show like showAd but has
     * no activity class check. It starts the accepted activity from adActivity, so the activity
     * argument only supplies preferences.
     */
    public static void showAdFromSuite(Activity activity, final long delay, final String placement) {
        prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
        fromSuite = true;
        try {
            lastPlacement = placement;
            final SharedPreferences.Editor editor = prefs.edit();
            String where = "teamwork" + (new Date(System.currentTimeMillis()))
                    .toString().replace(dash, empty) + placement;
            editor.putLong(where, (1 + prefs.getLong(where, 0)));
            where = "teamwork" + (new Date(System.currentTimeMillis()))
                    .toString().replace(dash, empty) + prefs.getString("starter", empty);
            editor.putLong(where, (1 + prefs.getLong(where, 0)));
            editor.apply();
            prefs =  activity.getSharedPreferences("penalties", Context.MODE_PRIVATE);
            if (delay != 0) {
                // With a delay, "kill" is set to the "dedicated" value first; showPendingAd
                // overwrites "kill" with the "catalogs" value when it shows the ad.
                prefs.edit().putString("kill", prefs.getString("dedicated", empty)).apply();
                final Intent intent = new Intent(appContext, accepted.class);
                intent.putExtra("freddie", delay);
                intent.putExtra("situation", prefs.getString("situation", empty));
                adActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            // Errors here are only toasted when the flag is on, not logged.
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ad objects for the current network. Google ads are dropped only by nulling both
     * fields, Facebook ads are destroyed but their fields are kept, and Unity has nothing to
     * release. The activity serves only as the toast context, and a null networkName does nothing.
     */
    public static void destroyAd(final Activity activity) {
        try {
            if (networkName != null) {
                if (networkName.equals(googleType)) {
                    if (googleAd != null) {
                        googleAd = null;
                    }
                    if (googleAdSell != null) {
                        googleAdSell = null;
                    }
                } else if (networkName.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookAdSell != null) {
                        facebookAdSell.destroy();
                    }
                } else if (!networkName.equals(unityType)) {
                    if (prefs.getBoolean("mrigankamouli", false)) {
                        Toast.makeText(activity,
                                prefs.getString("watson", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("central", e.getMessage());
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must be called from the hosting activity's onActivityResult for delayed ads to appear. Any
     * other request code, or a result other than RESULT_OK such as RESULT_CANCELED, drops the
     * pending ad.
     */
    static void onActivityResult(int code, int resultCode, final Intent data) {
        if (code == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Shows the ad from the slot chosen by fromSuite for the current network, writing the
     * "catalogs" value to "kill" just before each show. A null Google or Facebook object is
     * skipped without a message. It uses the prefs field left by whichever method ran last.
     */
    static void showPendingAd() {
        try {
            final String killValue = prefs.getString("catalogs", empty);
            if (networkName.equals(googleType)) {
                if (fromSuite) {
                    if (googleAdSell != null) {
                        prefs.edit().putString("kill", killValue).apply();
                        googleAdSell.show();
                    }
                } else {
                    if (googleAd != null) {
                        prefs.edit().putString("kill", killValue).apply();
                        googleAd.show();
                    }
                }
            } else if (networkName.equals(facebookType)) {
                if (fromSuite) {
                    if (facebookAdSell != null) {
                        prefs.edit().putString("kill", killValue).apply();
                        facebookAdSell.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("kill", killValue).apply();
                        facebookAd.show();
                    }
                }
            } else if (networkName.equals(unityType)) {
                // Unity shows on adActivity with sellPlacement or soundsPlacement, the values
                // parsed by the matching load method.
                if (fromSuite) {
                    prefs.edit().putString("kill", killValue).apply();
                    UnityAds.show(adActivity, sellPlacement);
                } else {
                    prefs.edit().putString("kill", killValue).apply();
                    UnityAds.show(adActivity, soundsPlacement);
                }
            } else {
                // An unknown network name shows nothing and toasts "watson" through toastContext
                // when the flag is on.
                if (prefs.getBoolean("mrigankamouli", false)) {
                    Toast.makeText(toastContext,
                            prefs.getString("watson", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("central", e.getMessage());
            if (prefs.getBoolean("mrigankamouli", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
