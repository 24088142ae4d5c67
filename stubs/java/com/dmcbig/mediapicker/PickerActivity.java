/* Stand-in for the dmcbig MediaPicker library (not served by the Maven registry here): a plain
 * multiple-choice list of the image and/or video files (by extension, per "select_mode") found in
 * the directory named by the "media_dir" extra, or else in the public DCIM, Pictures and Movies
 * directories, newest first and no larger than "max_select_size" bytes. Entries of "default_list"
 * start checked; at most "max_select_count" can be checked. The done button finishes with
 * RESULT_CODE (19901026) and the checked files as ArrayList<Media> under "select_result"; back
 * finishes with RESULT_CANCELED. Views are built in code, no resources needed. */
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PickerActivity extends Activity {
    public static final String SELECT_MODE = "select_mode";
    public static final String MAX_SELECT_SIZE = "max_select_size";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    /** Optional: the directory to list instead of the public media directories. */
    public static final String MEDIA_DIR = "media_dir";
    public static final int RESULT_CODE = 19901026;
    public static final int PICKER_IMAGE = 100;
    public static final int PICKER_IMAGE_VIDEO = 101;
    public static final int PICKER_VIDEO = 102;

    private static final Set<String> IMAGE_EXT = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "webp", "bmp"));
    private static final Set<String> VIDEO_EXT = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "mov", "avi", "webm", "m4v"));

    private final List<Media> mMedia = new ArrayList<>();
    private ListView mList;
    private TextView mTitle;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mode = intent.getIntExtra(SELECT_MODE, PICKER_IMAGE_VIDEO);
        long maxSize = number(intent, MAX_SELECT_SIZE, Long.MAX_VALUE);
        mMaxCount = (int) number(intent, MAX_SELECT_COUNT, 40);
        List<Media> defaults = mediaList(intent.getExtras() == null ? null : intent.getExtras().get(DEFAULT_SELECTED_LIST));

        List<File> dirs = new ArrayList<>();
        String dir = intent.getStringExtra(MEDIA_DIR);
        if (dir != null) {
            dirs.add(new File(dir));
        } else {
            dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        }
        List<File> files = new ArrayList<>();
        for (File d : dirs) {
            collect(d, mode, maxSize, files, 0);
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        Set<String> paths = new HashSet<>();
        for (File f : files) {
            if (paths.add(f.getAbsolutePath())) {
                mMedia.add(toMedia(f));
            }
        }
        for (Media m : defaults) {
            if (m.path != null && paths.add(m.path)) {
                mMedia.add(m);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        root.addView(mTitle);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> labels = new ArrayList<>();
        for (Media m : mMedia) {
            labels.add(m.name);
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done);
        setContentView(root);

        for (Media m : defaults) {
            for (int i = 0; i < mMedia.size(); i++) {
                if (mMedia.get(i).path != null && mMedia.get(i).path.equals(m.path)
                        && mList.getCheckedItemCount() < mMaxCount) {
                    mList.setItemChecked(i, true);
                }
            }
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList.isItemChecked(position) && mList.getCheckedItemCount() > mMaxCount) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(PickerActivity.this, "max " + mMaxCount, Toast.LENGTH_SHORT).show();
                }
                updateTitle();
            }
        });
        updateTitle();
    }

    /** Checks or unchecks the entry at position, as a tap would. */
    public void setChecked(int position, boolean checked) {
        if (!checked || mList.isItemChecked(position) || mList.getCheckedItemCount() < mMaxCount) {
            mList.setItemChecked(position, checked);
        }
        updateTitle();
    }

    public void finishWithSelection() {
        ArrayList<Media> result = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mMedia.size(); i++) {
            if (checked != null && checked.get(i)) {
                result.add(mMedia.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_CODE, data);
        finish();
    }

    private void updateTitle() {
        mTitle.setText(mList.getCheckedItemCount() + "/" + mMaxCount);
    }

    /**
     * Only files up to four folder levels below each root are listed (depth 0 to 4), and only by
     * file extension. The MediaPicker library instead queries the MediaStore, so files nested
     * deeper, or media with other extensions, can show there but not here.
     */
    private static void collect(File dir, int mode, long maxSize, List<File> out, int depth) {
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, mode, maxSize, out, depth + 1);
            } else if (f.length() <= maxSize) {
                int type = typeOf(f.getName());
                boolean wanted = mode == PICKER_IMAGE ? type == Media.MEDIA_TYPE_IMAGE
                        : mode == PICKER_VIDEO ? type == Media.MEDIA_TYPE_VIDEO : type != 0;
                if (wanted) {
                    out.add(f);
                }
            }
        }
    }

    private static int typeOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return IMAGE_EXT.contains(ext) ? Media.MEDIA_TYPE_IMAGE : VIDEO_EXT.contains(ext) ? Media.MEDIA_TYPE_VIDEO : 0;
    }

    private static Media toMedia(File f) {
        return new Media(f.getAbsolutePath(), f.getName(), typeOf(f.getName()), f.length());
    }

    private static long number(Intent intent, String key, long fallback) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    static List<Media> mediaList(Object value) {
        List<Media> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o instanceof Media) {
                    list.add((Media) o);
                }
            }
        }
        return list;
    }
}
