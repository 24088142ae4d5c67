/*
 * Turns taps on home-screen layout cells into navigation. defaultClick filters fast repeat taps,
 * handles the expand and collapse cells, then picks one of two dispatch paths. Cells whose string
 * param type is "5" and whose mtype parses above zero go through doClick, which parses the cell
 * extras into a CellBean and routes by mtype to the private to* helpers. Every other cell, and any
 * doClick that returns false, goes through the static doContentTypeClick, which routes by the
 * content_type string. Targets are reached by starting an Activity with an Intent, by ARouter with
 * a PlayDoInfo or plain extras, or by switching the HomeActivity pager, and the class itself holds
 * no fields.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.content.Context;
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
import cn.ixtato.app.componenthome.floor.bean.CellBean;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.HomeFragment;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.lang.reflect.Type;

/**
 * 首页楼层点击事件支持：mtype 有效时先走 doClick，未处理时回落到 content_type 跳转逻辑。
 */

public abstract class IpandaClickSupport extends SimpleClickSupport {

    /**
     * Runs only when FunctionUtils.isFastDoubleClick() returns false, so a rapid second tap does
     * nothing at all, not even the superclass handling. The type param is read twice, as an int
     * for the expand and collapse check and as a string for the dispatch choice.
     */
    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        if (!FunctionUtils.isFastDoubleClick()) {
            // The superclass handling runs before any routing below, including for the expand and
            // collapse cells that return early.
            super.defaultClick(targetView, cell, eventType);

            int bcType = cell.optIntParam("type");
            String contentType = cell.optStringParam("content_type");
            String title = cell.optStringParam("title");
            cell.optStringParam("module");
            LogUtil.LogI("首页楼层contenttype：" + contentType);
            LogUtil.LogI("首页楼层bcType：" + bcType);
            // Type 3 cells titled "更多" or "收起" only open or close the home fragment and stop; a
            // type 3 cell with any other title falls through to normal dispatch. This branch
            // expects a non-null title and a view whose context is a HomeActivity holding a
            // HomeFragment at index 0.
            if (bcType == 3) {
                LogUtil.LogE("点击首页" + title);
                if (title.equals("更多")) {
                    LogUtil.LogI("entered 更多：");
                    ((HomeFragment) ((HomeActivity) targetView.getContext()).getFragment(0)).open();//展开主页更多
                    return;
                } else if (title.equals("收起")) {
                    ((HomeFragment) ((HomeActivity) targetView.getContext()).getFragment(0)).close();//收起主页更多
                    return;
                }
            }


            String uiType = cell.optStringParam("type");
            int mtype = 0;
            // A missing or non-numeric mtype makes parseInt throw NumberFormatException, which is
            // caught, so mtype stays 0 and the click takes the content_type path.
            String typeTemp = cell.optStringParam("mtype");
            try {
                mtype = Integer.parseInt(typeTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: type "5" with mtype "3" goes to doClick and opens a video set; type "5"
            // with mtype "0", or type "4" with mtype "3", skips doClick and routes by
            // content_type.
            if (!TextUtils.equals(uiType, "5") || mtype <= 0) {
                doContentTypeClick(targetView, cell);
            } else {
                // doClick returns false only when its own parse of the extras gives mtype below 1;
                // the content_type routing then runs after doClick has already shown its toast.
                if (!doClick(targetView, cell, eventType)) {//执行
                    doContentTypeClick(targetView, cell);
                }
            }
        }
    }


    /**
     * Routes purely on the content_type string, compared exactly, so " 1" or "01" match nothing. A
     * non-empty value that matches no branch does nothing, and an empty or missing one shows the
     * not-yet-open toast. Being static, it can be called without an instance. Branches that cast
     * the context to HomeActivity need the view to belong to one.
     */
    public static void doContentTypeClick(View targetView, BaseCell cell) {
        int bcType = cell.optIntParam("type");
        String des = cell.optStringParam("des");
        String contentType = cell.optStringParam("content_type");
        String title = cell.optStringParam("title");

        String module = cell.optStringParam("module");

        if (!TextUtils.isEmpty(contentType)) {
            // sid, imgUrl and url are read once and reused by most branches, while branches such
            // as 4, 7 and 8 read their params from the cell again.
            String id = cell.optStringParam("sid");
            String image = cell.optStringParam("imgUrl");
            String url = cell.optStringParam("url");
            LogUtil.LogI("enter defaultClick id=" + id + "|" + url);
            if ("1".equals(contentType)) {//直播
                // Live content picks its screen by stype: 1 starts MobileLivePlayActivity with the
                // stream url, 2 routes to /live/live with a slide-down animation, 3 starts
                // LiveFullPlayActivity, and any other stype opens nothing.
                int stype = cell.optIntParam("stype");
                LogUtil.LogE("首页楼层stype：" + stype);
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setModule(module);
                // Only this stype copies the cell url into PlayDoInfo; the other two pass id,
                // title, image and module alone.
                if (stype == 1) {//pc直播流
                    playDoInfo.setUrl(url);
                    Intent intent = new Intent(targetView.getContext(), MobileLivePlayActivity.class);
                    // For a type 2 cell whose image equals this one fixed URL, the image sent to
                    // the player is blanked; any other image is passed unchanged.
                    if (bcType == 2 && "http://images.example/photoAlbum/page/performance/img/2018/3/29/1522312820725_88.png".equals(image)) {
                        playDoInfo.setImage("");
                    }
                    intent.putExtra("live", playDoInfo);
                    targetView.getContext().startActivity(intent);
                } else if (stype == 2) {//图片直播流
                    // Same route, extras and animation as content_type 14 and 24.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                    ARouter.getInstance().build("/live/live")
                            .withSerializable("live", playDoInfo)
                            .withOptionsCompat(options)
                            .navigation();
                } else if (stype == 3) {//全景直播流
                    Intent intent = new Intent(targetView.getContext(), LiveFullPlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                    targetView.getContext().startActivity(intent);
                }
            } else if ("2".equals(contentType)) {//点播
                // On-demand video puts the sid in vid with video type 1, while the video set
                // branch below puts it in videosId with type 2; both use /live/play and the same
                // animation.
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setVideoType(1);
                playDoInfo.setModule(module);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                ARouter.getInstance().build("/live/play")
                        .withSerializable("play", playDoInfo)
                        .withOptionsCompat(options)
                        .navigation();
            } else if ("3".equals(contentType)) {//视频集
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVideosId(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setVideoType(2);
                playDoInfo.setModule(module);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                ARouter.getInstance().build("/live/play")
                        .withSerializable("play", playDoInfo)
                        .withOptionsCompat(options)
                        .navigation();
            } else if ("4".equals(contentType)) {//推荐|h5
                // Codes 4 and 7 open the same H5Activity with url, title and module and need no
                // des, unlike 12 and 22.
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                targetView.getContext().startActivity(intent);
            } else if ("5".equals(contentType)) {//图片.附加数据url

                // Picture content opens WebViewActivity, passing the sid as detailId along with
                // title, image, module and url.
                Intent intent = new Intent(targetView.getContext(), WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("module", module);
                intent.putExtra("url", url);
                targetView.getContext().startActivity(intent);
            } else if ("6".equals(contentType)) {//趣图(图片集)
                // The sid travels as album_id, and unlike the play routes no transition animation
                // is set.
                ARouter.getInstance().build("/live/funpicdetail")
                        .withString("album_id", id)
                        .withString("title", title)
                        .withString("module", module)
                        .navigation();
            } else if ("7".equals(contentType)) {//专题h5
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                targetView.getContext().startActivity(intent);
            } else if ("8".equals(contentType)) {//搜索
                // Search opens with the cell title as the key and isFromHome set to true; code 99
                // performs the identical navigation.
                ARouter.getInstance().build("/live/search")
                        .withString("key", cell.optStringParam("title"))
                        .withBoolean("isFromHome", true)
                        .withString("module",cell.optStringParam("module"))
                        .navigation();
            } else if ("99".equals(contentType)) {//搜索...跟上面搜索是一样的
                ARouter.getInstance().build("/live/search")
                        .withString("key", cell.optStringParam("title"))
                        .withBoolean("isFromHome", true)
                        .withString("module",cell.optStringParam("module"))
                        .navigation();
            } else if ("12".equals(contentType)) {//h5
                // Codes 12 to 15 and 22 to 25 act only when des is non-empty; with an empty des
                // the click does nothing, and no toast is shown.
                if (!TextUtils.isEmpty(des)) {

                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                }

            } else if ("13".equals(contentType)) {//首页第三页

                // Index 2 of the HomeActivity pager is the third page; code 23 does the same.
                if (!TextUtils.isEmpty(des)) {
                    ((HomeActivity) targetView.getContext()).viewPager.setCurrentItem(2);
                }
            } else if ("14".equals(contentType)) {//熊猫直播
                if (!TextUtils.isEmpty(des)) {
                    // Builds the same PlayDoInfo and /live/live route as live content with stype
                    // 2, but without reading stype.
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(id);
                    playDoInfo.setTitle(title);
                    playDoInfo.setImage(image);
                    playDoInfo.setModule(module);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                    ARouter.getInstance().build("/live/live")
                            .withSerializable("live", playDoInfo)
                            .withOptionsCompat(options)
                            .navigation();
                }
            } else if ("15".equals(contentType)) {//搜索
                if (!TextUtils.isEmpty(des)) {
                    // Unlike codes 8 and 99, this opens search with no key, module or isFromHome
                    // extra.
                    ARouter.getInstance().build("/live/search").navigation();
                }

            } else if ("22".equals(contentType)) {//h5
                // Same H5Activity launch as code 12, using the url read at the top.
                if (!TextUtils.isEmpty(des)) {
                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                }
            } else if ("23".equals(contentType)) {
                if (!TextUtils.isEmpty(des)) {
                    //跳到首页第三页
                    ((HomeActivity) targetView.getContext()).viewPager.setCurrentItem(2);
                }
            } else if ("24".equals(contentType)) {
                if (!TextUtils.isEmpty(des)) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(id);
                    playDoInfo.setTitle(title);
                    playDoInfo.setImage(image);
                    playDoInfo.setModule(module);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                    ARouter.getInstance().build("/live/live")
                            .withSerializable("live", playDoInfo)
                            .withOptionsCompat(options)
                            .navigation();
                }
            } else if ("25".equals(contentType)) {//视频集
                // Same video set launch as code 3, gated on des.
                if (!TextUtils.isEmpty(des)) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVideosId(id);
                    playDoInfo.setTitle(title);
                    playDoInfo.setImage(image);
                    playDoInfo.setVideoType(2);
                    playDoInfo.setModule(module);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeCustomAnimation(targetView.getContext(), R.anim.slide_down_in, 0);

                    ARouter.getInstance().build("/live/play")
                            .withSerializable("play", playDoInfo)
                            .withOptionsCompat(options)
                            .navigation();
                }

            } else if ("9".equals(contentType)) {//手机直播列表
                ARouter.getInstance().build("/live/mobilelivelist").navigation();
            } else if ("10".equals(contentType)) {//高清趣图列表
                // The cell title is sent under the module key, here and for the panda broadcast
                // list below.
                ARouter.getInstance().build("/live/funnypicture")
                        .withString("module",title)
                        .navigation();
            } else if ("11".equals(contentType)) {//熊猫说列表
                ARouter.getInstance().build("/live/pandabroadcast")
                        .withString("module",title)
                        .navigation();
            }
        } else {
            // Reached only when content_type is null or empty; the toast says the feature is not
            // yet open.
            ToastManager.show("功能暂未开放");
        }
    }


    /**
     * Returns true when mtype routing takes the click, and false only when the parsed mtype is
     * below 1. mtype is read here from the extras through Gson, not from the string param that
     * defaultClick checked, so the two readings come from different sources.
     */
    protected boolean doClick(View targetView, BaseCell cell, int eventType) {
        boolean isCompleted = true;

        Context context = targetView.getContext();

        // The extras object is turned back into JSON text so Gson can map its keys onto CellBean
        // fields; keys that CellBean lacks are ignored by Gson.
        String jsonStr = cell.extras.toString();

        CellBean bean = parser(jsonStr);


        // Unboxing needs a successful parse and an mtype in the extras; a non-numeric primitive
        // value arrives as 0 through IntegerTypeAdapter and takes the branch below.
        int mtype = bean.mtype;

        // Returning false after the toast makes defaultClick fall back to content_type routing.
        if (mtype < 1) {
            ToastManager.show("功能暂未开放");
            isCompleted = false;
            return isCompleted;
        }

        // mtype 1 and 8 both go to toLive, with stype 2 and 1 respectively; 4 and 5 pass the title
        // as module to their list routes.
        switch (mtype) {
            case 1:                 //图片直播流
                toLive(context, cell, 2);
                break;
            case 2:                 //直播中国
                // Switches the HomeActivity pager to index 3 instead of starting a new screen.
                toLiveChina(context, cell);
                break;
            case 3:                 //视频集
                toVideoList(context, cell);
                break;
            case 4:                 //趣图列表
                toPictureList(context, cell);
                break;
            case 5:                 //熊猫说列表
                toPandaBroadcastList(context, cell);
                break;
            case 6:                 //手机直播列表
                toMobileLiveList(context, cell);
                break;
            case 7:                 //专题h5
                toDissertation(context, cell);
                break;
            case 8:                 //直播推流
                toLive(context, cell, 1);
                break;
            case 9:                  //h5页面
                toH5(context, cell);
                break;
            case 10:                 //点播流|点播视频
                toDemand(context, cell);
                break;
            case 11:                 //搜索
                toSearch(context, cell);
                break;

            // Any mtype above 11 shows the toast but still returns true, so content_type routing
            // does not run; for example, mtype 12 shows only the toast.
            default:
                isCompleted = true;
                ToastManager.show("功能暂未开放");
                break;
        }
        //是否处理并消费点击事件，false:执行content_type跳转逻辑，true:已由mtype逻辑处理
        return isCompleted;
    }

    /**
     * 直播流（按stype区分推流、图片直播流、全景直播流）
     *
     * @param context
     * @param cell
     */
    private void toLive(Context context, BaseCell cell, int sType) {
        // sType comes from the caller rather than the cell's stype param: doClick passes 2 for
        // mtype 1 and 1 for mtype 8.
        int stype = sType;
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String id = cell.optStringParam("sid");
        String image = cell.optStringParam("imgUrl");
        String url = cell.optStringParam("url");
        PlayDoInfo playDoInfo = new PlayDoInfo();
        playDoInfo.setVid(id);
        playDoInfo.setTitle(title);
        playDoInfo.setImage(image);
        playDoInfo.setModule(module);

        if (stype == 1) {//pc直播流
            playDoInfo.setUrl(url);
            Intent intent = new Intent(context, MobileLivePlayActivity.class);
            // The image is always cleared for the push stream here, unlike doContentTypeClick,
            // which clears it only for one fixed URL on type 2 cells.
            playDoInfo.setImage("");
            intent.putExtra("live", playDoInfo);
            context.startActivity(intent);
        } else if (stype == 2) {//图片直播流
            // Slide-down enter animation with no exit animation, passed with the PlayDoInfo to the
            // /live/live route.
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeCustomAnimation(context, R.anim.slide_down_in, 0);

            ARouter.getInstance().build("/live/live")
                    .withSerializable("live", playDoInfo)
                    .withOptionsCompat(options)
                    .navigation();
        } else if (stype == 3) {//全景直播流
            // The full-view player receives no url, only id, title, image and module.
            Intent intent = new Intent(context, LiveFullPlayActivity.class);
            intent.putExtra("live", playDoInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 点播流
     *
     * @param context
     * @param cell
     */
    private void toDemand(Context context, BaseCell cell) {
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String id = cell.optStringParam("sid");
        String image = cell.optStringParam("imgUrl");
        PlayDoInfo playDoInfo = new PlayDoInfo();
        playDoInfo.setVid(id);
        playDoInfo.setTitle(title);
        playDoInfo.setImage(image);
        // The sid goes in vid with video type 1, while toVideoList sends it as videosId with type
        // 2; both target /live/play.
        playDoInfo.setVideoType(1);
        playDoInfo.setModule(module);

        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeCustomAnimation(context, R.anim.slide_down_in, 0);
        ARouter.getInstance().build("/live/play")
                .withSerializable("play", playDoInfo)
                .withOptionsCompat(options)
                .navigation();
    }

    /**
     * 视频集
     *
     * @param context
     * @param cell
     */
    private void toVideoList(Context context, BaseCell cell) {
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String id = cell.optStringParam("sid");
        String image = cell.optStringParam("imgUrl");
        PlayDoInfo playDoInfo = new PlayDoInfo();
        // Mirrors content_type 3: videosId and video type 2.
        playDoInfo.setVideosId(id);
        playDoInfo.setTitle(title);
        playDoInfo.setImage(image);
        playDoInfo.setVideoType(2);
        playDoInfo.setModule(module);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeCustomAnimation(context, R.anim.slide_down_in, 0);

        ARouter.getInstance().build("/live/play")
                .withSerializable("play", playDoInfo)
                .withOptionsCompat(options)
                .navigation();
    }

    /**
     * 专题h5
     *
     * @param context
     * @param cell
     */
    private void toDissertation(Context context, BaseCell cell) {
        cell.optStringParam("title");
        cell.optStringParam("module");
        cell.optStringParam("sid");
        cell.optStringParam("imgUrl");
        // Builds the same H5Activity launch as toH5, reading url, title and module straight from
        // the cell.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", cell.optStringParam("url"));
        intent.putExtra("title", cell.optStringParam("title"));
        intent.putExtra("module", cell.optStringParam("module"));
        context.startActivity(intent);

    }

    /**
     * Opens WebViewActivity with the same extras that content_type 5 uses, with the sid as
     * detailId.
     */
    private void toPicture(Context context, BaseCell cell) {

        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String id = cell.optStringParam("sid");
        String image = cell.optStringParam("imgUrl");
        String url = cell.optStringParam("url");

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("detailId", id);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("module", module);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sends the cell title under the module key, as content_type 10 does.
     */
    private void toPictureList(Context context, BaseCell cell) {
        String title = cell.optStringParam("title");
        ARouter.getInstance().build("/live/funnypicture")
                .withString("module",title)
                .navigation();
    }

    /**
     * 推荐内容，h5
     *
     * @param context
     * @param cell
     */
    private void toH5(Context context, BaseCell cell) {
        // Opens H5Activity with url, title and module, without the des check that content_type 12
        // and 22 apply.
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String url = cell.optStringParam("url");
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    /**
     * 搜索
     *
     * @param context
     * @param cell
     */
    private void toSearch(Context context, BaseCell cell) {
        // Same search navigation as content_type 8 and 99: title as key, isFromHome true, and
        // module.
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");

        ARouter.getInstance().build("/live/search")
                .withString("key", title)
                .withBoolean("isFromHome", true)
                .withString("module",module)
                .navigation();
    }


    //手机直播列表
    private void toMobileLiveList(Context context, BaseCell cell) {
        // Opens the mobile live list route with no extras.
        ARouter.getInstance().build("/live/mobilelivelist").navigation();
    }


    /**
     * Same navigation as toPictureList, with the title sent as module.
     */
    private void toHdFunnyPictureList(Context context, BaseCell cell) {
        String title = cell.optStringParam("title");
        ARouter.getInstance().build("/live/funnypicture")
                .withString("module",title)
                .navigation();
    }


    /**
     * Sends the title under module to the panda broadcast list, matching content_type 11.
     */
    private void toPandaBroadcastList(Context context, BaseCell cell) {
        String title = cell.optStringParam("title");
        ARouter.getInstance().build("/live/pandabroadcast")
                .withString("module",title)
                .navigation();
    }

    /**
     * 直播中国
     *
     * @param context
     * @param cell
     */
    private void toLiveChina(Context context, BaseCell cell) {
        ((HomeActivity) context).viewPager.setCurrentItem(3);
    }

    /**
     * 点播
     *
     * @param context
     * @param cell
     */
    private void toDianboPlay(Context context, BaseCell cell) {
        // Builds the same on-demand PlayDoInfo as toDemand, with the sid as vid and video type 1,
        // then routes to /live/play with the slide-down animation.
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String image = cell.optStringParam("imgUrl");
        String sid = cell.optStringParam("sid");
        PlayDoInfo playDoInfo = new PlayDoInfo();
        playDoInfo.setVid(sid);
        playDoInfo.setTitle(title);
        playDoInfo.setImage(image);
        playDoInfo.setVideoType(1);
        playDoInfo.setModule(module);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeCustomAnimation(context, R.anim.slide_down_in, 0);
        ARouter.getInstance().build("/live/play")
                .withSerializable("play", playDoInfo)
                .withOptionsCompat(options)
                .navigation();

    }


    /**
     * Returns null when Gson reports malformed JSON, because JsonSyntaxException is caught and
     * only printed; a new Gson is built on every call.
     */
    private CellBean parser(String json) {
        // Registering the adapter for Integer.class makes it handle all four Integer fields of
        // CellBean: mtype, type, stype and content_type.
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new
                IntegerTypeAdapter()).create();
        CellBean bean = null;
        try {
            bean = gson.fromJson(json, CellBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }


    // Non-numeric primitive values become 0 instead of failing the whole parse
    private class IntegerTypeAdapter implements JsonSerializer<Integer>,
            JsonDeserializer<Integer> {

        @Override
        public JsonElement serialize(Integer ts, Type t,
                                     JsonSerializationContext jsc) {
            // Writes the value back as a plain JSON primitive.
            return new JsonPrimitive(ts);
        }

        /**
         * Objects and arrays are refused with JsonParseException rather than becoming 0. For
         * example, "7" gives 7, while "abc" or true gives 0.
         */
        @Override
        public Integer deserialize(JsonElement json, Type t,
                                   JsonDeserializationContext jsc) throws JsonParseException {
            if (!(json instanceof JsonPrimitive)) {
                throw new JsonParseException(
                        "The date should be a string value");
            }

            // Starting at 0 means any failure inside getAsInt leaves 0 as the result, because the
            // catch accepts every Exception.
            Integer num = 0;
            try {
                num = json.getAsInt();
            } catch (Exception e) {
            }
            return num;
        }
    }

}
