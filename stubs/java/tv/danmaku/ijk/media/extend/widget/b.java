/* Stand-in for the ijkplayer render widget of the CNTV player SDK (obfuscated name kept, not served
 * by the Maven registry here): an outline with rounded corners of the given radius over the whole
 * view, for clipping a video view (radius 0 gives square corners). */
package tv.danmaku.ijk.media.extend.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class b extends ViewOutlineProvider {

    private final float radius;

    public b(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
