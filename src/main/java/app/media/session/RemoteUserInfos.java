/*
 * Builds a MediaSessionManager.RemoteUserInfo from a package name, process id and user id, each
 * passed straight to its constructor.
 */
package app.media.session;

import android.media.session.MediaSessionManager;

public abstract class RemoteUserInfos {
    public static MediaSessionManager.RemoteUserInfo create(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
