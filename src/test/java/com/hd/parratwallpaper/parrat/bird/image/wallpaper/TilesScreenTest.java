/*
 * Checks renovation's tile screen, with its ad gate closed by an empty scoreboard. The settings
 * give an app-link prefix ("thailand"), a web prefix ("adhipa") and the package expected to handle
 * app links ("flock"). Each test opens the screen, then reads texts off it or catches the intent
 * that a tile, the share item or the exit button starts.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.open;
import static com.hd.parratwallpaper.parrat.bird.image.wallpaper.TestApp.penalties;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TilesScreenTest {
    /**
     * TILES and TILE_KEYS run in parallel: tile i's web link ends with the value stored under key
     * i.
     */
    private static final int[] TILES = {R.id.revisions, R.id.whipped, R.id.trendy, R.id.subtotal,
            R.id.associated, R.id.abhrakasin, R.id.validity, R.id.celexa};
    private static final String[] TILE_KEYS = {"research", "wanted", "unfamiliar", "chirtrang",
            "hawaii", "ozone", "newark", "smtp"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settings() throws Exception {
        // Written over the sample file, so every test sees these prefixes.
        TestApp.sample().putString("thailand", "app://open/").putString("adhipa", "https://web.test/")
                .putString("flock", "com.test.store").putString("scoreboard", "{}").commit();
    }

    @Test
    public void opensWithSavedTextsAndCopiesWagonIntoKill() {
        // Nine text views are filled from nine keys, matched by index in the two arrays.
        renovation screen = open();
        int[] texts = {R.id.special, R.id.limousines, R.id.saying, R.id.arranging, R.id.numerous,
                R.id.technics, R.id.informal, R.id.reaching, R.id.yummy};
        String[] keys = {"uddhav", "pentagon", "gibson", "disappear", "taliban", "sanders",
                "plaintiff", "effective", "clarion"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(keys[i], penalties().getString(keys[i], null),
                    ((TextView) screen.findViewById(texts[i])).getText().toString());
        }
        // All eight captions show the one "statement" value.
        for (int caption : new int[] {R.id.saturday, R.id.champ, R.id.honolulu, R.id.pontiac,
                R.id.truste, R.id.investor, R.id.qualities, R.id.vinod}) {
            assertEquals(penalties().getString("statement", null),
                    ((TextView) screen.findViewById(caption)).getText().toString());
        }
        // Opening copies "wagon" into "kill".
        assertEquals(penalties().getString("wagon", null), penalties().getString("kill", null));
    }

    @Test
    public void tileOpensItsLinkInTheTargetAppWhenThatAppResolvesIt() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/com.example.macaw"));
        // Only this exact URI resolves, and to the flock package, so the app route is taken only
        // if the whipped tile builds this link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, resolver("com.test.store"));
        renovation screen = open();

        screen.findViewById(R.id.whipped).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
        assertEquals("com.test.store", started.getComponent().getPackageName());
        // The app intent is expected to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tileOpensTheWebLinkWhenNoAppOrAnotherAppResolvesIt() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/com.example.parrot"));
        // Resolving to a package other than flock must still give the web link. The other tiles'
        // links resolve to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, resolver("com.test.other"));
        renovation screen = open();

        for (int i = 0; i < TILES.length; i++) {
            screen.findViewById(TILES[i]).performClick();
            // Each started intent is read right after its click, so the intents are checked one by
            // one in tile order.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://web.test/" + penalties().getString(TILE_KEYS[i], null),
                    started.getDataString());
        }
    }

    @Test
    public void shareSendsTheWebPrefixWithThePackageName() {
        renovation screen = open();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the web prefix plus this app's package name, and the MIME type comes
        // from "varsity".
        assertEquals("https://web.test/" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(penalties().getString("varsity", null), share.getType());
    }

    @Test
    public void exitButtonFinishesTheScreen() {
        renovation screen = open();

        // The button with id height finishes the screen.
        screen.findViewById(R.id.height).performClick();

        assertTrue(screen.isFinishing());
    }

    /**
     * Sets the package on both the activity and its application, so an intent resolved through
     * this entry reports that package.
     */
    private static ResolveInfo resolver(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Viewer";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }
}
