package cn.ixtato.app.baselib.utils;

import android.content.Context;

import com.mob.tools.utils.ResHelper;

public class ResourcesUtils {
    /**
     * 将mipmap图片资源名，转为资源id
     * @param context 上下文
     * @param imageName 原始资源名字
     * @return 资源id
     */
    public static int getBitmapRes(Context context, String imageName) {
        // Resolves a drawable name to its id within the "mipmap" resource type.
        return ResHelper.getResId(context,"mipmap",imageName);
    }
}
