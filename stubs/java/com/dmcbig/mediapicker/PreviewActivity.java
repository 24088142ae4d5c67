/* Stand-in for the dmcbig MediaPicker library (not served by the Maven registry here): shows the
 * files of the "pre_raw_List" extra (ArrayList<Media>) one under another in a scroll view, images
 * decoded with BitmapFactory (subsampled to at most 1024 px) and videos by name. Views are built in
 * code, no resources needed. */
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dmcbig.mediapicker.entity.Media;

import java.util.List;

public class PreviewActivity extends Activity {
    public static final String PRE_RAW_LIST = "pre_raw_List";
    private static final int MAX_SIDE = 1024;

    private List<Media> mMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMedia = PickerActivity.mediaList(getIntent().getExtras() == null ? null
                : getIntent().getExtras().get(PRE_RAW_LIST));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        for (Media m : mMedia) {
            TextView label = new TextView(this);
            label.setText(m.name != null ? m.name : m.path);
            column.addView(label);
            Bitmap bitmap = m.mediaType == Media.MEDIA_TYPE_VIDEO ? null : decode(m.path);
            if (bitmap != null) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                column.addView(image);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
