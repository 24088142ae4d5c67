/*
 * Builds a full-screen black dialog in code, with no layout file, holding a ViewPager of pictures
 * and a bottom counter. The caller's list is copied first, and the adapter and the counter read
 * only that copy. The adapter creates each page when asked, loads its picture with Glide, and
 * clears that load when the pager destroys the page. One shared listener on every page dismisses
 * the dialog. The counter is set once for the start page and again by the page-change listener on
 * each swipe.
 */
package cn.ixtato.app.componenthome.fans.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for the pictures of a post or of a draft: swipe between them, with an
 * "index/count" line at the bottom; a tap closes it.
 */
public class PopPhotoWindowUtil {

    /**
     * Shows photoAddress (remote addresses or local paths) starting at position. Out-of-range
     * positions start at the nearest end; an empty list shows nothing.
     */
    public static void popPhotoWindow(Context context, ArrayList<String> photoAddress, int position) {
        if (context == null || photoAddress == null || photoAddress.isEmpty()) {
            return;
        }
        final List<String> photos = new ArrayList<>(photoAddress);
        // Clamps the start page, e.g. position 7 with 3 photos gives min(7, 2) = 2 and position -1
        // gives max(0, -1) = 0; size - 1 is at least 0 because an empty list has already returned.
        int start = Math.max(0, Math.min(position, photos.size() - 1));

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 30dp to pixels with the screen density, e.g. density 3 gives a 90px margin.
        indicatorLp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        root.addView(indicator, indicatorLp);
        // A single picture needs no counter.
        indicator.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);

        // One listener instance is shared by every page the adapter creates.
        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, returned by instantiateItem, so
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(closeListener);
                // The adapter must add the page to the container itself; returning the view alone
                // would leave the page blank.
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(container.getContext())
                        .load(photos.get(index))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                View view = (View) object;
                // Cancels any pending load for the page before removing it, so a late result is
                // not delivered to a discarded view.
                Glide.clear(view);
                container.removeView(view);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                indicator.setText((index + 1) + "/" + photos.size());
            }
        });
        // No animation on the jump. When start is 0 the current item does not change and
        // onPageSelected does not run, so the counter is set directly on the next line.
        viewPager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + photos.size());

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
