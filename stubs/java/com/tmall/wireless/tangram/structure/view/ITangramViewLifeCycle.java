/* Stand-in for the Tangram library (not served by the Maven registry here): callbacks the engine's adapter
   makes on a registered cell view. */
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle {

    /** Called first on every bind, before the cell's style is applied to the view's layout params. */
    void cellInited(BaseCell cell);

    /** Called after cellInited and the style, when the row shows the cell. */
    void postBindView(BaseCell cell);

    /** Called when the row is recycled or rebound to other data. */
    void postUnBindView(BaseCell cell);
}
