/*
 * Backs a picture grid in which positions 0 to list.size()-1 are the picked pictures and position
 * list.size() is the add cell, present only while fewer than selectMax are picked.
 * onBindViewHolder chooses the cell kind by position and loads pictures through Glide. The add
 * cell calls the add listener and a picture calls the item listener. A picture's delete mark
 * removes the entry from the shared list, tells the hosting screen through removeFromHost and
 * sends the matching notify calls. Listeners read the holder's current position at tap time, not
 * the position it was bound at.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FabuPicAcitivity;
import cn.ixtato.app.componenthome.fans.activity.FabuSubjectAcitivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity2;
import cn.ixtato.app.componenthome.fans.activity.ReleaseImgActivity;
import cn.ixtato.app.componenthome.fans.vo.LocalMedia;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the compose screens. Each picked picture has a delete mark; while fewer than
 * selectMax pictures are picked, an "add" cell follows the last one.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_ADD = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9 pictures; setSelectMax does not notify, so a new limit shows only on the
     * grid's next refresh.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * Tapped the "add" cell.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        /**
         * Tapped the picture at position in the list.
         */
        void onItemClick(int position, View v);

        /**
         * The last picture was deleted; the grid is empty.
         */
        void onImgDelete();
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept by reference: the caller refills it and notifies, and a delete here removes
     * the picture from the caller's list too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list != null ? list : new ArrayList<LocalMedia>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // E.g. 3 pictures with a limit of 9 give 4 rows, the fourth being the add cell; 9 pictures
        // give 9 rows and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddCell(position) ? TYPE_ADD : TYPE_PICTURE;
    }

    private boolean isAddCell(int position) {
        // When the grid is full, the count equals list.size(), so this position is never asked for
        // and no add cell appears.
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any load pending from the holder's earlier use as a picture, so it cannot
            // later replace the add icon.
            Glide.clear(holder.mImg);
            holder.mImg.setImageResource(R.drawable.addimg_1x);
            holder.mDelete.setVisibility(View.INVISIBLE);
            // Drops the delete handler left from a picture this holder showed before.
            holder.mDelete.setOnClickListener(null);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.mDelete.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(media.getPath())
                .centerCrop()
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into(holder.mImg);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, since earlier deletes shift the rows.
                int index = holder.getAdapterPosition();
                // Ignores taps on a row that is no longer bound or that now sits at the add cell's
                // position.
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                // Count before removal, compared afterwards to tell whether the add cell came
                // back.
                int oldCount = getItemCount();
                LocalMedia removed = list.remove(index);
                removeFromHost(index, removed.getPath());
                notifyItemRemoved(index);
                // A full grid has no "add" cell; it comes back at the end once one is deleted.
                if (getItemCount() == oldCount) {
                    // E.g. with 9 of 9 picked, oldCount is 9; after removal, 8 pictures plus the
                    // add cell make 9 again, so the removal plus an insertion at 8 keep the counts
                    // consistent. With 3 of 9, the count drops from 4 to 3 and nothing is
                    // inserted.
                    notifyItemInserted(oldCount - 1);
                }
                // Rebinds every row from the deleted index to the end, the add cell included,
                // since their positions have shifted.
                notifyItemRangeChanged(index, getItemCount() - index);
                // Fires only when this delete emptied the list.
                if (list.isEmpty() && mItemClickListener != null) {
                    mItemClickListener.onImgDelete();
                }
            }
        });
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Same bounds check as delete; taps on a stale holder or at the add cell's
                // position are dropped.
                if (index != RecyclerView.NO_POSITION && index < list.size() && mItemClickListener != null) {
                    mItemClickListener.onItemClick(index, v);
                }
            }
        });
    }

    /**
     * Drops the deleted picture from the picker selection the compose screen keeps, so the picker
     * opens without it next time.
     */
    private void removeFromHost(int position, String path) {
        // Without a path, the host's selection is left unchanged.
        if (path == null) {
            return;
        }
        // Only these five screens are told; any other context keeps its selection. ReleaseActivity
        // also receives the position, the others only the path.
        if (mContext instanceof ReleaseActivity) {
            ((ReleaseActivity) mContext).removeSelected(position, path);
        } else if (mContext instanceof ReleaseActivity2) {
            ((ReleaseActivity2) mContext).removeSelected(path);
        } else if (mContext instanceof ReleaseImgActivity) {
            ((ReleaseImgActivity) mContext).removeSelected(path);
        } else if (mContext instanceof FabuPicAcitivity) {
            ((FabuPicAcitivity) mContext).removeSelected(path);
        } else if (mContext instanceof FabuSubjectAcitivity) {
            ((FabuSubjectAcitivity) mContext).removeSelected(path);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_grid_image_iv);
            mDelete = itemView.findViewById(R.id.item_grid_image_delete_iv);
        }
    }
}
