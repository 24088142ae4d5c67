/*
 * Compact schedule holder: a string c and a list ct of entries. Each entry carries start and end
 * time strings and an updated flag. Entries are non-static inner classes, so each needs an
 * enclosing SmallEpgBean instance to be created.
 */
package cntv.sdk.player.bean;

import cntv.sdk.player.util.TimeUtil;

import java.util.List;

public class SmallEpgBean {
    private String c = "";
    /**
     * Null until setCt is called; there is no empty-list fallback.
     */
    private List<SmallEpgProgram> ct;

    public String getC() {
        return c;
    }

    public List<SmallEpgProgram> getCt() {
        return ct;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCt(List<SmallEpgProgram> ct) {
        this.ct = ct;
    }

    public class SmallEpgProgram {
        private String startTime = "";
        private String endTime = "";
        private boolean isUpdated = false;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public boolean isCurrentPlay(long timeInSeconds) {
            long currentTime = TimeUtil.toEpgTime(timeInSeconds);
            // Same half-open test as EpgProgram.isCurrentPlay: start inclusive, end exclusive.
            return TimeUtil.parseEpgTime(startTime) <= currentTime && currentTime < TimeUtil.parseEpgTime(endTime);
        }

        public boolean isUpdated() {
            return isUpdated;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setUpdated(boolean updated) {
            isUpdated = updated;
        }
    }
}
