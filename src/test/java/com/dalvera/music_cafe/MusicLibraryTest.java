/*
 * Checks MusicLibrary's catalogue and Pubs' settings loader against the real assets under
 * Robolectric. The items must number Define.MUSIC_ITEM__COUNT, come in strictly increasing mediaId
 * order and each map to an asset that opens. The metadata test pins one track's title, artist,
 * duration and art, an unknown id gives no filename, and an empty preference store resets the
 * settings to their defaults.
 */
package com.dalvera.music_cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void itemsComeSortedByMediaIdAndEachHasItsAsset() throws Exception {
        List<MediaBrowserCompat.MediaItem> items = MusicLibrary.getMediaItems();
        assertEquals(Define.MUSIC_ITEM__COUNT, items.size());
        assertEquals("3000マイル しんさんわーくす", items.get(0).getMediaId());
        assertEquals("黒ねこのボッサ れいな", items.get(items.size() - 1).getMediaId());
        for (int i = 1; i < items.size(); i++) {
            // String.compareTo orders by UTF-16 code units, so ids starting with digits come
            // before kana and kanji; a strict < also rules out duplicate ids.
            assertTrue(items.get(i - 1).getMediaId().compareTo(items.get(i).getMediaId()) < 0);
        }
        for (MediaBrowserCompat.MediaItem item : items) {
            // openFd throws when the asset cannot be opened, so opening each file is the real
            // check here.
            try (AssetFileDescriptor file = context.getAssets().openFd(MusicLibrary.getMusicFilename(item.getMediaId()))) {
                assertNotNull(file);
            }
        }
    }

    @Test
    public void metadataCarriesTitleArtistDurationInMillisecondsAndArt() {
        MediaMetadataCompat metadata = MusicLibrary.getMetadata(context, "3000マイル しんさんわーくす");
        assertEquals("3000マイル", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("しんさんわーくす", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // Durations are stored in milliseconds: 141000 is 2 minutes 21 seconds.
        assertEquals(141000, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertNotNull(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
    }

    @Test
    public void anUnknownIdHasNoFile() {
        assertNull(MusicLibrary.getMusicFilename("no such track"));
    }

    @Test
    public void emptySettingsMeanSleepModeOnAndTouchOperationOff() {
        // Set to ON beforehand, so the test shows that the loader overwrites it and not merely
        // that OFF was already there.
        Pubs.gnSettingVal_TouchOperation = Define.ON;
        Pubs.setSettingDataToGlobalVariable(context);
        assertEquals(Define.ON, Pubs.gnSettingVal_SleepMode);
        assertEquals(Define.OFF, Pubs.gnSettingVal_TouchOperation);
    }
}
