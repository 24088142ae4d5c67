/*
 * Plain holder for one bitrate option: a name, an integer rate and a description. Each field has a
 * getter and a setter, and toString prints all three for logging.
 */
package cntv.sdk.player.bean;

/**
 * One bitrate offered for a definition: its name, rate and description.
 */
public class BitrateBean {

    private String name;
    private int bitrate;
    private String description;

    /**
     * The empty constructor leaves name and description null and bitrate 0 until the setters fill
     * them.
     */
    public BitrateBean() {
    }

    public BitrateBean(String name, int bitrate, String description) {
        this.name = name;
        this.bitrate = bitrate;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BitrateBean{name='" + name + "', bitrate=" + bitrate + ", description='" + description + "'}";
    }
}
