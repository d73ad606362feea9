/*
 * Exercises MainActivity end to end under Robolectric, with AndroidHost supplying a live
 * MusicService so the activity's media controller really talks to the session. The static helpers
 * launch, playing, idle, text and keepsScreenOn are shared with the other test classes. launch
 * must come before anything touches mController, and after every transport command the main looper
 * has to be idled before the resulting state, metadata or views can be checked. The tests cover
 * auto-play at start, the first-launch guide dialogs, the settings round trip through SetMenu, the
 * store and policy menu items, and when leaving stops the service.
 */
package com.dalvera.music_cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import androidhost.AndroidHost;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a device does: MusicService bound, MainActivity shown, the looper idle. */
    static ActivityController<MainActivity> launch() {
        // Each call replaces the service from any earlier launch, so every launch gets a fresh
        // MusicService.
        AndroidHost.startMusicService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // idle(0) runs every task due now, such as posted connection and playback callbacks, but
        // none of the delayed position updates.
        idle(0);
        return controller;
    }

    /** Launches the app, then plays the track at index of MusicLibrary.getMediaItems(). */
    static MainActivity playing(int index) {
        MainActivity activity = launch().get();
        activity.mController.getTransportControls().playFromMediaId(
                MusicLibrary.getMediaItems().get(index).getMediaId(), null);
        idle(0);
        return activity;
    }

    static void idle(long millis) {
        // Robolectric's paused main looper runs nothing until told to. idleFor moves the fake
        // clock forward by millis and runs each task that falls due on the way; for example,
        // idle(1100) runs the 1000 ms position update once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean keepsScreenOn(Activity activity) {
        // Checks the window's layout flags, so a keepScreenOn set on a single view would not
        // count.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startAutoPlaysARandomTrackAndShowsIt() {
        ServiceController<MusicService> service = AndroidHost.startMusicService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);

        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.button_next instanceof CustomImageButton);
        // The test only connects and idles, so PLAYING here shows that the activity started
        // playback by itself.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
        // The track is chosen at random, so the expected values come from the library entry for
        // whichever id is now playing.
        MediaMetadataCompat playing = MusicLibrary.getMetadata(activity,
                activity.mController.getMetadata().getDescription().getMediaId());
        long duration = playing.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        assertEquals(playing.getString(MediaMetadataCompat.METADATA_KEY_TITLE), text(activity, R.id.textView_title));
        // Minutes, then seconds padded to two digits: 141000 ms is 141 s and shows as 2:21.
        assertEquals((duration / 1000 / 60) + ":" + String.format("%02d", duration / 1000 % 60),
                text(activity, R.id.textView_duration));
        // The seek bar counts milliseconds from the library duration, not the 2000 ms that
        // AndroidHost gives the player.
        assertEquals(duration, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        assertTrue(keepsScreenOn(activity));
        // The controller returned by startMusicService is kept here to reach the service that
        // called startForeground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void openingGuideShowsThreeDialogsOnTheFirstLaunchOnly() {
        ActivityController<MainActivity> first = launch();
        MainActivity activity = first.get();

        // The first guide dialog is found under the tag "dialog2", the same tag as the second;
        // only the third uses "dialog3".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog2");
        assertTrue(dialog instanceof MainActivity.CustomDialogFragment_Opening1);
        dialog.getDialog().findViewById(R.id.btnOpning1).performClick();
        // Each click leads to the next dialog only after the looper runs, so idle(0) must come
        // before the next lookup.
        idle(0);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog2");
        assertTrue(dialog instanceof MainActivity.CustomDialogFragment_Opening2);
        dialog.getDialog().findViewById(R.id.btnOpning2).performClick();
        idle(0);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog3");
        assertTrue(dialog instanceof MainActivity.CustomDialogFragment_Opening3);
        dialog.getDialog().findViewById(R.id.btnOpning3).performClick();
        idle(0);
        // After the third button no guide dialog remains, so the guide ends after three steps.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog3"));
        first.pause().stop().destroy();

        // The second launch shares the application and its preferences with the first, so what the
        // first launch stored decides that no guide appears.
        MainActivity second = launch().get();
        // No fragments at all: the guide is skipped entirely, not replaced by another dialog.
        assertTrue(second.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void settingsAreShownSavedAndAppliedOnReturn() {
        MainActivity activity = launch().get();
        // Calls the menu handler directly instead of opening the options menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_set));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetMenu.class.getName(), started.intent.getComponent().getClassName());

        // SetMenu was started for a result; the test plays both sides by building SetMenu from the
        // recorded intent.
        ActivityController<SetMenu> settings = Robolectric.buildActivity(SetMenu.class, started.intent).setup();
        CheckBox sleep = settings.get().findViewById(R.id.chkSleepMode);
        CheckBox touch = settings.get().findViewById(R.id.chkTouchOperation);
        // Defaults on an empty preference store: sleep mode on, touch operation off.
        assertTrue(sleep.isChecked());
        assertFalse(touch.isChecked());
        sleep.setChecked(false);
        touch.setChecked(true);
        // The boxes are changed without pressing any save control, so tearing SetMenu down is what
        // must store them.
        settings.pause().stop().destroy();
        // RESULT_CANCELED with no data still has to make MainActivity read the settings again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        // With sleep mode off, the keep-screen-on flag that start-up had set is cleared.
        assertFalse(keepsScreenOn(activity));
        assertEquals(Define.ON, Pubs.gnSettingVal_TouchOperation);
        // A fresh SetMenu with no intent shows whatever was read back from storage, which proves
        // the values were saved.
        SetMenu again = Robolectric.buildActivity(SetMenu.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.chkSleepMode)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.chkTouchOperation)).isChecked());
    }

    @Test
    public void feedbackOpensTheStorePage() {
        MainActivity activity = launch().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is checked only by its id query parameter, which must be the app's
        // package name.
        assertEquals("com.dalvera.music_cafe", store.getData().getQueryParameter("id"));
    }

    @Test
    public void privacyPolicyScreenShowsThePolicy() {
        MainActivity activity = launch().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy_policy));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PrivacyPoricy policy = Robolectric.buildActivity(PrivacyPoricy.class, intent).setup().get();
        // innerText gathers the visible text under the content view; once trimmed it must equal
        // the privacy_policy string exactly.
        assertEquals(policy.getString(R.string.privacy_policy),
                shadowOf((View) policy.findViewById(android.R.id.content)).innerText().trim());
    }

    @Test
    public void leavingStopsTheServiceOnlyWhenNothingPlays() {
        ActivityController<MainActivity> playing = launch();
        playing.pause().stop().destroy();
        // Leaving while a track plays must not stop the service, so no stop is recorded.
        assertNull(shadowOf(playing.get().getApplication()).getNextStoppedService());

        ActivityController<MainActivity> paused = launch();
        // Pausing first makes the next departure the case that must stop MusicService.
        paused.get().mController.getTransportControls().pause();
        idle(0);
        paused.pause().stop().destroy();
        assertEquals(MusicService.class.getName(),
                shadowOf(paused.get().getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
