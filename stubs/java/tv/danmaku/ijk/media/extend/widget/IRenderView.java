/* Stand-in for the ijkplayer render widget of the CNTV player SDK (obfuscated names kept, not served
 * by the Maven registry here): a view the video is rendered into. Nested a is the surface callback,
 * nested b the surface holder handed to it. */
package tv.danmaku.ijk.media.extend.widget;

import android.view.View;

public interface IRenderView {

    /** Surface callback. */
    interface a {

        void onSurfaceCreated(b holder, int width, int height);

        void onSurfaceChanged(b holder, int format, int width, int height);

        void onSurfaceDestroyed(b holder, boolean shouldRelease);
    }

    /** Surface holder. */
    interface b {

        /** The render view this surface belongs to. */
        IRenderView b();

        /** Binds this surface to a player; an IMediaPlayer gets it through setSurface. */
        void a(Object mediaPlayer);
    }

    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    /** Whether the surface is released when the view's surface goes away. */
    void setOwnSurface(boolean releaseSurface);

    void setPlayerPauseState(boolean paused);

    void addRenderCallback(a callback);

    void removeRenderCallback(a callback);
}
