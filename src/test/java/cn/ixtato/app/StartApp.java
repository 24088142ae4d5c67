package cn.ixtato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start: what the phone does when the app's icon is tapped. The manifest's application is
 * created, the launcher activity opens from a MAIN/LAUNCHER intent, the clock runs past the
 * splash, and the screen that shows is printed with its visible texts and saved as
 * target/start.png. Run it with: mvn -q test -Dtest=StartApp (add -Dstart.guideSeen=true to
 * mark the guide as seen first, as on a later run, so that the splash opens the home screen)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        if (Boolean.getBoolean("start.guideSeen")) {
            SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Phone.launch(SplashActivity.class, launcher);
        activity = Phone.follow(activity, 1500);
        Phone.settle(3000);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : Phone.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
