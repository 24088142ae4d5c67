/*
 * Shows an album's photos in a ViewPager, one page per list entry, in list order. instantiateItem
 * builds a full-size ImageView and starts a Glide load of that entry's photo_url, using the
 * placeholder while loading and on error. It adds the view to the container and returns the view
 * itself as the page key, which isViewFromObject and destroyItem rely on.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.FunPicDetailInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集详情的图片翻页适配器，每页一张图片，按列表顺序显示。
 */
public class AdapterFunPicDetail extends PagerAdapter {
    private Context mContext;
    private List<FunPicDetailInfo.PhotoAlbumListBean> mDatas;

    public AdapterFunPicDetail(Context context, List<FunPicDetailInfo.PhotoAlbumListBean> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and instantiateItem never read through
        // null.
        this.mDatas = datas == null ? new ArrayList<FunPicDetailInfo.PhotoAlbumListBean>() : datas;
    }

    /**
     * Replaces the photos shown; null empties the pager.
     */
    public void setDates(List<FunPicDetailInfo.PhotoAlbumListBean> datas) {
        this.mDatas = datas == null ? new ArrayList<FunPicDetailInfo.PhotoAlbumListBean>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The whole photo is shown, letterboxed, rather than cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(mDatas.get(position).getPhoto_url())
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into(imageView);
        // The page must be in the container before it is returned, or the pager shows nothing for
        // it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added for this page; without this, old pages would pile up in the
        // container.
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the pager rebuild its pages after setDates, instead of keeping pages of
     * the old list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
