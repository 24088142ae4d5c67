package cn.ixtato.app.componentaccount.constans;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    /**
     * The app's own folder on external storage (logs, downloads). Ends with a separator.
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ipanda" + File.separator;
}
