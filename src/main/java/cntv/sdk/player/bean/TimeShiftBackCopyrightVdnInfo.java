/* Player SDK: the VDN copyright answer for a time-shift or back program; it has the shape of the
 * live channel answer. */
package cntv.sdk.player.bean;

public class TimeShiftBackCopyrightVdnInfo extends LiveVdnInfo {
}
