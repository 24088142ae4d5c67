/*
 * Walks every network interface once and turns each usable hardware address into text with format.
 * isZero and the empty and null checks decide which addresses are usable. The first usable wlan0
 * address ends the walk at once; otherwise the first usable address of any other interface is kept
 * and returned after the loop.
 */
package cntv.sdk.player.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's Wi-Fi MAC address as upper-case hex pairs joined by "-", read from the network
 * interfaces (wlan0 first, then any other with a hardware address); null when none can be read.
 */
public final class MacAddressUtil {

    private MacAddressUtil() {
    }

    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            String other = null;
            for (NetworkInterface ni : all) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces with a null, empty or all-zero address are skipped, so none of them
                // can become the result or the fallback.
                if (mac == null || mac.length == 0 || isZero(mac)) {
                    continue;
                }
                String text = format(mac);
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    return text;
                }
                // Only the first usable non-wlan0 interface in enumeration order is kept, and it
                // is returned only if no wlan0 turns up.
                if (other == null) {
                    other = text;
                }
            }
            return other;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isZero(byte[] mac) {
        for (byte b : mac) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String format(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append('-');
            }
            // Masking with 0xff reads the byte as unsigned, so byte -2 prints as FE rather than a
            // negative number.
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }
}
