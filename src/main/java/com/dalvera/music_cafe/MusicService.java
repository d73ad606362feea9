/*
 * Runs a media browser service that plays the bundled tracks through one MediaPlayer and is driven
 * by MediaSession transport controls. onCreate builds the session, the player and the foreground
 * notification, and onGetRoot and onLoadChildren hand MusicLibrary's flat list to browsing
 * clients. Each control in mCallback first acts on the player and then calls setState. setState
 * publishes the state with the player's current position and, while playing, reposts itself every
 * second on the main-thread handler so clients see the position move. mCurrentMediaId and mState
 * are shared by all callbacks, and most controls do nothing until onPlayFromMediaId has loaded a
 * track.
 */
package com.dalvera.music_cafe;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import java.io.IOException;
import java.util.List;

/**
 * 音楽再生サービス。MusicLibrary の曲を assets の .ogg から MediaPlayer で再生し、
 * MainActivity の MediaBrowserCompat / MediaControllerCompat から MediaSession 経由で操作される。
 */
public class MusicService extends MediaBrowserServiceCompat {

    /**
     * The same id names the channel created on API 26 and later and the notification built below,
     * so the two must stay equal.
     */
    private static final String CHANNEL_ID = "music_cafe_playback";
    private static final int NOTIFICATION_ID = 1;
    /* 再生中に再生位置を知らせる間隔 */
    private static final long POSITION_INTERVAL_MS = 1000;

    private MediaSessionCompat mSession;
    private MediaPlayer mPlayer;
    /**
     * Null until the first successful onPlayFromMediaId; play, pause, stop, seek and skip all
     * return early while it is null.
     */
    private String mCurrentMediaId;
    /**
     * Last state passed to setState. onPlay reads it to decide whether the track must be reloaded,
     * and the seek listener republishes it.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;
    /**
     * Schedules mPositionUpdater on the main thread. Because setState and onDestroy remove it
     * first, at most one update is ever pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            // Republishes PLAYING with a fresh position. setState then schedules the next run, so
            // the chain goes on until any other state is set.
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mSession = new MediaSessionCompat(this, "MusicService");
        mSession.setCallback(mCallback);
        // Clients that connect through MediaBrowserCompat receive this token and build their
        // MediaControllerCompat from it.
        setSessionToken(mSession.getSessionToken());

        mPlayer = new MediaPlayer();
        /* 曲が終わったら STOPPED を知らせる（MainActivity が次の曲へ送る） */
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(PlaybackStateCompat.STATE_STOPPED);
            }
        });

        /* シークが終わったら新しい再生位置を知らせる */
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Republishes the unchanged state so the new position reaches clients; when the
                // state is PLAYING this also restarts the one-second timer from the seek point.
                setState(mState);
            }
        });

        /* startForegroundService で起動されるので、フォアグラウンド通知を出す */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.now_playing))
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        // The pending update is removed before the releases below, so the handler cannot later
        // call setState on a released player and session.
        mHandler.removeCallbacks(mPositionUpdater);
        mPlayer.release();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets the same root, whatever its package or uid, and no extras are sent.
        return new BrowserRoot(MusicLibrary.getRoot(), null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentId is not used: the full list is sent for any parent.
        result.sendResult(MusicLibrary.getMediaItems());
    }

    /* 再生状態を再生位置と共にセッションへ設定する。再生中は一定間隔で設定し直す */
    private void setState(int state) {
        mState = state;
        // Any pending update is cancelled first, so repeated calls never stack several one-second
        // chains.
        mHandler.removeCallbacks(mPositionUpdater);
        // The position is read from the player at this moment and reported with playback speed
        // 1.0.
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, mPlayer.getCurrentPosition(), 1.0f)
                .build());
        // Only PLAYING schedules another update; paused and stopped positions do not move, so one
        // report is enough.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            mHandler.postDelayed(mPositionUpdater, POSITION_INTERVAL_MS);
        }
    }

    /* MusicLibrary.getMediaItems() の並びで step 曲先へ（両端で折り返す） */
    private void skip(int step) {
        if (mCurrentMediaId == null) {
            return;
        }
        List<MediaBrowserCompat.MediaItem> items = MusicLibrary.getMediaItems();
        // If the current id is not found in the list, index stays 0 and the step counts from the
        // first item.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMediaId().equals(mCurrentMediaId)) {
                index = i;
            }
        }
        // floorMod keeps negative steps in range. With 30 items, index 0 and step -1 give
        // floorMod(-1, 30) = 29, the last item, and index 29 with step 1 gives 0. Going through
        // onPlayFromMediaId loads, starts and publishes the new track just like a direct request.
        mCallback.onPlayFromMediaId(items.get(Math.floorMod(index + step, items.size())).getMediaId(), null);
    }

    private final MediaSessionCompat.Callback mCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            String fileName = MusicLibrary.getMusicFilename(mediaId);
            // An unknown id has no file name, so the request is dropped and the current track
            // keeps playing untouched.
            if (fileName == null) {
                return;
            }
            // The descriptor is closed when this block ends, after setDataSource and prepare have
            // returned.
            try (AssetFileDescriptor afd = getAssets().openFd(fileName)) {
                // reset puts the player back in its idle state from any state, as setDataSource
                // requires, whether a track was playing, paused or stopped.
                mPlayer.reset();
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so start can follow directly below.
                mPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Returns before mCurrentMediaId, the metadata or the state are updated.
                return;
            }
            mCurrentMediaId = mediaId;
            mSession.setActive(true);
            // The metadata is set before setState, so by the time clients see PLAYING the title
            // and duration already belong to the new track.
            mSession.setMetadata(MusicLibrary.getMetadata(MusicService.this, mediaId));
            mPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onPlay() {
            if (mCurrentMediaId == null) {
                return;
            }
            /* 停止後は曲を読み込み直す */
            if (mState == PlaybackStateCompat.STATE_STOPPED) {
                // After stop, or after completion, which also leaves STOPPED, the track is loaded
                // again through onPlayFromMediaId and starts from 0:00.
                onPlayFromMediaId(mCurrentMediaId, null);
                return;
            }
            mPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onPause() {
            if (mCurrentMediaId == null) {
                return;
            }
            mPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onStop() {
            if (mCurrentMediaId == null) {
                return;
            }
            // Publishes STOPPED, which a later onPlay answers by reloading the track.
            mPlayer.stop();
            setState(PlaybackStateCompat.STATE_STOPPED);
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onSeekTo(long pos) {
            if (mCurrentMediaId == null) {
                return;
            }
            // No state is set here; the seek-complete listener publishes the new position once the
            // player reports it. The long is narrowed to int because seekTo takes its milliseconds
            // as int.
            mPlayer.seekTo((int) pos);
        }
    };
}
