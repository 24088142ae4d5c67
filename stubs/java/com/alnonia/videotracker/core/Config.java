/* Stand-in for the video tracker SDK's online configuration (not served by the Maven registry
 * here): the config source URLs are only kept; nothing is downloaded. */
package com.alnonia.videotracker.core;

public class Config {
    private static final Config INSTANCE = new Config();

    private String configSource;
    private String backupConfigSource;

    public static Config getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSource(String url) {
        configSource = url;
    }

    public synchronized void setBackupConfigSource(String url) {
        backupConfigSource = url;
    }

}
