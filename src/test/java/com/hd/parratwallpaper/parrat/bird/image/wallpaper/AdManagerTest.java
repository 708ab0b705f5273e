/*
 * Calls AdManager's public methods for each network, using a renovation whose own gate is closed
 * as the loading screen. preload selects a network, loads for a placement, then runs the main
 * looper so the stub's posted load result arrives. User actions the stubs never play, such as
 * taps, are played by reading through reflection the listener AdManager handed to a stub and
 * calling it. Distinct placement names keep each test's counts apart.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.idle;
import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.penalties;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * AdManager's calls for the app's other screens, with renovation (its own ad gate closed) as the
 * screen that preloads. Each test loads afresh, since AdManager's state lasts the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The screen that every load, show and readiness check refers to.
     */
    private renovation loader;
    private ByteArrayOutputStream out;

    /**
     * An empty scoreboard keeps renovation from showing its own ad. Output is captured after open,
     * so only the test's calls appear.
     */
    @Before
    public void screen() throws Exception {
        TestApp.sample().putString("scoreboard", "{}").commit();
        loader = TestApp.open();
        out = TestApp.captureOut();
    }

    @After
    public void release() {
        TestApp.releaseOut();
    }

    /**
     * setNetwork comes first so the load goes to that network; idle then delivers the load result
     * the stubs post.
     */
    private void preload(String network, String adUnitId, String placement) {
        AdManager.setNetwork(network);
        AdManager.loadSoundsAd(adUnitId, loader, placement);
        idle();
    }

    /** A private field, such as the listener that AdManager handed to a stand-in, to play what a user does. */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, hence the type argument.
        // A null owner reads a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Object listener(Object ad, Class<?> type) throws Exception {
        return field(ad, type, "listener");
    }

    @Test
    public void preloadedAdShowsOnEachNetworkAndCountsTheShow() {
        // The unity id joins game id and placement with #, the same form the stub prints.
        String[][] networks = {{"google", "unit-g"}, {"facebook", "unit-f"}, {"unity", "game2#shown-play"}};
        for (String[] network : networks) {
            preload(network[0], network[1], "sounds");
            assertTrue(network[0], AdManager.isAdReady(loader));
            // Counts are taken before each show because all three networks count under the same
            // "sounds" placement.
            long shows = AdManager.getTeamworkCount(loader, "sounds");
            long all = AdManager.getTeamworkCount(loader, "all");

            AdManager.showAd(loader, 0, "sounds");
            idle();

            assertTrue(network[0], out.toString().contains("shown: " + network[1]));
            assertEquals(shows + 1, AdManager.getTeamworkCount(loader, "sounds"));
            assertEquals(all + 1, AdManager.getTeamworkCount(loader, "all"));
        }
    }

    @Test
    public void tapsAndFinishedPlaysCountAsClicksButSkippedPlaysDoNot() throws Exception {
        // Google's left-application callback counts as a click: 1 for the placement and 1 for
        // "all".
        preload("google", "unit-g", "clicks");
        ((AdListener) listener(AdManager.googleAd, com.google.android.gms.ads.InterstitialAd.class))
                .onAdLeftApplication();
        assertEquals(1, AdManager.getDesksCount(loader, "clicks"));
        assertEquals(1, AdManager.getDesksCount(loader, "all"));

        preload("facebook", "unit-f", "clicks");
        // facebookAd is a private static field, hence the null owner. The stub ad is itself the Ad
        // passed to the callback.
        Object facebookAd = field(null, AdManager.class, "facebookAd");
        ((InterstitialAdListener) listener(facebookAd, com.facebook.ads.InterstitialAd.class))
                .onAdClicked((Ad) facebookAd);
        assertEquals(2, AdManager.getDesksCount(loader, "clicks"));

        preload("unity", "game3#clicks-play", "clicks");
        IUnityAdsListener unity = (IUnityAdsListener) listener(null, UnityAds.class);
        // These three finish reports raise the count from 2 to 4, with the skipped play the one
        // expected not to count.
        unity.onUnityAdsFinish("clicks-play", UnityAds.FinishState.COMPLETED);
        unity.onUnityAdsFinish("clicks-play", UnityAds.FinishState.ERROR);
        unity.onUnityAdsFinish("clicks-play", UnityAds.FinishState.SKIPPED);
        assertEquals(4, AdManager.getDesksCount(loader, "clicks"));
        assertEquals(4, AdManager.getDesksCount(loader, "all"));
    }

    @Test
    public void adIsReadyOnlyOnceLoadedAndOnlyForTheLoadersScreenClass() {
        // An empty unit id makes the google stub fail the load, so nothing is ready.
        preload("google", "", "ready");
        assertFalse(AdManager.isAdReady(loader));

        // The stub posts the load result, so readiness turns true only after idle.
        AdManager.loadSoundsAd("unit-r", loader, "ready");
        assertFalse(AdManager.isAdReady(loader));
        idle();
        assertTrue(AdManager.isAdReady(loader));
        // Another renovation counts as ready; a plain Activity and null do not.
        assertTrue(AdManager.isAdReady(TestApp.open()));
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(Activity.class).setup().get()));
        assertFalse(AdManager.isAdReady(null));
    }

    @Test
    public void destroyReleasesTheAdsOfEachNetwork() {
        // For google, destroyAd also clears the static googleAd.
        preload("google", "unit-g", "gone");
        AdManager.destroyAd(loader);
        assertNull(AdManager.googleAd);
        assertFalse(AdManager.isAdReady(loader));

        preload("facebook", "unit-f", "gone");
        AdManager.destroyAd(loader);
        assertFalse(AdManager.isAdReady(loader));

        // The unity stub keeps ready placements in statics and has no destroy, so the placement
        // stays ready.
        preload("unity", "game4#gone-play", "gone");
        AdManager.destroyAd(loader);
        assertTrue(AdManager.isAdReady(loader));
    }

    @Test
    public void errorsRaiseToastsOnlyWithTheFlagOn() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Three errors: an unknown network in destroyAd, a show from a screen other than the
        // loader, and a failed google load whose code 1 appears in the toast.
        Runnable[] errors = {
            () -> {
                AdManager.setNetwork("other");
                AdManager.destroyAd(loader);
            },
            () -> {
                preload("google", "unit-t", "toast");
                AdManager.showAd(other, 0, "toast");
            },
            () -> preload("google", "", "toast")};
        String[] toasts = {"Unknown ad network", "The ad was loaded on another screen", "1 (ad error)"};
        for (int i = 0; i < errors.length; i++) {
            errors[i].run();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // With "mrigankamouli" false the same errors must add no toast. Comparing counts keeps
        // earlier toasts out of it.
        penalties().edit().putBoolean("mrigankamouli", false).commit();
        int shown = ShadowToast.shownToastCount();
        for (Runnable error : errors) {
            error.run();
        }
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
