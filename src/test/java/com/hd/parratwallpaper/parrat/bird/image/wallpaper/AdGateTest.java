/*
 * Drives renovation's ad gate through its preferences and checks three things: the lines the stub
 * SDKs print when an ad shows, the day counters in the "penalties" preferences, and the "kill"
 * value. Each test writes a config, opens the screen and reads those back. With a nonzero delay,
 * the screen first starts accepted for a result. The ad then shows only once RESULT_OK comes back
 * under request code 7.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.open;
import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.penalties;
import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The ad gate at the end of renovation.onCreate, and the accepted screen before a sell ad. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Holds every line printed since settings ran, across all opens in one test, so one "shown"
     * check covers them all.
     */
    private ByteArrayOutputStream out;

    /**
     * The sample file is reloaded first, then "downhill" names the placement ("gate") that the
     * counter keys end with.
     */
    @Before
    public void settings() throws Exception {
        TestApp.sample().putString("downhill", "gate").commit();
        out = TestApp.captureOut();
    }

    @After
    public void release() {
        TestApp.releaseOut();
    }

    /**
     * Wraps the values in the JSON form of registers. For example, gate("5,3") gives
     * {"bean41":"5,3"}. Nothing is escaped, so values must not hold quotes.
     */
    private static String gate(String bean41) {
        return "{\"bean41\":\"" + bean41 + "\"}";
    }

    private static void config(String bean41) {
        penalties().edit().putString("scoreboard", gate(bean41)).commit();
    }

    @Test
    public void openGateShowsTheSellAdOnEachNetwork() {
        // assurance reads this as 5 shows and 3 clicks a day, start 0, every 1, cap 3, network
        // google, unit unit-g and delay 0. With delay 0 the ad is expected to show during open
        // itself.
        config("5,3,0,1,3,google,unit-g,0");
        open();
        assertTrue(out.toString().contains("Google interstitial shown: unit-g"));
        assertEquals(1, penalties().getLong("teamwork" + today() + "gate", 0));
        assertEquals(1, penalties().getLong("teamwork" + today() + "all", 0));
        assertEquals("ad", penalties().getString("kill", null));

        // The capitalised network name must still pick Facebook.
        config("5,3,0,1,3,Facebook,unit-f,0");
        open();
        assertTrue(out.toString().contains("Facebook interstitial shown: unit-f"));

        // The unity stub prints gameId#placementId, so this matches only if game1 reaches
        // initialize and gatePlacement reaches show.
        config("5,3,0,1,3,unity,game1#gatePlacement,0");
        open();
        assertTrue(out.toString().contains("Unity ad shown: game1#gatePlacement"));
        // After show, the unity stub reports a COMPLETED finish, which is counted here as a click.
        assertEquals(1, penalties().getLong("desks" + today() + "gate", 0));
    }

    @Test
    public void closedGateLoadsNoAd() {
        Map<String, BiConsumer<SharedPreferences.Editor, String>> cases = new LinkedHashMap<>();
        // 5 and 3 equal the base config's show and click caps.
        cases.put("shows reached", (e, placement) -> e.putLong("teamwork" + today() + placement, 5));
        cases.put("clicks reached", (e, placement) -> e.putLong("desks" + today() + placement, 3));
        cases.put("croix", (e, placement) -> e.putLong("croix", 1));
        cases.put("archive", (e, placement) -> e.putBoolean("archive", false));
        // The next two replace the config. The first uses start 1 instead of 0. The second uses
        // every 2, with "vauxhall" at 1 for the placement.
        cases.put("before start", (e, placement) -> e.putString("scoreboard", gate("5,3,1,1,3,google,u,0")));
        cases.put("between intervals", (e, placement) -> e.putString("scoreboard", gate("5,3,0,2,3,google,u,0"))
                .putLong("vauxhall" + placement, 1));
        cases.put("driver cap", (e, placement) -> e.putLong("driver" + placement, 3));
        // "{}" leaves bean41 null, and removing "scoreboard" leaves no bean at all; both must
        // close the gate.
        cases.put("no config", (e, placement) -> e.putString("scoreboard", "{}"));
        cases.put("no scoreboard", (e, placement) -> e.remove("scoreboard"));
        for (Map.Entry<String, BiConsumer<SharedPreferences.Editor, String>> closed : cases.entrySet()) {
            // A separate placement per case keeps each case's counters apart.
            String placement = "closed " + closed.getKey();
            // The base open state is rewritten on every pass, so only the case's own change
            // differs.
            SharedPreferences.Editor editor = penalties().edit().putString("downhill", placement)
                    .putString("scoreboard", gate("5,3,0,1,3,google,u,0"))
                    .putLong("croix", 0).putBoolean("archive", true);
            closed.getValue().accept(editor, placement);
            editor.commit();

            open();

            // out keeps earlier passes too, so one case that showed an ad fails every later pass
            // as well.
            assertFalse(closed.getKey(), out.toString().contains("shown"));
            assertEquals(closed.getKey(), "tiles", penalties().getString("kill", null));
        }
    }

    @Test
    public void acceptedReturnsOkAndTheWaitingAdShows() {
        // With delay 1500 the show is counted at once, "kill" becomes "waiting", and accepted is
        // started for a result.
        config("5,3,0,1,3,google,unit-w,1500");
        renovation screen = open();
        assertEquals(1, penalties().getLong("teamwork" + today() + "gate", 0));
        assertEquals("waiting", penalties().getString("kill", null));
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(accepted.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1500, started.intent.getLongExtra("freddie", 0));

        accepted waiting = Robolectric.buildActivity(accepted.class, started.intent).setup().get();
        assertEquals("An ad follows", ((TextView) waiting.findViewById(R.id.situation)).getText().toString());
        assertFalse(waiting.isFinishing());
        // Running the main looper 1500 ms fires accepted's timer, which sets RESULT_OK and
        // finishes. The ad waits until that result reaches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
        assertFalse(out.toString().contains("shown"));

        // Delivering the result to the screen is what shows the waiting ad and sets "kill" to
        // "ad".
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(out.toString().contains("Google interstitial shown: unit-w"));
        assertEquals("ad", penalties().getString("kill", null));
    }

    @Test
    public void cancelledOrForeignResultShowsNoAd() {
        config("5,3,0,1,3,google,unit-c,1500");
        renovation screen = open();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        accepted waiting = Robolectric.buildActivity(accepted.class, started.intent).setup().get();

        // Back finishes first, so the timer sees isFinishing and sets nothing, leaving
        // RESULT_CANCELED.
        waiting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(waiting).getResultCode());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Request code 8 is not the one accepted was started with, so even RESULT_OK shows
        // nothing.
        screen.onActivityResult(8, Activity.RESULT_OK, null);

        assertFalse(out.toString().contains("shown"));
        assertEquals("waiting", penalties().getString("kill", null));
    }
}
