// Stand-in for Android's media session service, which Robolectric does not run: a MediaSession
// made in this process gets a session binder whose controller side hands each transport command
// to the session's callback, and whose session side tells each registered controller what the
// session sets. Robolectric's own MediaSessionManager shadow stays for the rest.
package androidhost;

import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(MediaSessionManager.class)
public class ShadowMediaSessionService extends ShadowMediaSessionManager {

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        return new Session(callback, tag, sessionInfo).session;
    }

    private static final class Session {
        private final MediaSession.CallbackStub callback;
        private final Map<String, Object> values = new HashMap<>();
        private final List<ISessionControllerCallback> controllers = new CopyOnWriteArrayList<>();
        private final ISession session = proxy(ISession.class, this::onSession);
        private final ISessionController controller = proxy(ISessionController.class, this::onController);

        Session(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
            this.callback = callback;
            values.put("Tag", tag);
            values.put("SessionInfo", sessionInfo);
            values.put("PackageName", RuntimeEnvironment.getApplication().getPackageName());
        }

        /** What the session says: setX(v) keeps v and tells the controllers onXChanged(v). */
        private Object onSession(Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("getController")) {
                return controller;
            } else if (name.startsWith("set")) {
                values.put(name.substring(3), args[0]);
                tellControllers("on" + name.substring(3) + "Changed", args[0]);
            } else if (name.equals("sendEvent")) {
                tellControllers("onEvent", args);
            } else if (name.equals("destroySession")) {
                tellControllers("onSessionDestroyed");
            }
            return null;
        }

        /** What a controller asks: getX() answers the session's last setX; a command X calls onX. */
        private Object onController(Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("registerCallback")) {
                controllers.add((ISessionControllerCallback) args[1]);
            } else if (name.equals("unregisterCallback")) {
                controllers.remove(args[0]);
            } else if (name.startsWith("get")) {
                Object value = values.get(name.substring(3));
                // setFlags keeps an int that getFlags answers as a long.
                return value instanceof Integer && method.getReturnType() == long.class
                        ? ((Integer) value).longValue() : value != null ? value : zero(method.getReturnType());
            } else {
                Object[] withCaller = new Object[args.length + 2];
                withCaller[0] = args[0];
                // Every forwarded command names this process's pid and uid as its caller, because
                // controller and session share the one process here; the real service passes the
                // identity of whichever process sent the command.
                withCaller[1] = Process.myPid();
                withCaller[2] = Process.myUid();
                System.arraycopy(args, 1, withCaller, 3, args.length - 1);
                String target = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : MediaSession.CallbackStub.class.getMethods()) {
                    if (m.getName().equals(target) && m.getParameterCount() == withCaller.length) {
                        // The matching callback runs at once on the thread that called the
                        // controller, with no binder transaction between controller and session.
                        m.invoke(callback, withCaller);
                    }
                }
            }
            return zero(method.getReturnType());
        }

        private void tellControllers(String name, Object... args) throws Exception {
            for (Method m : ISessionControllerCallback.class.getMethods()) {
                if (m.getName().equals(name)) {
                    for (ISessionControllerCallback c : controllers) {
                        m.invoke(c, args);
                    }
                }
            }
        }
    }

    private interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    /** A binder interface answered by handler, with a local Binder so a parcelled one maps back. */
    private static <T> T proxy(Class<T> type, Handler handler) {
        Binder binder = new Binder();
        T proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getDeclaringClass() == Object.class ? method.invoke(handler, args)
                        : handler.handle(method, args == null ? new Object[0] : args)));
        binder.attachInterface((IInterface) proxy, type.getName());
        return proxy;
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }
}
