/*
 * Checks the gestures on the album art and the buttons' press animation. touch sends a down, a
 * move and an up at the given points. A small or zero movement is a tap that toggles pause and
 * play, a long horizontal one skips forward or back, and a vertical one steps the music stream
 * volume. After each gesture assertFaded checks that the overlay shows the matching picture, then
 * idles so the fade finishes and the overlay hides again. With the touch-operation preference on,
 * every gesture must leave playback, title, volume and overlay unchanged.
 */
package com.dalvera.music_cafe;

import static com.dalvera.music_cafe.MainActivityTest.idle;
import static com.dalvera.music_cafe.MainActivityTest.launch;
import static com.dalvera.music_cafe.MainActivityTest.playing;
import static com.dalvera.music_cafe.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    private final List<MediaBrowserCompat.MediaItem> items = MusicLibrary.getMediaItems();

    /** A touch on the art; Robolectric runs a view animation to its end while the looper idles. */
    private static void touch(MainActivity activity, float fromX, float fromY, float toX, float toY) {
        // All three events share downTime 0, with event times 0, 10 and 20 ms and metaState 0.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void assertFaded(MainActivity activity, int drawable) {
        assertEquals(View.VISIBLE, activity.linear_PlayPause.getVisibility());
        // sameAs compares pixels, so the overlay must hold a bitmap decoded from that very
        // resource, not just any drawable.
        assertTrue(((BitmapDrawable) activity.imagePlayPause.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable)));
        // Visibility is checked before idling; idle(0) lets the fade run to its end, after which
        // the overlay must be INVISIBLE.
        idle(0);
        assertEquals(View.INVISIBLE, activity.linear_PlayPause.getVisibility());
    }

    @Test
    public void tapPausesAndPlaysWithThePictureOverTheArt() {
        MainActivity activity = playing(0);
        // A 5 px move still counts as a tap; the second tap has no movement at all.
        touch(activity, 100, 100, 105, 105);
        assertFaded(activity, R.drawable.button_pause);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, activity.mController.getPlaybackState().getState());

        touch(activity, 100, 100, 100, 100);
        assertFaded(activity, R.drawable.button_play);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
    }

    @Test
    public void flickRightAndLeftSkipTracks() {
        MainActivity activity = playing(10);
        // A 250 px flick to the right moves from entry 10 to 11; the flick back to the left
        // returns to 10.
        touch(activity, 50, 100, 300, 100);
        assertFaded(activity, R.drawable.button_next);
        assertEquals(items.get(11).getDescription().getTitle(), text(activity, R.id.textView_title));

        touch(activity, 300, 100, 50, 100);
        assertFaded(activity, R.drawable.button_previous);
        assertEquals(items.get(10).getDescription().getTitle(), text(activity, R.id.textView_title));
    }

    @Test
    public void verticalSwipeTurnsTheMusicVolume() {
        MainActivity activity = playing(0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Moving up 50 px raises the volume one step, 5 to 6; moving down 60 px lowers it back to
        // 5.
        touch(activity, 100, 200, 100, 150);
        idle(0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(activity, 100, 200, 100, 260);
        idle(0);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void touchOperationSettingIgnoresAllTouches() {
        // commit writes synchronously, and the value is stored before playing() so the activity
        // reads it while starting.
        RuntimeEnvironment.getApplication().getSharedPreferences(Define.gstrPreferencesName, Context.MODE_PRIVATE)
                .edit().putString("key_chkTouchOperation", Define.S_ON).commit();
        MainActivity activity = playing(20);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        touch(activity, 100, 100, 100, 100);
        touch(activity, 50, 100, 300, 100);
        touch(activity, 100, 200, 100, 150);
        idle(0);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
        assertEquals(items.get(20).getDescription().getTitle(), text(activity, R.id.textView_title));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The overlay never appeared, so no gesture reached the feedback picture.
        assertEquals(View.INVISIBLE, activity.linear_PlayPause.getVisibility());
    }

    @Test
    public void buttonsShrinkWhilePressed() {
        MainActivity activity = launch().get();
        activity.button_next.setPressed(true);
        // Pressing must leave the button with an animation that ends at scale 0.6, and releasing
        // with one that ends at 1.0.
        assertEquals(0.6f, scaleAtEnd(activity.button_next.getAnimation()), 0.001f);
        activity.button_next.setPressed(false);
        assertEquals(1.0f, scaleAtEnd(activity.button_next.getAnimation()), 0.001f);
    }

    /**
     * Runs the animation outside any view. It is initialized with a 100 x 100 size and parent,
     * sampled once at time 0 so it starts there, then again at its full duration, and the x scale
     * at matrix index 0 (MSCALE_X) is returned.
     */
    private static float scaleAtEnd(Animation animation) {
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        animation.getTransformation(animation.getDuration(), transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        return matrix[0];
    }
}
