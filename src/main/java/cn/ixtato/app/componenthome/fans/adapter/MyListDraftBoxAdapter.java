/*
 * Lists drafts with one button whose role follows an edit flag. In edit mode it deletes that draft
 * from the list stored through DraftSpUtils and reloads the shown list from the store. Otherwise
 * it opens ReleaseActivity with the draft and finishes the hosting DraftBoxListActivity. The flag
 * is read only while binding, so after setEditMode the caller has to rebind rows (e.g.
 * notifyDataSetChanged) for buttons to switch.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.DraftBoxListActivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MyListDraftBoxAdapter extends RecyclerView.Adapter<MyListDraftBoxAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DraftBoxItem> draftBoxItems;
    private LayoutInflater inflater;
    /**
     * Read only in onBindViewHolder; rows already on screen keep their old button until rebound.
     */
    private boolean isEdit=false;

    public void setEditMode(boolean isEditMode){
        this.isEdit=isEditMode;
    }

    /**
     * The list is kept by reference and the delete path clears and refills this same object, so
     * the caller's list changes too.
     */
    public MyListDraftBoxAdapter(@NonNull Context context, ArrayList<DraftBoxItem> draftBoxItems) {
        this.context = context;
        this.draftBoxItems = draftBoxItems;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.layout_item_draft_box,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DraftBoxItem draftBoxItem=draftBoxItems.get(position);
        holder.tv_content.setText(draftBoxItem.getContent());
        holder.tv_content.setCursorVisible(false);
        // Needs a view that holds editable text, since getEditableText returns null otherwise. The
        // emoji pass then works on that buffer from 0 to its full length, passing the text size
        // cast to int.
        Editable editable = holder.tv_content.getEditableText();
        EmojiUtils.replaceEmoticonsByDefault(Emoji.getContext(), editable, 0, editable.toString().length(),(int) holder.tv_content.getTextSize());
        holder.tv_content.getSelectionEnd();
        if(isEdit){
            holder.bt_resend.setText("删除");
            holder.bt_resend.setBackground(context.getResources().getDrawable(R.drawable.icon_redbtn));
            holder.bt_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete removes by index from the stored list, assuming the shown list and
                    // the store share one order. With three drafts, tapping row 1 keeps drafts 0
                    // and 2 in the store, and the shown list is reloaded to two items.
                    ArrayList<DraftBoxItem> draftList=DraftSpUtils.getObject(context,DraftList.class).getDraftList();
                    draftList.remove(position);
                    DraftList dList=new DraftList();
                    dList.setDraftList(draftList);
                    DraftSpUtils.putObject(context,dList);
                    draftBoxItems.clear();
                    draftBoxItems.addAll(DraftSpUtils.getObject(context,DraftList.class).getDraftList());
                    // A full rebind refreshes the positions captured by every handler, since each
                    // row after the removed one has moved down by one.
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.bt_resend.setText("重发");
            holder.bt_resend.setBackground(context.getResources().getDrawable(R.drawable.icon_green_btn));
           //设置重发草稿点击监听，并跳转发布界面。
            holder.bt_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The draft is sent as a Serializable extra, so the cast needs DraftBoxItem to
                    // implement Serializable. Along with it go its index as "position" and its
                    // type as "type".
                    Intent intent=new Intent();
                    intent.setClass(context,ReleaseActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("type",draftBoxItems.get(position).getType());
                    intent.putExtra("content", (Serializable) draftBoxItems.get(position));
                    context.startActivity(intent);
                    ((DraftBoxListActivity)context).finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return draftBoxItems!=null?draftBoxItems.size():0;
    }

    /**
     * Looks up the text, time and button views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_content;
        TextView tv_time;
        Button bt_resend;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_content= itemView.findViewById(R.id.item_draft_box_tv);
            tv_time = itemView.findViewById(R.id.item_draft_box_time);
            bt_resend = itemView.findViewById(R.id.item_draft_box_bt);
        }
    }
}
