package cn.ixtato.app.componenthome.ui;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.conviva.api.Client;
import com.conviva.api.player.PlayerStateManager;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private Context mContext;
    private boolean flag = true;
    private boolean isFlag = false;
    private boolean isPlayComplete;//是否播放结束

    private EmojiKeyboard mEmotionKeyboard;
    private int curVolume;
    private int curVolume1;

    private int heartbeatNum;
    private boolean timeHndlerFlag;
    Handler TimerHandler;
    Runnable myTimerRun;
    private AliVideoModel cvm;
    private int kanumber;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;


    private boolean isPlayCompleteWithNotAuto;//正常方式播放完成
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private LinearLayoutManager rvVideoExtractLayoutManager;
    private boolean isLock;
    private View mView;
    private int extractTotal;
    private boolean isLast;//是否播放到最后一集
    private String mplayUrl;
    private int extractCurrentPage = 1;
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;


    private int videoType;

    OrientationUtils orientationUtils;
    private SampleIpandaVideo videoPlayer;
    private long mLong;


    private void initVideoPlayer() {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(1, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(4, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        // These options go to the shared GSYVideoManager instance. They apply to players created
        // after this call, so they are set before the player is configured.
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        resolveNormalVideoUI();

        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation starts disabled. setRotateEnable and the lock listener turn it on and off
        // later.
        orientationUtils.setEnable(false);
        videoPlayer.setmIsLive(false);
        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setIsTouchWiget(true);
        //是否旋转
        videoPlayer.setRotateViewAuto(false);
        //是否需要全屏锁定屏幕功能
        videoPlayer.setLockLand(false);
        videoPlayer.setNeedLockFull(true);
        // Seek gestures move at a 1:1 ratio.
        videoPlayer.setSeekRatio(1);


        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // flag is true from the start and again after onAutoComplete. The first prepare
                // start only sets isFlag. Later starts before onPrepared send the start event.
                // Once onPrepared clears flag, every further prepare start increments kanumber and
                // is reported with it.
                if (flag) {
                    if(isFlag){
                        cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                        cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                        AliCountUtils.setVideoEvent(mContext, "920005", cvm);
                    }
                    isFlag=true;
                } else {
                    kanumber++;
                    cvm.setKanumber("" + kanumber);
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920007", cvm);
                }
                //设置播放状态为缓冲
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onPause();
                }
                // Expects at least two callback arguments; fewer would throw
                // ArrayIndexOutOfBoundsException.
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                if (flag) {
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920006", cvm);
                    cvm.setBt_pl("1");
                    // timeHndlerFlag makes sure the heartbeat runnable is posted only once, even
                    // though flag turns true again on every completion. heartbeatNum is the delay
                    // in milliseconds.
                    if (!timeHndlerFlag) {
                        timeHndlerFlag = true;
                        TimerHandler.postDelayed(myTimerRun, heartbeatNum);
                    }
                    // After the first successful prepare, later prepares take the else branch and
                    // are reported separately.
                    flag = false;
                } else {
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920008", cvm);
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.LogI("enter onEnterFullscreen");
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onResume();
                }
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                LogUtil.LogI("enter onQuitFullscreen");
                //退出全屏时,滚到当前播放的位置
                if (videoType == TYPE_VID) {
                    if (playVodByVidEntity != null && rvVideoExtractLayoutManager != null) {
                        // Brings the playing episode back into view at the top of the list after
                        // leaving fullscreen.
                        rvVideoExtractLayoutManager.scrollToPositionWithOffset(playVodByVidEntity.getPosition(), 0);
                    }
                } else if (videoType == TYPE_VSID) {
                    if (playVodByVsidEntity != null && rvVideoExtractLayoutManager != null) {
                        rvVideoExtractLayoutManager.scrollToPositionWithOffset(playVodByVsidEntity.getPosition(), 0);
                    }
                }
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                // Shows the end-of-list footer once every episode has been loaded, for example 30
                // items shown with extractTotal 30.
                if (mExtractMoreByVidAdapter != null && mExtractMoreByVidAdapter.getItemCount() >= extractTotal) {
                    mExtractMoreByVidAdapter.addNoMoreView();
                }
                if (mExtractMoreByVsidAdapter != null && mExtractMoreByVsidAdapter.getItemCount() >= extractTotal) {
                    mExtractMoreByVsidAdapter.addNoMoreView();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");
                setPlayHistoryPosition();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");
                setPlayHistoryPosition();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickResumeFullscreen");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogI("enter onPlayError");
                isPlay = false;
                // Playback failure clears isPlay, tells the user to retry, and reports a fatal
                // error to Conviva with fixed values.
                ToastManager.show(getString(cn.ixtato.app.componenthome.R.string.vod_tryagain_text));
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isPlayComplete = true;
                setPlayHistoryPosition();
                isPlayCompleteWithNotAuto = true;

                LogUtil.LogI("enter onAutoComplete");
                isPlay = false;
                setRotateEnable(false);
                // Resetting flag makes the next video's first prepare count as a fresh start, not
                // a repeat.
                flag = true;
                cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                AliCountUtils.setVideoEvent(mContext, "920003", cvm);
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                // Marks the player stopped before the Conviva sessions are ended.
                ConvivaCountUtils.destroyActiveSessions();
                // Stored in epoch seconds, the same unit as playtime in the history records.
                cvm.setHbss("" + System.currentTimeMillis() / 1000);
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                super.onTouchScreenSeekVolume(url, objects);
                LogUtil.LogI("enter onTouchScreenSeekVolume");
                curVolume1 = curVolume;
                AliCountUtils.setVideoEvent(mContext, "940007", cvm);
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                super.onClickSeekbar(url, objects);
            }
        });

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the screen is locked, automatic rotation is turned off; unlocking turns it
                // back on.
                isLock = lock;
                mView = view;
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock);
                }
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Holds the position in milliseconds; the analytics model gets whole seconds, so
                // 65432 ms becomes "65".
                mLong = currentPosition;
                if (cvm != null) {
                    cvm.setV_sec("" + currentPosition / 1000);
                }
            }
        });
    }

    @Override
    public int getChangingConfigurations() {
        // The framework may query this at any time. The keyboard call runs on every query, and the
        // default value is returned unchanged.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        return super.getChangingConfigurations();
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable);
        }
    }

    //播放下一集
    private void playNext() {
        //获取当前播放位置
        int curPlayPosition = getCurPlayPosition();
        if (videoType == TYPE_VID) {
            // extractTotal is the full episode count, not the number loaded so far. If the current
            // item is the last loaded one but not the last overall, the next page is fetched
            // instead of indexing past the list.
            if (curPlayPosition < extractTotal - 1) {
                //最后一集,请求下一页数据
                if ((curPlayPosition == mExtractByVidAdapter.getData().size() - 1)) {
                    // The page number is raised before the request, so pages go 2, 3, … after the
                    // initial page 1.
                    extractCurrentPage++;
                    getVideoListByVid(extractCurrentPage, true);
                } else {
                    // Otherwise the next item is already loaded and is played directly at index +
                    // 1.
                    curPlayPosition++;
                    PlayVodByVidEntity tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(curPlayPosition);
                    onItemClickExtract(tempPlayVodByVidEntity, null, curPlayPosition, true);
                }
            } else {
                // Past the last episode: mark playback finished and release every player.
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
                GSYVideoManager.releaseAllVideos();
            }
        } else if (videoType == TYPE_VSID) {
            // This branch is bounded by the loaded list size, not by extractTotal.
            if (curPlayPosition < mExtractByVsidAdapter.getData().size() - 1) {
                //最后一集,请求下一页数据
                if ((curPlayPosition == mExtractByVsidAdapter.getData().size() - 1)) {
                    extractCurrentPage++;
                    getVideoListByVsid(extractCurrentPage, true);
                } else {
                    curPlayPosition++;
                    PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(curPlayPosition);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, curPlayPosition, true);
                }
            } else {
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    //保存当前视频的播放历史记录
    private void setPlayHistoryPosition() {
        // Nothing is saved when there is no current on-demand entity.
        if (getDemandCurEntity() == null) {
            return;
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        // This clears the flag before any early return below. onAutoComplete sets it back to true
        // only after calling this method, so swapping those two lines there would leave it false.
        isPlayCompleteWithNotAuto = false;

        // Playback position in whole seconds.
        int position = sampleIpandaVideo.getCurrentPositionWhenPlaying() / 1000;
        LogUtil.LogE("记录当前播放进度：" + position);
        if (videoType == 1) {
            if (playVodByVidEntity == null || TextUtils.isEmpty(playVodByVidEntity.getVideoPlayID())) {
                return;
            }
            int length = DateUtil.timeTosecond(playVodByVidEntity.getVideoLength());
            // A length of 0 seconds is not saved, so records always have a usable duration.
            if (length == 0) {
                return;
            }

            //接近结尾时记为已播完
            if (length - position > -2 && length - position < 2) {
                position = -1;
            }

            if (UserManager.getInstance().isUserLogged()) {
                // Logged-in users also get the position sent remotely, keyed by the play ID.
                setVideoPosition(playVodByVidEntity.getVideoPlayID(), position + "");
            }

            HistoryFlowModel model = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
            LogUtil.LogE("视频ID：" + playVodByVidEntity.getVideoPlayID());
            // No local record for this video: insert a full row. A guest also triggers
            // isNeedDeleteLocalData here, but only on insert.
            if (model == null) {
                model = new HistoryFlowModel();
                model.pageurl = playVodByVidEntity.getVideoUrl();
                model.clienttype = "2";

                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                    isNeedDeleteLocalData();
                }

                model.videoType = videoType;
                model.position = position + "";
                // Play time is stored as epoch seconds in a string.
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.vid = playVodByVidEntity.getVideoPlayID();
                model.videoimg = playVodByVidEntity.getVideoImage();
                model.title = playVodByVidEntity.getVideoTitle();
                model.length = playVodByVidEntity.getVideoLength();

                model.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                model.ip = FunctionUtils.getIpAddress(this);
                model.insert();
            } else {
                // An existing record only updates cloud status, type, page URL, image, position
                // and time. Title, length, uid and ip keep their first saved values.
                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                }
                model.videoType = videoType;
                model.pageurl = mplayUrl;
                model.clienttype = "2";
                model.videoimg = playVodByVidEntity.getVideoImage();
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.update();
            }

        } else if (videoType == 2) {
            // VSID entries are keyed by guid where VID entries use the play ID.
            if (playVodByVsidEntity == null || TextUtils.isEmpty(playVodByVsidEntity.getGuid())) {
                return;
            }
            int length = DateUtil.timeTosecond(playVodByVsidEntity.getVideo_length());
            if (length == 0) {
                return;
            }

            //接近结尾时记为已播完
            if (length - position > -2 && length - position < 2) {
                position = -1;
            }

            if (UserManager.getInstance().isUserLogged()) {
                setVideoPosition(playVodByVsidEntity.getGuid(), position + "");
            }

            // Lookup and insert use the same guid, so each video keeps at most one local record
            // through this path.
            HistoryFlowModel model = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
            LogUtil.LogE("视频ID：" + playVodByVsidEntity.getGuid());
            if (model == null) {
                model = new HistoryFlowModel();
                model.pageurl = playVodByVsidEntity.getVideo_url();
                model.clienttype = "2";

                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                    isNeedDeleteLocalData();
                }

                model.videoType = videoType;
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.vid = playVodByVsidEntity.getGuid();
                model.videoimg = playVodByVsidEntity.getVideo_image();
                model.title = playVodByVsidEntity.getVideo_title();
                model.length = playVodByVsidEntity.getVideo_length();

                model.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                model.ip = FunctionUtils.getIpAddress(this);
                model.insert();
            } else {
                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                }
                model.videoType = videoType;
                // On update, pageurl comes from mplayUrl, while a new record takes it from the
                // entity.
                model.pageurl = mplayUrl;
                model.clienttype = "2";
                model.videoimg = playVodByVsidEntity.getVideo_image();
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.update();
            }
        }
    }
}
