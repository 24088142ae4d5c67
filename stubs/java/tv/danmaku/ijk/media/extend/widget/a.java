/* Stand-in for the ijkplayer render widget of the CNTV player SDK (obfuscated name kept, not served
 * by the Maven registry here): the TextureView render view. It forwards the TextureView's real
 * surface events to its callbacks (a callback added while a surface exists hears onSurfaceCreated at
 * once) and records the video settings; getBitmap() etc. come from TextureView (null while no
 * surface exists). No frames are decoded into it. */
package tv.danmaku.ijk.media.extend.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class a extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {

    private final List<IRenderView.a> callbacks = new CopyOnWriteArrayList<>();
    private final Holder holder = new Holder();
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio;
    private boolean releaseSurface = true;
    private boolean playerPaused;

    public a(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    /**
     * The video size, sample aspect ratio and aspect ratio kept by these setters only trigger
     * requestLayout, because no onMeasure here reads them. The view therefore keeps whatever size
     * its layout gives it. ijkplayer's render view differs: it measures itself to the video's
     * shape under the chosen aspect-ratio mode.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            videoSarNum = sarNum;
            videoSarDen = sarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setOwnSurface(boolean releaseSurface) {
        this.releaseSurface = releaseSurface;
    }

    @Override
    public void setPlayerPauseState(boolean paused) {
        playerPaused = paused;
    }

    @Override
    public void addRenderCallback(IRenderView.a callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(holder, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderView.a callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        surfaceWidth = width;
        surfaceHeight = height;
        for (IRenderView.a callback : callbacks) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        surfaceWidth = width;
        surfaceHeight = height;
        for (IRenderView.a callback : callbacks) {
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        for (IRenderView.a callback : callbacks) {
            callback.onSurfaceDestroyed(holder, releaseSurface);
        }
        surfaceTexture = null;
        surfaceWidth = 0;
        surfaceHeight = 0;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private final class Holder implements IRenderView.b {

        @Override
        public IRenderView b() {
            return tv.danmaku.ijk.media.extend.widget.a.this;
        }

        @Override
        public void a(Object mediaPlayer) {
            if (mediaPlayer instanceof IMediaPlayer) {
                ((IMediaPlayer) mediaPlayer).setSurface(
                        surfaceTexture != null ? new Surface(surfaceTexture) : null);
            }
        }
    }
}
