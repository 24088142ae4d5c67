/*
 * Carries one playback error: a type, the stage it happened in, a code, a message and an optional
 * detail map. The setters for the first four return this, so calls can be chained; setMap does
 * not.
 */
package cntv.sdk.player.Info;

import cntv.sdk.player.http.ErrorCodeResult;

import java.util.Map;

public class VideoErrorInfo {
    private int type; //点播or直播
    private String stageFlag;//错误所处阶段
    private String code;//错误code
    private String message;//错误msg
    private Map<String, String> map = null;//用于区别错误具体的描述

    public VideoErrorInfo() {

    }

    /**
     * Copies code and message from errorCodeResult, which must not be null.
     */
    public VideoErrorInfo(int type, String stageFlag, ErrorCodeResult errorCodeResult) {
        setType(type);
        setStageFlag(stageFlag);
        setCode(errorCodeResult.getCode());
        setMessage(errorCodeResult.getMessage());
    }


    public int getType() {
        return type;
    }

    public VideoErrorInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getStageFlag() {
        return stageFlag;
    }

    public VideoErrorInfo setStageFlag(String stageFlag) {
        this.stageFlag = stageFlag;
        return this;
    }

    public String getCode() {
        return code;
    }

    public VideoErrorInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public VideoErrorInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        // The map is left out of this text, and type is quoted like the string fields.
        return "VideoErrorInfo{" +
                "type='" + type + '\'' +
                ", stageFlag='" + stageFlag + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
