/*
 * Drives the app once under Robolectric and reports what it would show, without asserting
 * anything. It finds the launcher activity through the package manager instead of naming it,
 * starts MusicService first, lets the main looper run for one second, then prints the text views
 * and draws the decor view into a PNG. The idle, text and keepsScreenOn helpers come from
 * MainActivityTest.
 */
package com.dalvera.music_cafe;

import static com.dalvera.music_cafe.MainActivityTest.idle;
import static com.dalvera.music_cafe.MainActivityTest.keepsScreenOn;
import static com.dalvera.music_cafe.MainActivityTest.text;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidhost.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on Robolectric, its Android host here (README): not part of the test run.
 * Starts the launcher activity as a device would, lets the clock run, prints what the screen
 * shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Runs before the activity is built, so a bind made during setup finds the binder that
        // AndroidHost registered.
        AndroidHost.startMusicService();
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // One second of fake time lets the first 1000 ms position update run before the views are
        // read.
        idle(1000);

        System.out.println("title:    " + text(activity, R.id.textView_title));
        System.out.println("position: " + text(activity, R.id.textView_position));
        System.out.println("duration: " + text(activity, R.id.textView_duration));
        System.out.println("keep screen on: " + keepsScreenOn(activity));

        View root = activity.getWindow().getDecorView();
        // The w360dp-h640dp-xhdpi qualifiers make the screen 720 x 1280 px at 2x density, and the
        // native graphics mode makes draw paint real pixels into this bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:   target/screen.png");
    }
}
