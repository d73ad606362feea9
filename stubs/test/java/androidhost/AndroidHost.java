// Stand-in for the Android system's part that Robolectric leaves out: it creates MusicService and
// hands its browser-service binder to bindService (Robolectric's own gives MediaBrowser none), and
// answers for MediaPlayer's decoder with the length of the placeholder tones in src/main/assets.
package androidhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.media.MediaBrowserServiceCompat;

import com.dalvera.music_cafe.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class AndroidHost {
    /** How long each placeholder track lasts. */
    public static final int TRACK_MS = 2000;

    /** The system keeps the services it runs; the browser binder holds its service only weakly. */
    private static ServiceController<MusicService> running;

    private AndroidHost() {
    }

    public static ServiceController<MusicService> startMusicService() {
        // Every data source reports TRACK_MS with no preparation delay, whatever the file holds,
        // unlike a real decoder, which reads each track's own length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        running = Robolectric.buildService(MusicService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                running.get().onBind(intent));
        return running;
    }
}
