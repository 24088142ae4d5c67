/*
 * Wraps a response code and a list of EpgProgram entries, and finds the entry playing at a given
 * time.
 */
package cntv.sdk.player.bean;

import cntv.sdk.player.util.HttpUrlParser;
import cntv.sdk.player.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeShiftEpg {
    int code;
    List<EpgProgram> EPG;

    public int getCode() {
        return code;
    }

    public List<EpgProgram> getEPG() {
        // Returns a fresh empty list when EPG is null. That list is not stored, so adding to it
        // leaves EPG unchanged.
        return EPG == null ? new ArrayList<>() : EPG;
    }

    public EpgProgram getEpgProgram(long currentTimeMillis) {
        List<EpgProgram> program = getEPG();
        int size = program.size();
        for (int i = 0; i < size; i++) {
            EpgProgram inf = program.get(i);
            long programTime = TimeUtil.toEpgTime(currentTimeMillis);
            // Start and end are read as plain numbers here, not through TimeUtil.parseEpgTime, and
            // a non-numeric value counts as 0. With an end of 0, the entry only matches a negative
            // programTime.
            long startTime = HttpUrlParser.isNumeric(inf.getStartTime()) ? Long.valueOf(inf.getStartTime()) : 0;
            long endTime = HttpUrlParser.isNumeric(inf.getEndTime()) ? Long.valueOf(inf.getEndTime()) : 0;
            // Scans in list order and returns the first entry whose half-open range holds the
            // time, so with overlapping entries the earlier one wins.
            if (startTime <= programTime && programTime < endTime) {
                return inf;
            }
        }
        // Null when no entry matches, including when the list is empty.
        return null;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEPG(List<EpgProgram> EPG) {
        this.EPG = EPG;
    }

    @Override
    public String toString() {
        return "TimeShiftEpg{" +
                "EPG=" + EPG +
                ", code=" + code +
                '}';
    }
}
