package cntv.sdk.player.Info;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cntv.sdk.player.bean.BitrateBean;
import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.EpgProgram;
import cntv.sdk.player.bean.LSChannelInfo;
import cntv.sdk.player.bean.LiveVdnInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.bean.SmallEpgBean;
import cntv.sdk.player.bean.TimeShiftBackCopyrightVdnInfo;
import cntv.sdk.player.bean.TimeShiftEpg;
import cntv.sdk.player.util.HttpUrlParser;
import cntv.sdk.player.util.Logger;
import cntv.sdk.player.util.TimeUtil;
import cntv.sdk.player.param.ILiveStrategyParam;
import cntv.sdk.player.param.LiveParam;
import cntv.sdk.player.param.LiveUrlParam;

import java.util.List;
import java.util.Map;

/**
 * 直播/时移相关
 */

public class LiveVideoInfo extends CNVideoInfo<LiveParam> {

    private LiveParam param;
    /**
     * Always the same object as param, seen through its strategy interface; both are assigned in
     * the constructor.
     */
    private ILiveStrategyParam strategyParam;
    private LiveVdnInfo liveVdnInfo;
    private String liveVdnCallUrl;
    private VideoErrorInfo liveVdnErrorInfo; //vdn回调失败
    private TimeShiftEpg timeShiftEpg;
    private EpgProgram epgPrograms;
    private SmallEpgBean smallEpgBean;
    private int liveP2pNoCopyrightCode; //无权限code
    private String liveP2pPath;

    /**
     * Raw values as set by setTimeShift or setBack; the getters below pass them through TimeUtil
     * for seconds or milliseconds.
     */
    private long beginTime;
    private long endTime;
    private VideoErrorInfo timeShiftBackCopyrightErrorInfo; //没有视频权限
    private VideoErrorInfo timeShiftBackNoHls4ErrorInfo; //hls4无地址

    private Object mObject;//外部动态保存的Object
    /**
     * Start time of the last small-EPG item inLimitTime fired for; setTimeShift and setBack reset
     * it to "" so a slot can fire again after a jump.
     */
    private String updateLimitTime;//更新限时广告的markTime

    public LiveVideoInfo(LiveParam param) {
        super(101, param);
        this.param = param;
        this.strategyParam = param;
    }

    public long getBeginTimeSecond() {
        return TimeUtil.toSeconds(beginTime);
    }

    public long getEndTimeSecond() {
        return TimeUtil.toSeconds(endTime);
    }

    public long getBeginTimeMillis() {
        return TimeUtil.toMillis(beginTime);
    }

    public long getEndTimeMillis() {
        return TimeUtil.toMillis(endTime);
    }

    public String getChannelId() {
        return param == null ? "" : param.getChannelId();
    }

    public String getP2pChannelId() {
        // With a null param only the fixed prefix is returned.
        return "pa://cctv_p2p_hd" + (param == null ? "" : param.getChannelId());
    }

    public String getChannelName() {
        return param == null ? "" : param.getChannelName();
    }

    public String getPlayserName(){
        return param == null ? "" : param.getPlayserName();
    }

    public String getLiveVdnCallUrl() {
        return liveVdnCallUrl;
    }

    public LiveVdnInfo getLiveVdnInfo() {
        return liveVdnInfo;
    }

    public void setLiveVdnCallUrl(String liveVdnCallUrl) {
        this.liveVdnCallUrl = liveVdnCallUrl;
    }

    public void setLiveVdnInfo(LiveVdnInfo liveVdnInfo) {
        this.liveVdnInfo = liveVdnInfo;
    }

    public String getCopyrightVdnCallUrl() {
        // Falls back to the inherited tracker URL while no program is selected.
        if(epgPrograms != null){
            return epgPrograms.getCopyrightVdnCallUrl();
        }else{
            return getvUrlTracker001();
        }
    }

    public void setCopyrightVdnCallUrl(String copyrightVdnCallUrl) {
        // Silently does nothing until updateCurrentProgram has selected a program, so call it
        // after the EPG or begin time is set.
        if(epgPrograms != null){
            epgPrograms.setCopyrightVdnCallUrl(copyrightVdnCallUrl);
        }
    }

    public TimeShiftBackCopyrightVdnInfo getCopyrightVdnInfo(){
        if(epgPrograms!=null){
            return epgPrograms.getCopyrightVdnInfo();
        }else{
            return null;
        }
    }

    public void setCopyrightVdnInfo(TimeShiftBackCopyrightVdnInfo copyrightVdnInfo){
        if(epgPrograms != null){
            epgPrograms.setCopyrightVdnInfo(copyrightVdnInfo);
        }
    }

    public int getLiveP2pNoCopyrightCode() {
        return liveP2pNoCopyrightCode;
    }

    public void setLiveP2pNoCopyrightCode(int liveP2pNoCopyrightCode) {
        this.liveP2pNoCopyrightCode = liveP2pNoCopyrightCode;
    }

    public String getLiveP2pPath() {
        return liveP2pPath;
    }

    public void setLiveP2pPath(String liveP2pPath) {
        this.liveP2pPath = liveP2pPath;
    }

    public void setTimeShiftEpg(TimeShiftEpg timeShiftEpg) {
        this.timeShiftEpg = timeShiftEpg;
        // Re-evaluates the program at the already stored begin time, so the order of
        // setTimeShiftEpg and setTimeShift does not matter.
        updateCurrentProgram(getBeginTimeMillis());
    }

    /**
     * Returns true only when the selected program changes. A program still current at beginTime is
     * kept (false); without a TimeShiftEpg an empty EpgProgram is created once (false); otherwise
     * the program at beginTime replaces the old one, which may leave epgPrograms null.
     */
    public boolean updateCurrentProgram(long beginTime){
        boolean result=false;
        EpgProgram old_epg = getCurrentProgram();
        if(old_epg!=null && old_epg.isCurrentPlay(beginTime)){
            Logger.log("Polling", ">>"+TimeUtil.format(beginTime, "yyyyMMdd HH:mm:ss")+"直播(时移)，当前是有版权的-epgProgram");
            return result;
        }else if(getTimeShiftEpg()==null){
            if(null==epgPrograms){
                epgPrograms = new EpgProgram();
            }
            Logger.log("Polling", ">>"+TimeUtil.format(beginTime, "yyyyMMdd HH:mm:ss")+"直播(时移)，当前是有版权的-getTimeShiftEpg");
            return result;
        }else{
            EpgProgram new_epg = getTimeShiftEpg().getEpgProgram(beginTime);
            // True for null to program, or for an old program not equal to the new one, including
            // the case where the new lookup finds nothing.
            result = (old_epg==null && new_epg!=null) || (old_epg!=null && !old_epg.equals(new_epg));
            Logger.log("Polling", ">>"+TimeUtil.format(beginTime, "yyyyMMdd HH:mm:ss")+"直播(时移)，执行下一个版权判断"+result);
            epgPrograms = new_epg;
            return result;
        }
    }

    public EpgProgram getCurrentProgram() {
        return epgPrograms;
    }

    public TimeShiftEpg getTimeShiftEpg() {
        return timeShiftEpg;
    }

    public boolean isMusic() {
        return param == null ? false : param.isMusic();
    }

    public String getVToken() {
        return param == null ? "" : param.getvToken();
    }

    public int getVTokenPos() {
        return param == null ? 0 : param.getvTokenPos();
    }

    public String getChannelIdConfig() {
        // This fixed default is used only when no strategy parameter exists.
        return strategyParam == null ? "pd://cctv_p2p_hd" : strategyParam.getChannelIdConfig();
    }

    public LSChannelInfo getChannelInfo() {
        return param == null ? null : param.getChannelInfo();
    }

    public Map<String, String> getLSBitrateInfo() {
        return strategyParam == null ? null : strategyParam.getLSBitrateInfo();
    }

    public Map<String, String> getLSCdnBitrateInfo() {
        return strategyParam == null ? null : strategyParam.getLSCdnBitrateInfo();
    }

    public void setSmallEpgBean(SmallEpgBean smallEpgBean) {
        this.smallEpgBean = smallEpgBean;
    }

    public SmallEpgBean getSmallEpgBean() {
        return smallEpgBean;
    }

    public void setLiveVdnErrorInfo(VideoErrorInfo liveVdnErrorInfo) {
        this.liveVdnErrorInfo = liveVdnErrorInfo;
    }

    public VideoErrorInfo getLiveVdnErrorInfo() {
        return liveVdnErrorInfo;
    }

    private void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        updateCurrentProgram(beginTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeShift(long beginTime) {
        this.updateLimitTime = "";
        // The flag is set before the begin time, so getVideoNoCopyright and getAudioNoCopyrigth
        // read program tips rather than VDN tips once the flag differs from 101.
        setFlag(105);
        setBeginTime(beginTime);
    }

    public void setBack(long beginTime, long endTime) {
        setFlag(104);
        this.updateLimitTime = "";
        setBeginTime(beginTime);
        setEndTime(endTime);
    }

    public void setTimeShiftBackCopyrightErrorInfo(VideoErrorInfo timeShiftBackCopyrightErrorInfo) {
        this.timeShiftBackCopyrightErrorInfo = timeShiftBackCopyrightErrorInfo;
    }

    public VideoErrorInfo getTimeShiftBackCopyrightErrorInfo() {
        return timeShiftBackCopyrightErrorInfo;
    }

    public VideoErrorInfo getTimeShiftBackNoHls4ErrorInfo() {
        return timeShiftBackNoHls4ErrorInfo;
    }

    public void setTimeShiftBackNoHls4ErrorInfo(VideoErrorInfo timeShiftBackNoHls4ErrorInfo) {
        this.timeShiftBackNoHls4ErrorInfo = timeShiftBackNoHls4ErrorInfo;
    }

    @Override
    public LiveParam getParam() {
        return param;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    @Override
    public boolean checkParam() {
        // URL playback needs a channel name and a URL on the chosen play mode; otherwise a channel
        // name and channel id are both required.
        if (param.isPlayerUrl()) {//地址播放
            LiveUrlParam param1 = (LiveUrlParam) param;
            // The list must be installed first so that getPlayMode can pick from it.
            setPlayModeList(param1.getPlayModeList());
            PlayMode playMode = getPlayMode();
            if (playMode != null) {
                String url = playMode.getPlayUrl();
                return !(TextUtils.isEmpty(getChannelName()) || TextUtils.isEmpty(url));
            } else {
                return false;
            }
        }
        return !(TextUtils.isEmpty(getChannelName()) || TextUtils.isEmpty(getChannelId()));
    }

    @Override
    public boolean isDrm() {
        // A missing param counts as DRM, which leaves the contentid query in the built addresses.
        return param != null ? param.isDrm() : true;
    }

    @Override
    public boolean isHasVideoCopyright() {
        return liveVdnInfo != null ? liveVdnInfo.isVideo() : false;
    }

    @Override
    public boolean isHasAudioCopyright() {
        return liveVdnInfo != null ? liveVdnInfo.isAudio() : false;
    }

    @Override
    public String getVideoNoCopyright() {
        if (getFlag() == 101) {
            return liveVdnInfo != null ? liveVdnInfo.getVideoTips() : "";
        } else {
            return epgPrograms != null ? (epgPrograms.getCopyrightVdnInfo() != null ? (epgPrograms.getCopyrightVdnInfo().getVideoTips()) : "") : "";
        }
    }

    @Override
    public String getAudioNoCopyrigth() {
        if (getFlag() == 101) {
            return liveVdnInfo != null ? liveVdnInfo.getAudioTips() : "";
        } else {
            return epgPrograms != null ? (epgPrograms.getCopyrightVdnInfo() != null ? (epgPrograms.getCopyrightVdnInfo().getAudioTips()) : "") : "";
        }
    }

    /**
     * 获取直播 cdn hls4地址（hls4）
     */
    public String getLiveVdnHls4() {
        // Returns "" when VDN has not answered or carries no HLS block.
        if (liveVdnInfo == null || liveVdnInfo.getHls_url() == null) {
            return "";
        }

        String liveVdnHls4 = getHls4Url();

        if (!isDrm()) {
            // Without DRM everything from "?contentid" on is cut, e.g. "a/x.m3u8?contentid=9"
            // becomes "a/x.m3u8".
            if (liveVdnHls4.contains("?contentid")) {
                liveVdnHls4 = liveVdnHls4.substring(0, liveVdnHls4.indexOf("?contentid"));
            }
        }

        return liveVdnHls4;

    }

    private String getHls4Url() {
        if (liveVdnInfo == null) {
            return "";
        }
        if (liveVdnInfo.getHls_url() != null) {
            String hls4 = liveVdnInfo.getHls_url().getHls4();
            // A non-empty ad bitrate range is written into the "b" query parameter of the hls4
            // address.
            if(param != null && !TextUtils.isEmpty(param.getAdBitrateRange())){
                hls4 = HttpUrlParser.setParam(hls4, "b", param.getAdBitrateRange());
            }
            return hls4;
        }
        return "";
    }

    /**
     * 获取直播vdn hls6地址（hls）
     */
    public String getLiveVdnHls6() {
        if (liveVdnInfo == null) {
            return "";
        }
        if (liveVdnInfo.getHls_url() != null) {
            return liveVdnInfo.getHls_url().getHls6();
        }
        return "";
    }

    /**
     * 获取时移回看地址
     *
     * @return String
     */
    @Override
    public String getBackPath() {

        try {
            String result = getHls4Url();

            if (!isDrm()) {
                if (result.contains("?contentid")) {
                    result = result.substring(0, result.indexOf("?contentid"));
                }
            }

            // Uses "&" when the URL already has a query, else "?", e.g. "h/x.m3u8" becomes
            // "h/x.m3u8?begintimeabs=B&endtimeabs=E", with both values in milliseconds.
            result += (result.indexOf("?") > 0 ? "&" : "?")
                    + "begintimeabs=" + getBeginTimeMillis()
                    + "&endtimeabs=" + getEndTimeMillis();

            return result;

        } catch (Exception e) {
            // Any exception while building the path yields "".
            return "";
        }

    }

    @Override
    public String getTimeShiftPath() {

        try {
            String result = getHls4Url();

            if (!isDrm()) {
                if (result.contains("?contentid")) {
                    result = result.substring(0, result.indexOf("?contentid"));
                }
            }

            // Only a begin time is appended here, unlike getBackPath, which also adds the end
            // time.
            result += (result.indexOf("?") > 0 ? "&" : "?")
                    + "begintimeabs=" + getBeginTimeMillis();

            return result;

        } catch (Exception e) {
            return "";
        }

    }

    public boolean isSupportPD() {
        ArrayMap<Definition, BitrateBean> definitions = getDefinitions();
        return definitions != null ? definitions.containsKey(Definition.PD) : false;
    }

    //判断是否是可加载速联的模式
    public PlayMode isAutoToP2p() {
        List<PlayMode> playModeList = getPlayModeList();
        if(playModeList!=null && playModeList.size()>0){
            for(PlayMode playMode:playModeList){
                // isPlayUrlP2P does not depend on the loop item, so this returns the first play
                // mode not yet checked when it holds, and null otherwise.
                if(isPlayUrlP2P()&&!playMode.isChecked()){
                    return playMode;
                }
            }
        }
        return null;
    }

    /**
     * 服务器广告时间段在对应的markTime的某个时刻需要更新广告进度时，返回true
     */
    public boolean inLimitTime(long playerDbtime) {
        if (smallEpgBean != null
                && smallEpgBean.getCt() != null
                && smallEpgBean.getCt().size() > 0) {
            // Entries that are null, already updated, or start at updateLimitTime are skipped; the
            // first remaining entry playing at playerDbtime is marked updated and remembered, so
            // each call reports at most one slot.
            for (int index = 0; index < smallEpgBean.getCt().size(); index++) {
                SmallEpgBean.SmallEpgProgram item = smallEpgBean.getCt().get(index);
                if (item != null && !TextUtils.equals(updateLimitTime, item.getStartTime()) && !item.isUpdated()) {
                    if (item.isCurrentPlay(playerDbtime)) {
                        item.setUpdated(true);
                        updateLimitTime = item.getStartTime();
                        return true;
                    }
                }
            }
            return false;
        }

        return false;
    }
}
