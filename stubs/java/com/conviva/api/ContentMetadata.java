/* Stand-in for the Conviva video analytics SDK (not served by the Maven registry here): the
 * description of the watched stream that a monitoring session is opened with. */
package com.conviva.api;

import java.util.HashMap;
import java.util.Map;

public class ContentMetadata {
    public enum StreamType {
        UNKNOWN, LIVE, VOD
    }

    public String assetName;
    public String applicationName;
    public String viewerId;
    public String streamUrl;
    public StreamType streamType = StreamType.UNKNOWN;
    /** Content length in seconds; -1 when unknown. */
    public int duration = -1;
    public Map<String, String> custom = new HashMap<>();

    public ContentMetadata() {
    }

    /** Field-by-field copy, so a session keeps the values it was given. */
    public ContentMetadata(ContentMetadata other) {
        assetName = other.assetName;
        applicationName = other.applicationName;
        viewerId = other.viewerId;
        streamUrl = other.streamUrl;
        streamType = other.streamType;
        duration = other.duration;
        custom = other.custom == null ? null : new HashMap<>(other.custom);
    }

    @Override
    public String toString() {
        return "ContentMetadata{assetName=" + assetName + ", applicationName=" + applicationName
                + ", viewerId=" + viewerId + ", streamUrl=" + streamUrl + ", streamType=" + streamType
                + ", duration=" + duration + ", custom=" + custom + "}";
    }
}
