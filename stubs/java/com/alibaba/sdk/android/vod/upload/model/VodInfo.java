/* Stand-in for the Aliyun VOD upload SDK (not served by the Maven registry here): the metadata an
 * uploaded file is stored with. */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String userData;

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
