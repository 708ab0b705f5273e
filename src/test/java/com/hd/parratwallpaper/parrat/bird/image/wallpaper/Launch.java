/*
 * The start: Robolectric stands in for the Android host and launches renovation as the launcher
 * would, after copying a settings file (-Dprefs=FILE, by default stubs/penalties.xml) in as the
 * app's "penalties" shared preferences. It prints the text of each text view on the screen, by id,
 * and each activity that the screen started. Run it with `mvn -q test -Dtest=Launch`.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(System.getProperty("prefs", "stubs/penalties.xml"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        renovation screen = Robolectric.buildActivity(renovation.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        print(screen.findViewById(android.R.id.content));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
    }

    /** Copies a settings file in as the "penalties" preferences; call it before anything reads them. */
    static void install(String file) throws Exception {
        File settings = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/penalties.xml");
        settings.getParentFile().mkdirs();
        Files.copy(new File(file).toPath(), settings.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
