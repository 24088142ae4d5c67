/* Stand-in for the Aliyun VOD upload SDK (not served by the Maven registry here): no upload service
 * is reached. Files are queued in memory; while started, each queued file is "uploaded" in order by
 * reading its size and reporting onUploadStarted, onUploadProgress(size, size) and onUploadSucceed
 * (or onUploadFailed with code "FileNotExist" for a missing file) through the callback on the main
 * looper. Files added while started are picked up too. */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a queue and per-file statuses only; the credentials stored by init and resumeWithToken are
 * read back only through the two getters and sign no request. The real SDK uploads to cloud
 * storage and calls onUploadTokenExpired, onUploadRetry and onUploadRetryResume when a token
 * expires or a transfer is retried, but this stub never calls any of those three.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private VODUploadCallback mCallback;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private String mExpireTime;
    private boolean mStarted;
    private boolean mStepPosted;

    public VODUploadClientImpl(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public synchronized void init(String accessKeyId, String accessKeySecret, String securityToken,
            String expireTime, VODUploadCallback callback) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
        mSecurityToken = securityToken;
        mExpireTime = expireTime;
        mCallback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, endpoint, bucket, object, vodInfo));
        scheduleStep();
    }

    @Override
    public synchronized void start() {
        mStarted = true;
        scheduleStep();
    }

    @Override
    public synchronized void stop() {
        mStarted = false;
        for (UploadFileInfo info : mFiles) {
            if (info.getStatus() == UploadFileInfo.Status.UPLOADING) {
                info.setStatus(UploadFileInfo.Status.INIT);
            }
        }
    }

    @Override
    public synchronized void clearFiles() {
        mFiles.clear();
    }

    @Override
    public synchronized void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken,
            String expireTime) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
        mSecurityToken = securityToken;
        mExpireTime = expireTime;
        scheduleStep();
    }

    @Override
    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(mFiles);
    }

    public synchronized String getAccessKeyId() {
        return mAccessKeyId;
    }

    public synchronized String getSecurityToken() {
        return mSecurityToken;
    }

    private void scheduleStep() {
        if (mStarted && !mStepPosted) {
            mStepPosted = true;
            mMainHandler.post(this::step);
        }
    }

    /** Uploads the next queued file on the main looper, then schedules the one after it. */
    private void step() {
        UploadFileInfo info = null;
        VODUploadCallback callback;
        synchronized (this) {
            mStepPosted = false;
            if (!mStarted) {
                return;
            }
            for (UploadFileInfo f : mFiles) {
                if (f.getStatus() == UploadFileInfo.Status.INIT) {
                    info = f;
                    break;
                }
            }
            if (info == null) {
                return;
            }
            info.setStatus(UploadFileInfo.Status.UPLOADING);
            callback = mCallback;
        }
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        File file = info.getFilePath() == null ? null : new File(info.getFilePath());
        synchronized (this) {
            if (info.getStatus() != UploadFileInfo.Status.UPLOADING) {
                scheduleStep();
                return;
            }
            info.setStatus(file != null && file.isFile() ? UploadFileInfo.Status.SUCCESS
                    : UploadFileInfo.Status.FAILURE);
        }
        if (callback != null) {
            if (info.getStatus() == UploadFileInfo.Status.SUCCESS) {
                long size = file.length();
                callback.onUploadProgress(info, size, size);
                callback.onUploadSucceed(info);
            } else {
                callback.onUploadFailed(info, "FileNotExist", "file not found: " + info.getFilePath());
            }
        }
        synchronized (this) {
            scheduleStep();
        }
    }
}
