package cntv.sdk.player.Info;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cntv.sdk.player.bean.BitrateBean;
import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.code.ICNMediaPlayer;
import cntv.sdk.player.code.IOwnMediaPlayer;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.config.PlayerConfig;
import cntv.sdk.player.util.Logger;
import cntv.sdk.player.param.Param;
import cntv.sdk.player.param.VodUrlParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * getParam casts the stored Param to T unchecked, so a mismatched subclass only fails where the
 * caller uses the result.
 */
public abstract class CNVideoInfo<T extends Param> extends StatusVideoInfo {

    protected Param param;
    /**
     * Holds one of the Const type codes; setSeekPosition branches on it to decide whether a seek
     * is stored, dropped or turned into a time shift.
     */
    private int flag = Const.NONE;
    /**
     * Taken from param.isUseP2P() in the constructor and stays false when the param is null.
     */
    private boolean isTencentP2P = false;
    /**
     * Picks which host URL getHostUrl asks the selected PlayMode for.
     */
    private boolean isPlayUrlP2P = false;
    private boolean isReload = false;

    private boolean isCarousel = false;//是否是轮播
    private boolean isEnableProgramPolling = true;
    private boolean isPrepareData;
    private ICNMediaPlayer mediaPlayer;
    private PlayerConfig mPlayerConfig;
    //宽高
    private int videoWidth;
    private int videoHeight;
    private long seekPosition;

    /***
     *上一次播放类型
     */
    private int oldType = -1;

    /**
     * Currently selected entry, which may come from playModeList or audioList or be set directly.
     */
    private PlayMode playMode;
    private List<PlayMode> audioList; //音频列表
    private List<PlayMode> playModeList;//画质列表
    private List<PlayMode> liveModeList;//实况列表
    private List<PlayMode> timeShiftModeList;//时移列表
    private List<PlayMode> subTitleList;//字幕列表

    /**
     * Prefixed to a data source that contains the local path in getDataSource.
     */
    private String mVideoHttpHost = "http://127.0.0.2";
    private String mSubtitleLang;
    /**
     * Starts at 0, which getSpeed reports as 1 because it is below 0.5.
     */
    private float mSpeed;


    /**
     * Fallback pair for getCdnSipCip, which reads indices 0 and 1, so a stored array needs at
     * least two elements.
     */
    private String cdnSipCip[];
    private String hbss = "";
    private boolean playerRendering = false;

    private String vUrlTracker001 = "";
    private String vdnUrl = "";
    private String vdnResponseStr = "";

    /**
     * 错误信息
     */
    private VideoErrorInfo p2pErrorInfo;
    private VideoErrorInfo playerErrorInfo;
    private VideoErrorInfo drmErrorInfo;
    private VideoErrorInfo authErrorInfo;

    /**
     * getRecordsPlayMode returns this list itself, so callers add to and read from the same
     * instance.
     */
    private LinkedList<PlayMode> recordsPlayMode = new LinkedList<>();

    private String flowFreeIp;
    /**
     * Replaced by the player's extra map each time getCdnSipCip runs with a player attached.
     */
    private Map<String,String> extraMap = new HashMap<>();

    private boolean suspendFromUser = false;//是否是人工暂停
    private Exception vdnJsonException;
    /**
     * true：系统内核
     * false: 腾讯内核
     */
    private boolean mKernelType;


    /**
     * A null param is accepted here and leaves isTencentP2P false, while program polling starts
     * from the global CNPlayer default.
     */
    protected CNVideoInfo(int type, Param param) {
        this.flag = type;
        this.param = param;
        this.setEnableProgramPolling(CNPlayer.INSTANCE.isDefaultEnableProgramPolling());
        if (param != null) {
            isTencentP2P = param.isUseP2P();
        }
    }

    /**
     * Used only by getPlayerVersion when no player is attached, and chosen by mKernelType, where
     * false means the Tencent kernel.
     */
    private String getDefaultPlayerVersion() {
        if (!mKernelType) { //腾讯内核时默认播放器版本
            return "20220909D";
        } else { //时默认系统内核播放器版本
            return "2.15.1";
        }
    }

    public boolean checkParam() {
        return true;
    }

    public void clearCdnSipCip() {
        cdnSipCip = null;
    }

    /**
     * After this getHbss returns null rather than the initial empty string.
     */
    public void clearHbss() {
        this.hbss = null;
    }

    /**
     * Selects and checks the first quality entry without unchecking the others; on a null or empty
     * list it returns null and leaves playMode unchanged.
     */
    public PlayMode defPlayMode() {
        if (playModeList != null && playModeList.size() > 0) {
            PlayMode mode = playModeList.get(0);
            mode.setChecked(true);
            playMode = mode;
            return playMode;
        }
        return null;
    }

    public List<PlayMode> getAudioList() {
        if (audioList == null) {
            return new ArrayList<>();
        }
        return audioList;
    }

    public abstract String getAudioNoCopyrigth();//音频无版权提示

    /**
     * Returns the first checked audio entry, else the first entry, without changing any selection;
     * null for a null or empty list.
     */
    public PlayMode getAudioPlayMode() {
        if (audioList == null || audioList.size() <= 0) {
            return null;
        }


        for (PlayMode e : audioList) {
            if (e.isChecked()) {
                return e;
            }
        }

        return audioList.get(0);
    }

    public VideoErrorInfo getAuthErrorInfo() {
        return authErrorInfo;
    }

    public String getBackPath() {
        return "";
    }

    public int getBufferPercentage() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getBufferPercentage();
    }

    /**
     * Priority is the player's pair, then the stored cdnSipCip, then "0","0". With a player
     * attached the result is always a fresh two-element array, and without one the stored array
     * itself is returned, possibly null.
     */
    public String[] getCdnSipCip() {
        if (mediaPlayer == null) {
            return cdnSipCip;
        }

        String[] sipCip = new String[2];
        String[] tempSipCip = mediaPlayer.getSipCip();
        // Side effect: every call with a player attached refreshes extraMap from it.
        extraMap = mediaPlayer.getExtra();

        if (tempSipCip != null) {
            sipCip[0] = tempSipCip[0];
            sipCip[1] = tempSipCip[1];
            return sipCip;
        }

        if (cdnSipCip != null) {
            sipCip[0] = cdnSipCip[0];
            sipCip[1] = cdnSipCip[1];
            return sipCip;
        }

        sipCip[0] = "0";
        sipCip[1] = "0";

        return sipCip;
    }

    public String getCrumbs() {
        return this.param == null ? "" : this.param.getCrumbs();
    }

    public long getCurrentBitrate() {
        return mediaPlayer == null ? 0 : mediaPlayer.getBitRate();
    }

    public long getCurrentPositionMillis() {
        return mediaPlayer == null ? 0 : this.mediaPlayer.getCurrentPosition();
    }

    public long getCurrentPositionSecond() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return getCurrentPositionMillis() / 1000;
    }

    /**
     * For URL playback with a VodUrlParam, a player source that contains the local path gets
     * mVideoHttpHost prepended. For example, a local path "/a" and source "/a/v.m3u8" become host
     * + "/a/v.m3u8".
     */
    public String getDataSource() {

        String dataSource = mediaPlayer == null ? "" : mediaPlayer.getDataSource();

        if (param.isPlayerUrl() && param instanceof VodUrlParam) {
            VodUrlParam p = (VodUrlParam) param;
            if (!TextUtils.isEmpty(dataSource) && dataSource.contains(p.getLocalPath())) {
                dataSource = mVideoHttpHost + dataSource;
            }

        }


        // With no player or an empty source, the tracker URL stands in.
        return TextUtils.isEmpty(dataSource) ? getvUrlTracker001() : dataSource;
    }


    /**
     * The returned object is compared by reference (==) in setAudioList and setPlayModeList, and
     * each call writes a log line.
     */
    public Definition getDefinition() {
        Definition d = param.getDefinition();
        if (d != null) {
            Logger.log("Definition", "默认码率是" + d.getName());
        }
        return d;
    }


    public ArrayMap<Definition, BitrateBean> getDefinitions() {
        return this.param.getDefinitions();
    }

    public VideoErrorInfo getDrmErrorInfo() {
        return drmErrorInfo;
    }

    public long getDurationMillis() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getDurationSecond() {
        return getDurationMillis() / 1000;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlowFreeIp() {
        return flowFreeIp;
    }

    public String getHbss() {
        return hbss;
    }

    public String getHostUrl() {
        if (playMode == null) {
            return "";
        }
        return playMode.getHostUrl(isPlayUrlP2P);
    }

    public List<PlayMode> getLiveModeList() {
        return liveModeList;
    }

    public IOwnMediaPlayer getMediaPlayer() {
        return mediaPlayer == null ? null : mediaPlayer.getMediaPlayer();
    }

    public VideoErrorInfo getP2pErrorInfo() {
        return p2pErrorInfo;
    }

    public T getParam() {
        return (T) param;
    }

    public String getPath() {
        return playMode == null ? "" : playMode.getPlayUrl();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public List<PlayMode> getPlayModeList() {
        return playModeList;
    }

    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public VideoErrorInfo getPlayerErrorInfo() {
        return playerErrorInfo;
    }

    public String getPlayerType() {
        return mediaPlayer == null ? "" : mediaPlayer.getPlayerType();
    }

    public String getPlayerVersion() {
        return mediaPlayer == null ? getDefaultPlayerVersion() : mediaPlayer.getPlayerVersion();
    }

    public LinkedList<PlayMode> getRecordsPlayMode() {
        return recordsPlayMode;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public long getSeekPositionSecond() {
        return seekPosition / 1000;
    }

    /**
     * Clamps and writes back: 3.0 becomes 2, 0.25 becomes 1 rather than 0.5, and values from 0.5
     * to 2 are kept.
     */
    public float getSpeed() {
        if (mSpeed > 2) {
            mSpeed = 2;
        } else if (mSpeed < 0.5) {
            mSpeed = 1;
        }


        return mSpeed;
    }

    public List<PlayMode> getSubTitleList() {
        if (subTitleList == null) {
            return new ArrayList<>();
        }
        return subTitleList;
    }

    public String getSubtitleLang() {
        return mSubtitleLang;
    }

    public List<PlayMode> getTimeShiftModeList() {
        return timeShiftModeList;
    }

    public String getTimeShiftPath() {
        return "";
    }

    public String getUserId() {
        return this.param == null ? "" : this.param.getUserId();
    }

    public Exception getVdnJsonException() {
        return vdnJsonException;
    }

    public String getVdnResponseStr() {
        return vdnResponseStr;
    }

    public String getVdnUrl() {
        return vdnUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }


    public abstract String getVideoNoCopyright();//视频无版权提示语


    /**
     * Returns the first checked quality entry, else the first entry; null for a null or empty
     * list.
     */
    public PlayMode getVideoPlayMode() {
        if (playModeList == null || playModeList.size() <= 0) {
            return null;
        }


        for (PlayMode e : playModeList) {
            if (e.isChecked()) {
                return e;
            }
        }

        return playModeList.get(0);
    }

    public String getVideoProfileType() {
        return this.param.getVideoProfileType();
    }

    public int getVideoWidth() {
        return videoWidth;
    }


    public String getvUrlTracker001() {
        return vUrlTracker001;
    }

    /**
     * Type 1 is the type that setPlayMode files under audioList.
     */
    public boolean isAudioTv() {
        if (playMode == null) {
            return false;
        }

        return playMode.getType() == 1;
    }

    public boolean isAutoDefinition() {
        return playMode != null && this.playMode.isAutoDefinition();
    }

    public boolean isCarousel() {
        return isCarousel;
    }

    /**
     * With no param, Conviva counts as closed.
     */
    public boolean isCloseConviva() {
        return param != null ? param.isCloseConviva() : true;
    }

    /**
     * True only when an earlier mode existed and has the same type as the current one, e.g.
     * switching between two type-3 entries.
     */
    public boolean isComparePlayType() {
        boolean comparePlayType = (
                playMode != null
                        && oldType != -1
                        && oldType == playMode.getType()
        );
        return comparePlayType;
    }

    public abstract boolean isDrm();

    public boolean isEnableProgramPolling() {
        return isEnableProgramPolling;
    }

    /**
     * Because setFlowFreeIp trims, a blank address counts as not flow-free.
     */
    public boolean isFlowFree() {
        return this.flowFreeIp != null && this.flowFreeIp.length() > 0;
    }

    public abstract boolean isHasAudioCopyright(); //音频是否有版权

    public abstract boolean isHasVideoCopyright(); //视频是否有版权

    public boolean isKernelType() {
        return mKernelType;
    }

    public boolean isPlayUrlP2P() {
        return isPlayUrlP2P;
    }

    public boolean isPlayerRendering() {
        return playerRendering;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPrepareData() {
        return isPrepareData;
    }

    public boolean isReload() {
        return isReload;
    }

    public boolean isSuspendFromUser() {
        return suspendFromUser;
    }

    public boolean isTencentP2P() {
        return isTencentP2P;
    }

    /**
     * Every entry whose definition is the same object as the param's default, or that is already
     * checked, gets checked and becomes playMode, so the last match in list order wins. Other
     * entries are not unchecked, and a null list keeps the old playMode.
     */
    public void setAudioList(List<PlayMode> audioList) {
        this.audioList = audioList;
        if (audioList != null) {
            for (PlayMode e : audioList) {
                if ((param != null && e.getDefinition() == getDefinition()) //根据默认码率判断选中画质
                        || e.isChecked()//或已选中
                ) {
                    e.setChecked(true);
                    playMode = e;
                }
            }
        }
    }

    public void setAuthErrorInfo(VideoErrorInfo authErrorInfo) {
        this.authErrorInfo = authErrorInfo;
    }

    public void setCarousel(boolean carousel) {
        isCarousel = carousel;
    }

    public void setCdnSipCip(String[] c) {
        cdnSipCip = c;
    }

    public void setDrmErrorInfo(VideoErrorInfo drmErrorInfo) {
        this.drmErrorInfo = drmErrorInfo;
    }

    public void setEnableProgramPolling(boolean enableProgramPolling) {
        isEnableProgramPolling = enableProgramPolling;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Null is stored as an empty string, so isFlowFree reads false for null, empty or
     * whitespace-only input.
     */
    public void setFlowFreeIp(String flowFreeIp) {
        if (flowFreeIp == null) {
            flowFreeIp = "";
        }
        this.flowFreeIp = flowFreeIp.trim();
    }

    public void setHbss(String hbss) {
        Logger.log("Bigdata_event_code", "创建新的 hbss:" + hbss);
        this.hbss = hbss;
    }

    public void setKernelType(boolean kernelType) {
        mKernelType = kernelType;
    }

    public void setLiveModeList(List<PlayMode> liveModeList) {
        this.liveModeList = liveModeList;
    }

    public void setMediaPlayer(ICNMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setP2pErrorInfo(VideoErrorInfo p2pErrorInfo) {
        this.p2pErrorInfo = p2pErrorInfo;
    }

    /**
     * oldType is recorded before playMode is replaced, even when m is null. Types 3 and 4 are
     * grouped with playModeList and type 1 with audioList, and any other type is only checked.
     */
    public void setPlayMode(PlayMode m) {
        oldType = playMode == null ? -1 : playMode.getType();
        playMode = m;
        if (playMode == null) {
            return;
        }
        playMode.setChecked(true);

        switch (m.getType()) {
            case 3:
            case 4: {
                // When the list exists, only the other entries are unchecked (by equals) and m is
                // not added to it, even if it is absent.
                if (playModeList != null) {
                    for (PlayMode e : playModeList) {
                        if (!m.equals(e)) {
                            e.setChecked(false);
                        }
                    }
                    return;
                }
                // With no list yet, a one-entry list holding m is created.
                playModeList = new ArrayList<>();
                playModeList.add(m);
                break;
            }
            case 1: {
                if (audioList != null) {
                    for (PlayMode e : audioList) {
                        if (!m.equals(e)) {
                            e.setChecked(false);
                        }
                    }
                    return;
                }
                audioList = new ArrayList<>();
                audioList.add(m);
                break;
            }
        }
    }

    /**
     * Each entry is tagged from the param's name lists, and the VIP list is checked before the
     * login list, so a name in both counts as VIP. Selection then follows the same rule as
     * setAudioList, with the last match becoming playMode.
     */
    public void setPlayModeList(List<PlayMode> playModeList) {
        this.playModeList = playModeList;
        if (playModeList != null) {
            Logger.log("码率", playModeList.toString());
            for (PlayMode e : playModeList) {
                if (param != null) {
                    // When param is set, every entry needs a non-null definition, because its name
                    // is read here.
                    if (param.getVipBitrate().contains(e.getDefinition().getName())) {
                        e.setBitrateType(1); //vip码率
                    } else if (param.getLoginBitrate().contains(e.getDefinition().getName())) {
                        e.setBitrateType(2); //需登录码率
                    } else {
                        e.setBitrateType(0);//普通码率
                    }
                }

                if ((param != null && e.getDefinition() == getDefinition()) //根据默认码率判断选中画质
                        || e.isChecked()//或已选中
                ) {
                    e.setChecked(true);
                    playMode = e;
                }
            }
        }
    }

    public void setPlayUrlP2P(boolean playUrlP2P) {
        Logger.log("p2p_state", "play url isP2P:" + playUrlP2P);
        isPlayUrlP2P = playUrlP2P;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setPlayerErrorInfo(VideoErrorInfo playerErrorInfo) {
        this.playerErrorInfo = playerErrorInfo;
    }

    public void setPlayerRendering(boolean playerRendering) {
        this.playerRendering = playerRendering;
    }

    public void setPrepareData(boolean prepareData) {
        isPrepareData = prepareData;
    }

    public void setReload(boolean reload) {
        isReload = reload;
    }

    /**
     * Live playback drops the offset and time-shift playback keeps 0 here. A LiveVideoInfo instead
     * turns the offset into an absolute time: a begin time of 1,000,000 ms plus an offset of
     * 30,000 gives setTimeShift(1,030,000). Any other type stores the offset as given.
     */
    public void setSeekPosition(long seekPosition) {
        switch (this.flag) {
            case Const.LIVE:
                this.seekPosition = 0;
                break;

            case Const.TIMESHIFT:
                this.seekPosition = 0;
                if (this instanceof LiveVideoInfo) {
                    ((LiveVideoInfo) (this)).setTimeShift(((LiveVideoInfo) (this)).getBeginTimeMillis() + seekPosition);
                }
                break;

            default:
                this.seekPosition = seekPosition;
        }
    }

    /**
     * Seconds become milliseconds, so the same type rules apply: 30 becomes 30000.
     */
    public void setSeekPositionSecond(long seekPositionSecond) {
        setSeekPosition(seekPositionSecond * 1000);
    }

    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setSubTitleList(List<PlayMode> subTitleList) {
        this.subTitleList = subTitleList;
    }

    public void setSubtitleLang(String subtitleLang) {
        mSubtitleLang = subtitleLang;
    }

    public void setSuspendFromUser(boolean suspendFromUser) {
        this.suspendFromUser = suspendFromUser;
    }

    public void setTimeShiftModeList(List<PlayMode> timeShiftModeList) {
        this.timeShiftModeList = timeShiftModeList;
    }

    public void setVdnJsonException(Exception vdnJsonException) {
        this.vdnJsonException = vdnJsonException;
    }

    public void setVdnResponseStr(String vdnResponseStr) {
        this.vdnResponseStr = vdnResponseStr;
    }

    public void setVdnUrl(String vdnUrl) {
        this.vdnUrl = vdnUrl;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setvUrlTracker001(String vUrlTracker001) {
        this.vUrlTracker001 = vUrlTracker001;
    }


}
