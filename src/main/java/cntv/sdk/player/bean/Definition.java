/*
 * Enumerates quality labels, each pairing a display string with an integer order value.
 */
package cntv.sdk.player.bean;

public enum Definition {

    AD("AD", 0),
    PD("PD", 1),
    LD("LD", 2),
    STD("STD", 3),
    HD("HD", 4),
    SD("SD", 5),
    HSD("HSD", 6),
    /**
     * Order 7 is unused, so orders are not contiguous, and this name starts with a digit while the
     * constant's name does not.
     */
    K2("2K", 8),
    K4("4K", 9),
    OD("OD", 10),
    SQ("SQ", 11),
    HQ("HQ", 12),
    AUDIO("AUDIO", 13),
    ;

    private String name;
    private int order;

    Definition(String name, int order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
