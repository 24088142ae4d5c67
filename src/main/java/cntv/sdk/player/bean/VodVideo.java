/*
 * Holds a video's total length, stored as a string and null until set.
 */
package cntv.sdk.player.bean;

public class VodVideo {
    private String  totalLength;

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }
}
