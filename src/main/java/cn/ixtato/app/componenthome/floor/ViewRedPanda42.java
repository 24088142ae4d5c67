/*
 * Shows up to four user avatars with names in a Tangram card at a 3:1 ratio, and each slot opens
 * UserPageActivity for its user. postBindView turns the cell's extras into a JSON string and
 * parses it with Gson into Entity42. It then hands list entries 0 to 3 to bindView for the top1,
 * top2, top3 and hot slots, in that order. bindView hides a slot whose entry is missing, and
 * otherwise wires that slot's click, avatar and title.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ViewRedPanda42 extends RelativeLayout implements ITangramViewLifeCycle {

    /**
     * Kept from the constructor and used by the click listeners to start activities, while the
     * Glide calls use getContext().
     */
    private Context mContext;
    /**
     * The four slots share one order: top1, top2, top3, hot. The layout, image and text fields
     * with the same prefix belong to one slot.
     */
    private RelativeLayout home_item_33_top1_layout, home_item_33_top2_layout,home_item_33_top3_layout,home_item_33_hot_layout;


    private CircleImageView home_item_33_top1_iv,home_item_33_top2_iv,home_item_33_top3_iv,home_item_33_hot_iv;


    private TextView home_item_33_top1_tv,home_item_33_top2_tv,home_item_33_top3_tv,home_item_33_hot_tv;

    public ViewRedPanda42(Context context) {
        this(context, null);
    }

    public ViewRedPanda42(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewRedPanda42(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * All lookups follow inflate, because the child views exist only after it.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.home_redpanda_recommendpanda_42, this);
        super.setBackgroundResource(R.drawable.bg_redpanda_rp);

        home_item_33_top1_layout = (RelativeLayout) findViewById(R.id.home_item_33_top1_layout);
        home_item_33_top2_layout = (RelativeLayout) findViewById(R.id.home_item_33_top2_layout);
        home_item_33_top3_layout = (RelativeLayout) findViewById(R.id.home_item_33_top3_layout);
        home_item_33_hot_layout = (RelativeLayout) findViewById(R.id.home_item_33_hot_layout);

        home_item_33_top1_iv = (CircleImageView) findViewById(R.id.home_item_33_top1_iv);
        home_item_33_top2_iv = (CircleImageView) findViewById(R.id.home_item_33_top2_iv);
        home_item_33_top3_iv = (CircleImageView) findViewById(R.id.home_item_33_top3_iv);
        home_item_33_hot_iv = (CircleImageView) findViewById(R.id.home_item_33_hot_iv);

        home_item_33_top1_tv =  findViewById(R.id.home_item_33_top1_tv);
        home_item_33_top2_tv =  findViewById(R.id.home_item_33_top2_tv);
        home_item_33_top3_tv =  findViewById(R.id.home_item_33_top3_tv);
        home_item_33_hot_tv =  findViewById(R.id.home_item_33_hot_tv);
    }

    @Override
    public void cellInited(BaseCell cell) {
        if (null != cell.style) {
            float height = 480;
            float width = 1440;
            // 1440 / 480 = 3.0, so the card is three times wider than tall.
            float ratio = width / height;

            cell.style.aspectRatio = ratio;
            // Set together with the ratio, and skipped entirely when the cell has no style.
            cell.style.setMargin("[-1,0,0,0]");
        }
    }

    @Override
    public void postBindView(BaseCell cell) {


        Entity42.ListEntity rpEntity1;

        try {
            // The extras are serialized and re-parsed, so Gson fills only the fields declared in
            // Entity42 and ListEntity and ignores other keys.
            String jsonStr = cell.extras.toString();
            Gson gson = new GsonBuilder().create();

            Entity42 entity42 = gson.fromJson(jsonStr, Entity42.class);

            try {
                // Any exception here, such as a list shorter than four entries or a null list, is
                // caught and leaves the slot null, so bindView hides it. For example, a two-item
                // list shows top1 and top2 and hides top3 and hot.
                rpEntity1 = entity42.list.get(0);
            } catch (Exception e) {
                rpEntity1 = null;
                e.printStackTrace();
            }
            bindView(rpEntity1,home_item_33_top1_layout,home_item_33_top1_iv,home_item_33_top1_tv);

            Entity42.ListEntity rpEntity2;
            try {
                rpEntity2 = entity42.list.get(1);
            } catch (Exception e) {
                rpEntity2 = null;
                e.printStackTrace();
            }
            bindView(rpEntity2,home_item_33_top2_layout,home_item_33_top2_iv,home_item_33_top2_tv);

            Entity42.ListEntity rpEntity3;
            try {
                rpEntity3 = entity42.list.get(2);
            } catch (Exception e) {
                rpEntity3 = null;
                e.printStackTrace();
            }
            bindView(rpEntity3,home_item_33_top3_layout,home_item_33_top3_iv,home_item_33_top3_tv);


            Entity42.ListEntity rpEntityTop;
            try {
                rpEntityTop = entity42.list.get(3);
            } catch (Exception e) {
                rpEntityTop = null;
                e.printStackTrace();
            }
            bindView(rpEntityTop,home_item_33_hot_layout,home_item_33_hot_iv,home_item_33_hot_tv);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public static boolean isEmpty(String string) {
        // Returns true for null, for an empty string, or for the literal "null" in any case.
        return string == null || string.isEmpty() || "null".equalsIgnoreCase(string);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, after the superclass has placed the children.
        AutoUtils.auto(this);
    }

    /**
     * Gson target for the cell extras, in which each list entry feeds one slot. Only title, sid
     * and imgUrl are read in this class.
     */
    class Entity42  {
        public ArrayList<ListEntity> list;

        private Entity42() {
        }

        class ListEntity {
            public String wordcolor;
            public String title;
            public String titlePosition;
            public String time;
            public String sid;
            public String num;
            public String module;
            public String mtype;
            public String content_type;
            public String type;
            public String url;
            public String stype;
            public String des;
            public String imgUrl;

            private ListEntity() {
            }

            /**
             * sid must hold an int, or Integer.parseInt throws NumberFormatException for null or
             * non-numeric text. This runs only when a slot is tapped.
             */
            public UserPageTransExtra transEntityRecommendPanda() {
                UserPageTransExtra entity = new UserPageTransExtra();
                entity.id = Integer.parseInt(sid);
                entity.userName = title;
                entity.userPhoto = imgUrl;
                return entity;
            }

        }
    }

    private void bindView(Entity42.ListEntity rpEntity, RelativeLayout layout, CircleImageView iconView, TextView titleView) {
        // A null entry hides the slot and drops any listener from an earlier bind, so a reused
        // view cannot open a stale user.
        if (rpEntity == null) {
            layout.setVisibility(View.GONE);
            layout.setOnClickListener(null);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, UserPageActivity.class);
                // The extra is built at tap time from the rpEntity captured by the lambda.
                intent.putExtra("KEY_FANS", rpEntity.transEntityRecommendPanda());
                mContext.startActivity(intent);
            });

            // When UserManager reports the URL as its default face, the local comment_touxiang
            // drawable is shown with no network load. An empty URL takes the Glide branch instead.
            if (!TextUtils.isEmpty(rpEntity.imgUrl) && UserManager.getInstance().isFansDefaultUserFace(rpEntity.imgUrl)) {
                iconView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
            } else{
                // The target sets the drawable on the icon only once the load is ready.
                SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                       iconView.setImageDrawable(resource);
                    }
                };
                Glide.with(getContext()).load(rpEntity.imgUrl+"?Q=50").placeholder(cn.ixtato.app.baselib.R.drawable.comment_touxiang).error(cn.ixtato.app.baselib.R.drawable.comment_touxiang).into(simpleTarget);
            }

            // An empty title leaves the text view unchanged, so it keeps whatever text it held
            // before.
            if (!TextUtils.isEmpty(rpEntity.title)) {
                titleView.setText(rpEntity.title);
            }

        }

    }
}
