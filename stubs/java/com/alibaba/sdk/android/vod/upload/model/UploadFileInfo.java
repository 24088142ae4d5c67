/* Stand-in for the Aliyun VOD upload SDK (not served by the Maven registry here): one queued file
 * (local path, target endpoint/bucket/object key, metadata) and its upload status. */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    public enum Status {
        INIT, UPLOADING, SUCCESS, FAILURE
    }

    private String filePath;
    private String endpoint;
    private String bucket;
    private String object;
    private VodInfo vodInfo;
    private volatile Status status = Status.INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    /** The object key the file is stored under. */
    public String getObject() {
        return object;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
