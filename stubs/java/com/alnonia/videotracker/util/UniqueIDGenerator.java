/* Stand-in for the video tracker SDK's id generator (not served by the Maven registry here): a
 * random UUID per call. */
package com.alnonia.videotracker.util;

import java.util.UUID;

public class UniqueIDGenerator {
    public static String Generate() {
        return UUID.randomUUID().toString();
    }
}
