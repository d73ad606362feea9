/*
 * Drives MusicService through MainActivity's controls and checks what the activity shows. Each
 * test starts from playing(index), which launches the app and plays a chosen library entry, then
 * acts and idles the main looper before checking. Because AndroidHost makes every track 2000 ms
 * long, the fake clock can reach a track's end. Skipping, seeking, position updates, automatic
 * advance and an unknown media id are all exercised without real audio.
 */
package com.dalvera.music_cafe;

import static com.dalvera.music_cafe.MainActivityTest.idle;
import static com.dalvera.music_cafe.MainActivityTest.playing;
import static com.dalvera.music_cafe.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.SeekBar;

import androidhost.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final List<MediaBrowserCompat.MediaItem> items = MusicLibrary.getMediaItems();

    private String title(int index) {
        return items.get(index).getDescription().getTitle().toString();
    }

    @Test
    public void nextAndPreviousButtonsFollowTheLibraryOrderAndWrap() {
        // Starting on the last entry makes the first next wrap to index 0.
        int last = items.size() - 1;
        MainActivity activity = playing(last);
        assertEquals(title(last), text(activity, R.id.textView_title));

        activity.button_next.performClick();
        idle(0);
        assertEquals(title(0), text(activity, R.id.textView_title));
        activity.button_next.performClick();
        idle(0);
        assertEquals(title(1), text(activity, R.id.textView_title));
        // Two clicks before a single idle must still move two steps, from 1 through 0 back to the
        // last entry.
        activity.button_prev.performClick();
        activity.button_prev.performClick();
        idle(0);
        assertEquals(title(last), text(activity, R.id.textView_title));
    }

    @Test
    public void lettingGoOfTheSeekBarSeeks() {
        MainActivity activity = playing(3);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(1500);
        // The listener's stop-tracking callback is called by hand, as releasing the bar would call
        // it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(0);
        // 1500 ms lies inside the 2000 ms track, and the seek-complete listener republished the
        // state with exactly this position.
        assertEquals(1500, activity.mController.getPlaybackState().getPosition());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
    }

    @Test
    public void positionFollowsThePlayingTrack() {
        MainActivity activity = playing(5);
        // 1100 ms lets exactly one one-second update run: position 1000 ms, shown as 0:01.
        idle(1100);
        assertEquals("0:01", text(activity, R.id.textView_position));
        assertTrue(((SeekBar) activity.findViewById(R.id.seekBar)).getProgress() >= 1000);
    }

    @Test
    public void aFinishedTrackMovesOnToTheNext() {
        MainActivity activity = playing(7);
        // TRACK_MS + 100 passes the 2000 ms end. Completion publishes STOPPED, and the activity
        // answers by playing entry 8.
        idle(AndroidHost.TRACK_MS + 100);
        assertEquals(title(8), text(activity, R.id.textView_title));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
    }

    @Test
    public void anUnknownMediaIdKeepsTheTrackPlaying() {
        MainActivity activity = playing(2);
        // The service finds no filename for this id and returns, so the metadata and the state
        // stay on entry 2.
        activity.mController.getTransportControls().playFromMediaId("no such track", null);
        idle(0);
        assertEquals(items.get(2).getMediaId(), activity.mController.getMetadata().getDescription().getMediaId());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.mController.getPlaybackState().getState());
    }
}
