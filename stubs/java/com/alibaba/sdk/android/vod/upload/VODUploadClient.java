/* Stand-in for the Aliyun VOD upload SDK (not served by the Maven registry here): the upload queue
 * API the app uses. */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.List;

public interface VODUploadClient {
    void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
            VODUploadCallback callback);

    void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo);

    void start();

    void stop();

    void clearFiles();

    void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime);

    List<UploadFileInfo> listFiles();
}
