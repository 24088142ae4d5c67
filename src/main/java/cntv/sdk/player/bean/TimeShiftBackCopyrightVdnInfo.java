package cntv.sdk.player.bean;

/**
 * The VDN copyright answer for a time-shift or back program; it has the shape of the live channel
 * answer.
 */
public class TimeShiftBackCopyrightVdnInfo extends LiveVdnInfo {
}
