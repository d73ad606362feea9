// Stand-in's other half: with this empty shadow the real MediaController asks its session token
// (see ShadowMediaSessionService) instead of the fields of Robolectric's own MediaController shadow.
package androidhost;

import android.media.session.MediaController;

import org.robolectric.annotation.Implements;

@Implements(MediaController.class)
public class ShadowTokenMediaController {
}
