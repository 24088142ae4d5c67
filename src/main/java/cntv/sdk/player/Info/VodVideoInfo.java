/*
 * Holds what is known about one on-demand video: the request parameters given at construction and,
 * once fetched, the parsed VDN answer. Most getters read one of the two and fall back to "",
 * false, 0 or "0" when it is null, so they can be called before the VDN answer arrives.
 * setVodVdnInfo copies the DRM-priority, kernel-type and music flags from the parameters into the
 * VDN bean, and isDrm later reads the DRM flag back from there. The playback URL comes from the
 * VDN bean, with its host swapped for the parameters' player host unless DRM priority is on.
 */
package cntv.sdk.player.Info;

import android.net.Uri;
import android.text.TextUtils;

import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.bean.VodVdnInfo;
import cntv.sdk.player.bean.VodVideo;
import cntv.sdk.player.param.VodParam;
import cntv.sdk.player.param.VodUrlParam;

public class VodVideoInfo extends CNVideoInfo {

    /**
     * Separate slots hold the error of each stage (m3u8, VDN, pull auth, sts); callers set and
     * read them through the accessors below.
     */
    private VideoErrorInfo vodM3u8ErrorInfo ;//点播相关的getM3u8异常信息
    private VideoErrorInfo vodVdnErrorInfo ;//点播相关的vdn异常信息
    private VideoErrorInfo vidAuthErrorInfo ;//点播相关的拉流鉴权异常信息
    private VideoErrorInfo vidStsErrorinfo;//点播相关的sts异常信息

    private VodParam param ;
    /**
     * An opaque value stored and returned by getObject and setObject; this class never reads it.
     */
    private Object mObject ;
    private VodVdnInfo vodVdnInfo ;
    private String vodVdnCallUrl ;//二级请求待解析的网络请求地址




    public VodVideoInfo(VodParam param) {
        // Passes the fixed type 102 to CNVideoInfo along with the parameters.
        super(102, param);
        this.param = param ;
    }


    @Override
    public boolean checkParam() {

        boolean isect;
        if(param.isPlayerUrl()){//播放url

            // In URL mode the parameters must be a VodUrlParam or the cast fails. The play mode
            // list is copied in before getPlayMode is asked for the current mode.
            setPlayModeList(((VodUrlParam) param).getPlayModeList());

            PlayMode playMode = getPlayMode();
            if(playMode==null) {
                // Without a play mode the check fails at once, before the title is looked at.
                return false;

            }else{
                isect = TextUtils.isEmpty(playMode.getPlayUrl());
            }

        }else{
            isect = TextUtils.isEmpty(getVodId());
        }
        // A title is required in both modes, so a valid play URL with an empty title still fails
        // the check.
        if(TextUtils.isEmpty(getTitle())){
            isect = true ;
        }

        return !isect;

    }



    public VideoErrorInfo getVodM3u8ErrorInfo() {
        return vodM3u8ErrorInfo;
    }

    public void setVodM3u8ErrorInfo(VideoErrorInfo vodM3u8ErrorInfo) {
        this.vodM3u8ErrorInfo = vodM3u8ErrorInfo;
    }

    public VideoErrorInfo getVodVdnErrorInfo() {
        return vodVdnErrorInfo;
    }

    public void setVodVdnErrorInfo(VideoErrorInfo vodVdnErrorInfo) {
        this.vodVdnErrorInfo = vodVdnErrorInfo;
    }

    public VideoErrorInfo getVidAuthErrorInfo() {
        return vidAuthErrorInfo;
    }

    public void setVidAuthErrorInfo(VideoErrorInfo vidAuthErrorInfo) {
        this.vidAuthErrorInfo = vidAuthErrorInfo;
    }

    public VideoErrorInfo getVidStsErrorinfo() {
        return vidStsErrorinfo;
    }

    public void setVidStsErrorinfo(VideoErrorInfo vidStsErrorinfo) {
        this.vidStsErrorinfo = vidStsErrorinfo;
    }



    public void setVodVdnInfo(VodVdnInfo vodVdnInfo) {

        this.vodVdnInfo = vodVdnInfo;

        if(vodVdnInfo!=null){

            // isDrm reads this flag from the bean once it is set, so the bean carries the
            // parameters' DRM choice from here on.
            vodVdnInfo.setVodDrmHlsPriority(param != null && param.isVodDrmHlsPriority());
            vodVdnInfo.setKernelType(isKernelType());
            vodVdnInfo.setMusic(param.isMusic());

        }

    }

    public VodVdnInfo getVodVdnInfo() {
        return vodVdnInfo;
    }

    public void setVodVdnCallUrl(String vodVdnCallUrl) {
        this.vodVdnCallUrl = vodVdnCallUrl;
    }

    public String getVodVdnCallUrl() {
        return vodVdnCallUrl;
    }

    /**
     * 码流节目ID
     */
    public String getVodId() {
        return param == null ? "" : param.getVodId();
    }

    /**
     * 视频名称
     */
    public String getTitle() {
        return param == null ? "" : param.getTitle();
    }

    public String getHlsUrlCdn()
    {
        try 
        {
            String[] urlArray = getVodHlsUrl().split("/",4);
            return urlArray[0]+"//"+urlArray[2];
        }
        catch (Exception e)
        {
            // A URL with fewer than three parts, or any other failure while building the result,
            // yields "".
            return "";
        }
        
    }
    
    /**
     * 默认清晰度
     */
    public String getVodDefaultStream() {
        return vodVdnInfo != null ? vodVdnInfo.getDefault_stream() : "";
    }

    /**
     * 播放地址
     */
    public String getVodHlsUrl() {
        // Empty when there is no VDN info. The host is swapped only when a player host override is
        // returned and there is a URL to swap it in.
        String url = "";
        if(vodVdnInfo != null) {
            String hlsUrl = getPlayerHostUrl();
            url = vodVdnInfo.getHleEncUrl();
            if(!TextUtils.isEmpty(hlsUrl) && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                // String.replace swaps every occurrence of the host text in the URL, not only the
                // host part.
                url = url.replace(host, hlsUrl);
            }
        }

        return url;
    }

    public String urlAddContentId(String vsetTitle) {
        return vodVdnInfo!=null ? vodVdnInfo.urlAddContentId(vsetTitle) : vsetTitle;
    }



    @Override
    public boolean isDrm() {

        // Once VDN info is set, its copied flag decides; before that, the parameters' flag is
        // used.
        if(vodVdnInfo!=null){
            return vodVdnInfo.isVodDrmHlsPriority();
        }else if(param!=null){

            return (param != null) && param.isVodDrmHlsPriority();

        }
        return false;
    }


    /**
     * 是否有版权
     */
    @Override
    public boolean isHasVideoCopyright() {

        return  vodVdnInfo != null ? vodVdnInfo.isVideo() : false;

    }

     /**
      * 是否有声音版权
     */
    @Override
    public boolean isHasAudioCopyright() {
        return   vodVdnInfo != null ? vodVdnInfo.isAudio():false;
    }

    public String getChannel() {
        return  param == null ? "" : param.getChannel();

    }
    public String getFirstClassify() {
        return  param == null ? "" : param.getFirstClassify();

    }
    public String getSecondClassify() {
        return  param == null ? "" : param.getSecondClassify();
    }
    public String getThirdClassify() {

        return  param == null ? "" : param.getThirdClassify();

    }

    /**
     * 视频无版权描述
     */
    @Override
    public String getVideoNoCopyright() {
        return vodVdnInfo != null ? vodVdnInfo.getVideoTips() : "";
    }

    /**
     * 音频无版权描述
     */
    @Override
    public String getAudioNoCopyrigth() {
        return vodVdnInfo != null ? vodVdnInfo.getAudioTips() : "";
    }

    /**
     * 通过后台接口获取视频时长
     */
    public String getVdnDuration() {
        String length = "0";
        VodVideo vodVideo;
        // Falls back to "0" when there is no VDN info, no video part, or an empty total length.
        if(vodVdnInfo !=null &&(vodVideo = vodVdnInfo.getVideo())!= null) {
            String totalLength = vodVideo.getTotalLength();
            if(!TextUtils.isEmpty(totalLength)) {
                length = totalLength;
            }
        }

        return length;
    }

    public String getEm() {
        return  param == null ? "" : param.getEm();

    }
    public String getVsetId() {
        return  param == null ? "" : param.getVsetId();

    }
    public String getVsetTitle() {
        return  param == null ? "" : param.getVsetTitle();

    }




    public String getVToken() {
        return  param == null ? "" : param.getVToken();

    }
    public int getVTokenPos() {

        return  param == null ? 0 : param.getVTokenPos();

    }


    public Object getObject() {
        return mObject;
    }

    public void setObject(Object mObject) {
        this.mObject = mObject;
    }


    public String getPlayerHostUrl() {

        // Returns "" under DRM priority, which makes getVodHlsUrl keep the original host of the
        // VDN URL.
        return param != null && !isVodDrmHlsPriority() ? param.getPlayerHostUrl() : "";
    }

    public boolean isVodDrmHlsPriority() {

        return param != null ? param.isVodDrmHlsPriority() : false;

    }
    public boolean isMusic(){

        return param == null ? false : param.isMusic();
    }

    /**
     * cdndti埋点: vdn接口返回的参数: clientSid
     */
    public String getClientSid(){
        String clientSid = "";
        if(vodVdnInfo != null) {
            clientSid = vodVdnInfo.getClient_sid();
        }
        return clientSid;
    }
    
    public String getVodVdnChannel()
    {
        return vodVdnInfo!=null ? vodVdnInfo.getPlay_channel() : "";
        
    }

}
