/*
 * Builds the VideoErrorInfo objects that report a failed playback step, one static factory per
 * kind of failure, with no state shared between calls. Each result carries a caller-supplied type,
 * a stage flag such as "V", "M", "C", "D", "P" or "K", and a code that usually starts with that
 * flag. A failed HTTP call is turned into a code and message by asking the HttpResponse for them
 * against ErrorCodeMap.getDefault(). A failed VDN answer is judged from the parsed bean's fields,
 * and player, DRM and P2P callbacks are formatted from their what and extra integers.
 */
package cntv.sdk.player.Info;

import android.text.TextUtils;

import cntv.sdk.player.bean.LiveVdnInfo;
import cntv.sdk.player.bean.TimeShiftBackCopyrightVdnInfo;
import cntv.sdk.player.bean.VodVdnInfo;
import cntv.sdk.player.http.ErrorCodeMap;
import cntv.sdk.player.http.ErrorCodeResult;
import cntv.sdk.player.http.HttpResponse;

import java.util.Map;

/**
 * Player 错误处理类
 */
public class VideoErrorInfoHelper {
    /**
     * CN sdk错误
     */
    public static VideoErrorInfo getAuthErrorCode(int type, HttpResponse httpResponse){
        // The mapped code gets an "sdkAuth-" prefix, so a mapped code of "500" becomes
        // "sdkAuth-500", while the message passes through as mapped.
        ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
        String code = errorCodeResult.getCode();
        String message = errorCodeResult.getMessage();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("sdkAuth");
        info.setCode("sdkAuth"+"-"+code);
        info.setMessage(message);
        return info;
    }

    public static VideoErrorInfo getAuthErrorInfo(int type, String code,String message){
        // Unlike getAuthErrorCode, the caller's code is stored as given, with no "sdkAuth-"
        // prefix; only the stage flag marks it as an auth failure.
        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        return info.setCode(code).setMessage(message).setStageFlag("sdkAuth");
    }

    /**
     * 点播拉流鉴权
     */
    public static VideoErrorInfo getPlayAuthErrorInfo(int type,HttpResponse httpResponse){
        ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
        String code = errorCodeResult.getCode();
        String message = errorCodeResult.getMessage();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("M-playAuth");
        // No hyphen follows the prefix here, so a mapped code of "500" becomes "M-playAuth500".
        info.setCode("M-playAuth"+code);
        info.setMessage(message);

        return info;
    }

    public static VideoErrorInfo getLiveAudioNoHls6ErrorCode(int type){
        // Fixed code "V-4009" with an empty message, so no response data is needed.
        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("V");
        info.setCode("V-"+4009).setMessage("");

        return info;
    }

    public static VideoErrorInfo getHttpErrorInfo(int type,HttpResponse httpResponse){
        // The mapped code and message are stored unchanged and no stage flag is set, unlike the
        // other HTTP-based factories here.
        ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
        String code = errorCodeResult.getCode();
        String message = errorCodeResult.getMessage();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setCode(code);
        info.setMessage(message);

        return info;
    }

    public static VideoErrorInfo getVDNErrorCodeF(int type, HttpResponse httpResponse){
        // Same mapping as getHttpErrorInfo but tagged as the VDN stage, so a mapped "404" becomes
        // "V-404".
        ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
        String code = errorCodeResult.getCode();
        String message = errorCodeResult.getMessage();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("V");
        info.setCode("V-"+code);
        info.setMessage(message);

        return info;
    }

    /**
     * The checks run in order and the first match wins: a play value of "0" is reported before a
     * missing hls1 address, and anything else falls through to "V-9999".
     */
    public static VideoErrorInfo getLiveVDNErrorCodeS(int type, LiveVdnInfo vdnInfo){
        String hls1 = vdnInfo.getHls1();
        String ack = vdnInfo.getAck();
        String publics = vdnInfo.getPublics();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("V");

        if (TextUtils.equals(vdnInfo.getPlay(), "0")) {
            // This code uses an underscore rather than a hyphen, and the message joins status and
            // video tip with a plus sign, so status "2" and tip "x" give "2+x".
            info.setCode("V"+"_play0");
            info.setMessage(vdnInfo.getStatus()+"+"+vdnInfo.getVideoTips());
        }else if(TextUtils.isEmpty(hls1)){
            // Only the non-empty fields are appended, with no separator between them, so ack "yes"
            // and publics "1" give "ack:yespublic:1".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(ack)){
                sb.append("ack:");
                sb.append(ack);
            }
            if (!TextUtils.isEmpty(hls1)){
                sb.append("hls1:");
                sb.append(hls1);
            }
            if (!TextUtils.isEmpty(publics)){
                sb.append("public:");
                sb.append(publics);
            }

            info.setCode("V-"+4010);
            info.setMessage(sb.toString());

        } else {
            info.setCode("V-9999");
            info.setMessage("未知错误");
        }


        return info;

    }

    /**
     * The code is decided from ack first, then status. An ack other than "yes" (ignoring case,
     * null included) gives "V-4001". With ack "yes", status "1" gives "V-4006" when the HLS URL or
     * publics is empty and "V-9999" when all are present, and any other status gives "V-4023".
     */
    public static VideoErrorInfo getVodVDNErrorCodeS(int type, VodVdnInfo vdnInfo){
        String ack = vdnInfo.getAck();
        String status = vdnInfo.getStatus();
        String hls_url = vdnInfo.getHleEncUrl();
        String publics = vdnInfo.getPublics();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("V");
        if (!"yes".equalsIgnoreCase(ack)) {
            info.setCode("V-"+4001);
            // A null status is written as an empty string, so the message is just "status:".
            info.setMessage("status:" + (status == null ? "" : status));
        } else {
            if ("1".equals(status)) {
                if (TextUtils.isEmpty(ack) || TextUtils.isEmpty(hls_url) || TextUtils.isEmpty(publics)){
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(ack)){
                        sb.append("ack:");
                        sb.append(ack);
                    }
                    if (!TextUtils.isEmpty(hls_url)){
                        sb.append("hls_url:");
                        sb.append(hls_url);
                    }
                    if (!TextUtils.isEmpty(publics)){
                        sb.append("public:");
                        sb.append(publics);
                    }

                    info.setCode("V-"+4006);
                    info.setMessage(sb.toString());
                }else{
                    info.setCode("V-9999");
                    info.setMessage("未知错误");
                }

            } else {
                info.setCode("V-"+4023);
                info.setMessage("status:" + (status == null ? "" : status));
            }
        }

        if (info.getCode() == "V-4001" || info.getCode() == "V-4023") {
            String videoTip = vdnInfo.getVideoTips();
            // When the VDN bean has no video tip, the status text set above is kept.
            if (videoTip != null) {
                info.setMessage(videoTip);
            }

        }

        return info;

    }

    /**
     * The code is always "M-9999"; only the message varies, quoting the ack value or reporting it
     * as empty.
     */
    public static VideoErrorInfo getBackCopyrightErrorCodeS(int type,TimeShiftBackCopyrightVdnInfo vdnInfo){
        String ack = vdnInfo.getAck();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("M");
        info.setCode("M-9999").setMessage(TextUtils.isEmpty(ack) ? "ack值为空" : "ack="+ack);
        return info;
    }
    public static VideoErrorInfo getTimeShiftBackCopyrightErrorCodeF(int type,HttpResponse httpResponse){
        // The mapped code gets an "M-" prefix, so "500" becomes "M-500".
        ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
        String code = errorCodeResult.getCode();
        String message = errorCodeResult.getMessage();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("M");
        info.setCode("M-" + code);
        info.setMessage(message);
        return info;
    }



    public static VideoErrorInfo getTimeShiftCopyrightErrorCodeS(int type,TimeShiftBackCopyrightVdnInfo vdnInfo){
        String ack = vdnInfo.getAck();

        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("M");
        info.setCode("M-9999").setMessage(TextUtils.isEmpty(ack) ? "ack值为空" : "ack="+ack);
        return info;
    }

    public static VideoErrorInfo getTimeShiftBackNoHls4ErrorCode(int type){
        // Fixed code "V-4008" with an empty message.
        VideoErrorInfo info = new VideoErrorInfo();
        info.setType(type);
        info.setStageFlag("V");
        info.setCode("V-"+"4008");
        info.setMessage("");
        return info;
    }
    public static VideoErrorInfo getVodM3u8ErrorCode(int type, HttpResponse httpResponse) {

        VideoErrorInfo info = null;
        // A successful HTTP response still lands here when its body could not be used, so the code
        // is the fixed "C-4005" and the raw body becomes the message.
        if (httpResponse.isSuccessful()) {
            info = new VideoErrorInfo();
            info.setType(type);
            info.setStageFlag("C");
            info.setCode("C-" + 4005);
            info.setMessage(httpResponse.getResponseString());

        } else {
            // A failed response has its mapped code prefixed with "C-".
            ErrorCodeResult errorCodeResult = httpResponse.getCode(ErrorCodeMap.getDefault());
            String code = errorCodeResult.getCode();
            String message = errorCodeResult.getMessage();

            info = new VideoErrorInfo();
            info.setType(type);
            info.setStageFlag("C");
            info.setCode("C-" + code);
            info.setMessage(message);

        }

        return info;
    }

    //参数校验
    public static VideoErrorInfo getCheckParamErrorCode(String errorMessage) {
        // No type is set here, so the result keeps whatever default VideoErrorInfo gives it.
        VideoErrorInfo errorInfo = new VideoErrorInfo();
        errorInfo.setStageFlag("V");
        errorInfo.setCode("V-" + 4011);
        errorInfo.setMessage(errorMessage);
        return errorInfo;
    }

    //drm error
    public static VideoErrorInfo getDrmErrorCode(int type,int what, int extra) {
        VideoErrorInfo errorInfo = new VideoErrorInfo();
        errorInfo.setType(type);
        errorInfo.setStageFlag("D");
        // Both numbers are made positive, so what -3 and extra 2 give "D-3-2"; Math.abs leaves
        // Integer.MIN_VALUE negative, so that one value keeps its minus sign.
        errorInfo.setCode("D-" + Math.abs(what) +"-"+Math.abs(extra)).setMessage("");
        return errorInfo;
    }

    //p2p error
    public static VideoErrorInfo getP2PErrorCode(int type,int what, int extra) {
        VideoErrorInfo errorInfo = new VideoErrorInfo();
        errorInfo.setType(type);
        errorInfo.setStageFlag("P");
        // Same format as the DRM code under the "P" flag, so what 5 and extra -1 give "P-5-1".
        errorInfo.setCode("P-" + Math.abs(what) +"-"+Math.abs(extra)).setMessage("");
        return errorInfo;
    }



    public static VideoErrorInfo getPlayerErrorCode(int type, int what, int extra, String errorMessage, Map<String, String> map) {
        VideoErrorInfo errorInfo = new VideoErrorInfo();
        errorInfo.setType(type);
        // A null map leaves the default map of the new VideoErrorInfo untouched.
        if (map != null){
            errorInfo.setMap(map);
        }
        // extra is checked first. Each listed value maps to a fixed "C" code for a server-side
        // HTTP failure, and only unmatched values reach the what-based rules in the default
        // branch.
        switch (extra) {
            case -808465656:
                errorInfo.setStageFlag("C").setCode("C-400");
                errorInfo.setMessage("服务器400 what:" + what + "extra:" + extra);
                break;

            case -825242872:
                errorInfo.setStageFlag("C").setCode("C-401");
                errorInfo.setMessage("服务器401 what:" + what + "extra:" + extra);
                break;

            case -858797304:
                errorInfo.setStageFlag("C").setCode("C-403");
                errorInfo.setMessage("服务器403 what:" + what + "extra:" + extra);
                break;

            case -1381258232:
                errorInfo.setStageFlag("C").setCode("C-4041");
                errorInfo.setMessage("视频流没找到 what:" + what + "extra:" + extra);
                break;

            case -875574520:
                errorInfo.setStageFlag("C").setCode("C-4042");
                errorInfo.setMessage("服务器404 what:" + what + "extra:" + extra);
                break;

            case -1482175736:
                errorInfo.setStageFlag("C").setCode("C-499");
                errorInfo.setMessage("服务器返回4xx其它错误 what:" + what + "extra:" + extra);
                break;

            case -1482175992:
                errorInfo.setStageFlag("C").setCode("C-599");
                errorInfo.setMessage("服务器返回5xx其它错误 what:" + what + "extra:" + extra);
                break;

            default:

                // what values from 2010 to 2030 inclusive are reported as DRM errors, so what 2015
                // and extra -7 give "D-2015-7".
                if (what >= 2010 && what <= 2030) {// drm 错误区间
                    errorInfo.setStageFlag("D").setCode("D-" + Math.abs(what) + "-" + Math.abs(extra));
                    errorInfo.setMessage("drm错误 what:" + what + "extra:" + extra);
                }else{
                    String code = "K-" + Math.abs(what)+"-"+Math.abs(extra);
                    // Other values give a "K" code such as "K-1-3" for what -1 and extra 3, with
                    // message "what:-1-extra:3". Only what 6000 uses the caller's errorMessage
                    // instead.
                    if (what != 6000) {
                        errorInfo.setStageFlag("K").setCode(code).setMessage("what:" + what + "-" + "extra:" + extra);
                    } else {
                        errorInfo.setStageFlag("K").setCode(code).setMessage(errorMessage);

                    }
                }
                break;
        }
        return errorInfo;
    }


}
