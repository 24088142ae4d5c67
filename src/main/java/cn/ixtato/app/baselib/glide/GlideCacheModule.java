/*
 * Configures Glide when it starts: bitmaps are decoded preferring ARGB_8888, and the disk cache is
 * kept in a GlideCache folder under the application's disk files directory.
 */
package cn.ixtato.app.baselib.glide;

import android.content.Context;

import cn.ixtato.app.baselib.base.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCacheModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        String downloadDirectoryPath = BaseApplication.getInstance().getDiskFilesDir() + "/GlideCache";
        // DiskLruCacheFactory reads this as a byte limit, so the cache holds about 200 MB before
        // evicting least recently used entries.
        int cacheSize = 200000000;
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
