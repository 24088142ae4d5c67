/*
 * Routes clicks on Tangram cells in the HomeActivity floor to the screen each cell describes. Each
 * click reads the cell's type, content_type, title, module and des params. A type 3 cell titled 更多
 * or 收起 expands or collapses the LiveChinaFragment at page index 3. Otherwise content_type picks
 * one branch, which starts an activity, navigates an ARouter path or switches the home pager.
 * Content types 12 and above act only when des is non-empty, and an empty content_type shows a
 * toast instead.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveChinaFragment;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * 点击事件支持
 */

public class LiveChinaFragClickSupport extends SimpleClickSupport {

    /**
     * The HomeActivity argument is not kept here. Clicks recover the activity by casting the
     * clicked view's context instead.
     */
    public LiveChinaFragClickSupport(HomeActivity context) {
        // In Tangram's optimized mode, SimpleClickSupport hands every click straight to
        // defaultClick rather than looking up per-type handler methods, so this override sees all
        // clicks.
        setOptimizedMode(true);
    }

    /**
     * Handles one cell click in a fixed order: drop fast repeat taps, pass the click to the
     * superclass, handle the expand/collapse cells, then dispatch on content_type. Each path
     * starts at most one navigation, and a non-empty content_type that matches no branch does
     * nothing.
     */
    @Override
    public void defaultClick(View targetView, BaseCell cell, int type) {
        // The second of two quick taps returns before anything else, so it does not start a second
        // copy of the same screen.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }

        super.defaultClick(targetView, cell, type);

        // Tangram's opt getters do not throw on a missing key. A missing type reads as 0 and a
        // missing string reads as empty, so the equals calls below on title are made on a non-null
        // value.
        int bcType = cell.optIntParam("type");
        String contentType = cell.optStringParam("content_type");
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String des = cell.optStringParam("des");

        // Type 3 marks the toggle cell. The casts assume the view's context is the HomeActivity
        // and that page 3 holds a LiveChinaFragment, otherwise they throw ClassCastException. A
        // type 3 cell with any other title falls through to content_type handling.
        if (bcType == 3) {
            if (title.equals("更多")) {
                ((LiveChinaFragment) ((HomeActivity) targetView.getContext()).getFragment(3)).open();
                return;
            } else if (title.equals("收起")) {
                ((LiveChinaFragment) ((HomeActivity) targetView.getContext()).getFragment(3)).close();
                return;
            }
        }

        // An empty content_type skips every branch and reaches the toast at the end.
        if (!TextUtils.isEmpty(contentType)) {
            // sid, imgUrl and url are read once and shared by the branches. Depending on the
            // branch, sid becomes vid, videosId, detailId or album_id.
            String id = cell.optStringParam("sid");
            String image = cell.optStringParam("imgUrl");
            String url = cell.optStringParam("url");
            LogUtil.LogI("enter defaultClick id=" + id + "|" + url);
            // Content type 1 chooses a live player by stype: 1 opens MobileLivePlayActivity, 2
            // opens LivePlayActivity and 3 opens LiveFullPlayActivity. Any other stype leaves
            // intent null, so nothing starts.
            if ("1".equals(contentType)) {
                int stype = cell.optIntParam("stype");
                PlayDoInfo info = new PlayDoInfo();
                info.setVid(id);
                info.setTitle(title);
                info.setImage(image);
                info.setModule(module);
                Intent intent = null;
                if (stype == 1) {
                    // Only the stype 1 player receives the url inside PlayDoInfo. The other two
                    // players get vid, title, image and module only.
                    info.setUrl(url);
                    intent = new Intent(targetView.getContext(), MobileLivePlayActivity.class);
                } else if (stype == 2) {
                    intent = new Intent(targetView.getContext(), LivePlayActivity.class);
                } else if (stype == 3) {
                    intent = new Intent(targetView.getContext(), LiveFullPlayActivity.class);
                }
                // 未知的 stype 不跳转
                if (intent != null) {
                    // Every player reads the same PlayDoInfo from the extra named live.
                    intent.putExtra("live", info);
                    targetView.getContext().startActivity(intent);
                }
            } else if ("2".equals(contentType)) {
                // Types 2 and 3 both open /live/play. Type 2 puts sid into vid with video type 1,
                // while type 3 puts it into videosId with video type 2, so the target tells them
                // apart by videoType.
                PlayDoInfo info = new PlayDoInfo();
                info.setVid(id);
                info.setTitle(title);
                info.setImage(image);
                info.setVideoType(1);
                info.setModule(module);
                // makeCustomAnimation with exit resource 0 gives the new screen a slide-down entry
                // and no exit animation for the current one. The options travel with the ARouter
                // navigation.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);
                ARouter.getInstance().build("/live/play").withSerializable("play", info).withOptionsCompat(compat).navigation();
            } else if ("3".equals(contentType)) {
                PlayDoInfo info = new PlayDoInfo();
                info.setVideosId(id);
                info.setTitle(title);
                info.setImage(image);
                info.setVideoType(2);
                info.setModule(module);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);
                ARouter.getInstance().build("/live/play").withSerializable("play", info).withOptionsCompat(compat).navigation();
            } else if ("4".equals(contentType)) {
                // Type 4 opens H5Activity with url, title and module. It reads them from the cell
                // again, and they equal the values read above.
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                targetView.getContext().startActivity(intent);
            } else if ("5".equals(contentType)) {
                // Type 5 is the only branch that passes sid as detailId, together with image and
                // url, to WebViewActivity.
                Intent intent = new Intent(targetView.getContext(), WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("module", module);
                intent.putExtra("url", url);
                targetView.getContext().startActivity(intent);
            } else if ("6".equals(contentType)) {
                // Type 6 opens the picture album route with sid as album_id.
                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", title).withString("module", module).navigation();
            } else if ("7".equals(contentType)) {
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                // Type 7 builds the same H5Activity intent as type 4.
                intent.putExtra("url", url);
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                targetView.getContext().startActivity(intent);
            } else if ("8".equals(contentType)) {//搜索
                // Type 8 opens search with no preset query.
                ARouter.getInstance().build("/live/search").navigation();
            } else if ("9".equals(contentType)) {//搜索
                // Type 9 pre-fills the search key with the cell title and sets isFromHome to true.
                ARouter.getInstance().build("/live/search").withString("key", cell.optStringParam("title")).withBoolean("isFromHome", true).navigation();
            } else if ("12".equals(contentType)) {
                // From type 12 on, each branch first requires a non-empty des. A cell without des
                // is ignored with no toast.
                if (!TextUtils.isEmpty(des)) {
                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                }
            } else if ("13".equals(contentType)) {
                // Types 13 and 23 switch the HomeActivity pager to page 2 instead of starting a
                // screen, under the same context cast as above.
                if (!TextUtils.isEmpty(des)) {
                    ((HomeActivity) targetView.getContext()).viewPager.setCurrentItem(2);
                }
            } else if ("14".equals(contentType)) {
                //电视直播
                if (!TextUtils.isEmpty(des)) {
                    // Types 14 and 24 open /live/live with PlayDoInfo under the extra live,
                    // setting vid but no video type.
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVid(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setModule(module);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/live").withSerializable("live", info).withOptionsCompat(compat).navigation();
                }
            } else if ("15".equals(contentType)) {
                //搜索
                if (!TextUtils.isEmpty(des)) {
                    // Type 15 opens plain search, like type 8, but only when des is present.
                    ARouter.getInstance().build("/live/search").navigation();
                }
            } else if ("22".equals(contentType)) {
                if (!TextUtils.isEmpty(des)) {
                    // Type 22 builds the same H5Activity intent as type 12.
                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                }
            } else if ("23".equals(contentType)) {
                if (!TextUtils.isEmpty(des)) {
                    ((HomeActivity) targetView.getContext()).viewPager.setCurrentItem(2);
                }
            } else if ("24".equals(contentType)) {
                //电视直播
                if (!TextUtils.isEmpty(des)) {
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVid(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setModule(module);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/live").withSerializable("live", info).withOptionsCompat(compat).navigation();
                }
            } else if ("25".equals(contentType)) {
                //点播
                if (!TextUtils.isEmpty(des)) {
                    // Type 25 builds the same videosId, video type 2 request as type 3, gated on
                    // des.
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVideosId(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setVideoType(2);
                    info.setModule(module);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/play").withSerializable("play", info).withOptionsCompat(compat).navigation();
                }
            } else if ("26".equals(contentType)) {
                //直播
                if (!TextUtils.isEmpty(des)) {
                    // Type 26 opens the mobile live list with no extras.
                    ARouter.getInstance().build("/live/mobilelivelist").navigation();
                }
            } else if ("27".equals(contentType)) {
                //搞笑图片
                if (!TextUtils.isEmpty(des)) {
                    // Types 27 and 28 pass the cell title, not its module param, as the module
                    // extra.
                    ARouter.getInstance().build("/live/funnypicture").withString("module", title).navigation();
                }
            } else if ("28".equals(contentType)) {
                //熊猫直播
                if (!TextUtils.isEmpty(des)) {
                    ARouter.getInstance().build("/live/pandabroadcast").withString("module", title).navigation();
                }
            }
        } else {
            // Reached only when content_type is empty. A type 3 toggle cell returns earlier and
            // never reaches this toast.
            ToastManager.show("功能暂未开放");
        }
    }
}
