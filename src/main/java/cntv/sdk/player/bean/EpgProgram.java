package cntv.sdk.player.bean;

import cntv.sdk.player.util.TimeUtil;

public class EpgProgram {
    /**
     * These String fields start as empty strings, so their getters return "" rather than null
     * until a setter stores null.
     */
    private String seqId = "";
    private String matchkey = "";
    private String programId = "";
    private String title = "";
    private String channelId = "";
    private String startTime = "";
    private String endTime = "";
    private String eventType = "";
    private String eventId = "";
    private String bindVsetid = "";
    private String bindVideoid = "";
    private String bindMid = "";
    private String bindVsetdesc = "";
    /**
     * playLength and firstPlayFlag default to 0 until set.
     */
    private int playLength;
    private int firstPlayFlag;
    private TimeShiftBackCopyrightVdnInfo copyrightVdnInfo;
    /**
     * Unlike the other String fields this one has no "" default, so it is null until set.
     */
    private String copyrightVdnCallUrl;


    public String getBindMid() {
        return bindMid;
    }

    public String getBindVideoid() {
        return bindVideoid;
    }

    public String getBindVsetdesc() {
        return bindVsetdesc;
    }

    public String getBindVsetid() {
        return bindVsetid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCopyrightVdnCallUrl() {
        return copyrightVdnCallUrl;
    }

    public TimeShiftBackCopyrightVdnInfo getCopyrightVdnInfo() {
        return copyrightVdnInfo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public int getFirstPlayFlag() {
        return firstPlayFlag;
    }

    public String getMatchkey() {
        return matchkey;
    }

    public int getPlayLength() {
        return playLength;
    }

    public String getProgramId() {
        return programId;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }


    // 當前直播節目
    public boolean isCurrentPlay(long timeInSeconds) {
        // Start and end are stored as strings, so each side goes through TimeUtil: the seconds
        // value through toEpgTime and the stored times through parseEpgTime, and the results are
        // compared as longs.
        long currentTime = TimeUtil.toEpgTime(timeInSeconds);
        // The range is half-open, with start inclusive and end exclusive. With a parsed start of
        // 100 and end of 200, values 100 through 199 match and 200 does not. For back-to-back
        // entries, the boundary instant therefore belongs only to the later one.
        return TimeUtil.parseEpgTime(startTime) <= currentTime && currentTime < TimeUtil.parseEpgTime(endTime);
    }

    public void setBindMid(String bindMid) {
        this.bindMid = bindMid;
    }

    public void setBindVideoid(String bindVideoid) {
        this.bindVideoid = bindVideoid;
    }

    public void setBindVsetdesc(String bindVsetdesc) {
        this.bindVsetdesc = bindVsetdesc;
    }

    public void setBindVsetid(String bindVsetid) {
        this.bindVsetid = bindVsetid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCopyrightVdnCallUrl(String copyrightVdnCallUrl) {
        this.copyrightVdnCallUrl = copyrightVdnCallUrl;
    }

    public void setCopyrightVdnInfo(TimeShiftBackCopyrightVdnInfo copyrightVdnInfo) {
        this.copyrightVdnInfo = copyrightVdnInfo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFirstPlayFlag(int firstPlayFlag) {
        this.firstPlayFlag = firstPlayFlag;
    }

    public void setMatchkey(String matchkey) {
        this.matchkey = matchkey;
    }

    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "EpgProgram{" +
                "seqId='" + seqId + '\'' +
                ", matchkey='" + matchkey + '\'' +
                ", programId='" + programId + '\'' +
                ", title='" + title + '\'' +
                ", channelId='" + channelId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", eventType='" + eventType + '\'' +
                ", eventId='" + eventId + '\'' +
                ", bindVsetid='" + bindVsetid + '\'' +
                ", bindVideoid='" + bindVideoid + '\'' +
                ", bindMid='" + bindMid + '\'' +
                ", bindVsetdesc='" + bindVsetdesc + '\'' +
                ", playLength=" + playLength +
                ", firstPlayFlag=" + firstPlayFlag +
                ", copyrightVdnInfo=" + copyrightVdnInfo +
                ", copyrightVdnCallUrl='" + copyrightVdnCallUrl + '\'' +
                '}';
    }
}
