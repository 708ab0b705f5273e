package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests. Every test starts from the sample settings: AdManager keeps its state in
 * statics for the whole run and reads the network names and request code only once.
 */
final class TestApp {
    private static final PrintStream STDOUT = System.out;

    static SharedPreferences penalties() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("penalties", Context.MODE_PRIVATE);
    }

    static SharedPreferences.Editor sample() throws Exception {
        Launch.install("stubs/penalties.xml");
        return penalties().edit();
    }

    /** Today's stamp in AdManager's day counter keys. */
    static String today() {
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    static renovation open() {
        renovation screen = Robolectric.buildActivity(renovation.class).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects what the stand-ins print until the test ends. */
    static ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        return out;
    }

    static void releaseOut() {
        System.setOut(STDOUT);
    }
}
