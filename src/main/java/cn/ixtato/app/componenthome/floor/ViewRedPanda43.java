/*
 * Renders a Tangram cell as up to four rows, each a round avatar with a title, from JSON held in
 * the cell's extras. cellInited parses that JSON into entity43 and sizes the cell from the row
 * count. postBindView then hands rows 0 to 3 to bindView, which hides a slot without data and
 * fills the rest. entity43 is the state shared by the two callbacks, so binding shows nothing
 * until a parse has succeeded. Tapping an avatar opens a user page and tapping a title opens a
 * detail screen, each carrying an integer id parsed from the row.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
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

public class ViewRedPanda43 extends RelativeLayout implements ITangramViewLifeCycle {
    private Context mContext;
    /**
     * The avatar, title and container fields form four slots by their 01 to 04 suffix; slot n
     * shows list item n-1.
     */
    private CircleImageView home_item_33_list01_iv;
    private CircleImageView home_item_33_list02_iv;
    private CircleImageView home_item_33_list03_iv;
    private CircleImageView home_item_33_list04_iv;
    private TextView home_item_33_list01_tv;
    private TextView home_item_33_list02_tv;
    private TextView home_item_33_list03_tv;
    private TextView home_item_33_list04_tv;
    private RelativeLayout home_item_33_list01_layout;
    private RelativeLayout home_item_33_list02_layout;
    private RelativeLayout home_item_33_list03_layout;
    private RelativeLayout home_item_33_list04_layout;
    /**
     * Null until the first successful parse; while null, postBindView leaves every slot as it is.
     */
    private Entity43 entity43;

    public ViewRedPanda43(Context context) {
        this(context, null);
    }

    public ViewRedPanda43(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewRedPanda43(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflates into this view itself, so the findViewById calls below search the inflated tree
        // and must come after this call.
        inflate(context, R.layout.home_redpanda_foren_43, this);
        super.setBackgroundResource(R.drawable.bg_redpanda_hf);
        home_item_33_list01_layout = (RelativeLayout) findViewById(R.id.home_item_33_list01_layout);
        home_item_33_list02_layout = (RelativeLayout) findViewById(R.id.home_item_33_list02_layout);
        home_item_33_list03_layout = (RelativeLayout) findViewById(R.id.home_item_33_list03_layout);
        home_item_33_list04_layout = (RelativeLayout) findViewById(R.id.home_item_33_list04_layout);
        home_item_33_list01_iv = (CircleImageView) findViewById(R.id.home_item_33_list01_iv);
        home_item_33_list02_iv = (CircleImageView) findViewById(R.id.home_item_33_list02_iv);
        home_item_33_list03_iv = (CircleImageView) findViewById(R.id.home_item_33_list03_iv);
        home_item_33_list04_iv = (CircleImageView) findViewById(R.id.home_item_33_list04_iv);
        home_item_33_list01_tv = (TextView) findViewById(R.id.home_item_33_list01_tv);
        home_item_33_list02_tv = (TextView) findViewById(R.id.home_item_33_list02_tv);
        home_item_33_list03_tv = (TextView) findViewById(R.id.home_item_33_list03_tv);
        home_item_33_list04_tv = (TextView) findViewById(R.id.home_item_33_list04_tv);
    }

    @Override
    public void cellInited(BaseCell cell) {
        String extras = null;
        try {
            // A Gson syntax error is caught below and leaves entity43 holding whatever it held
            // before.
            extras = cell.extras.toString();
            Gson gson = new GsonBuilder().create();
            entity43 = gson.fromJson(extras, Entity43.class);
            // The cell is resized only when it has a style object and the JSON contained a list;
            // otherwise the style stays as it was.
            if (cell.style != null && entity43.list != null) {
                float height = 252f;
                // 1440 is an int but height is a float, so the division is floating point: four
                // rows give 28 + 252 * 4 = 1036 and 1440 / 1036 ≈ 1.39, one row gives 1440 / 280 ≈
                // 5.14.
                float aspectRatio = 1440 / (28 + height * entity43.list.size());
                cell.style.aspectRatio = aspectRatio;
                cell.style.setMargin("[-1,0,0,0]");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the extras JSON: field names must match the JSON keys exactly, and list
     * holds the rows in display order.
     */
    class Entity43 {
        private Entity43() {
        }
        public ArrayList<ListEntity> list;


        class ListEntity {
            private ListEntity() {
            }

            public String imgUrl;
            public String title;
            public String type;
            public String sid;
            public String url;
            public String stype;
            public String wordcolor;
            public String content_type;
            public String time;
            public String num;
            public String des;
            public String mtype;
            public String module;
            public String titlePosition;

            /**
             * url must hold a decimal integer, because Integer.parseInt throws
             * NumberFormatException otherwise; the avatar URL travels along as userPhoto.
             */
            public UserPageTransExtra transEntityRecommendPanda() {
                UserPageTransExtra entity = new UserPageTransExtra();
                entity.id = Integer.parseInt(this.url);
                entity.userPhoto = this.imgUrl;
                return entity;
            }
        }
    }
    @Override
    public void postBindView(BaseCell cell) {
        if (entity43 == null) {
            return;
        }
        Entity43.ListEntity hfEntity1 = null;
        // get throws for a short list and for a null list; both are caught and leave the row null,
        // which bindView turns into a hidden slot, so a two-item list shows slots 1 and 2 and
        // hides 3 and 4.
        try {
            hfEntity1 = entity43.list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindView(hfEntity1, home_item_33_list01_layout, home_item_33_list01_iv, home_item_33_list01_tv);

        Entity43.ListEntity hfEntity2 = null;
        try {
            hfEntity2 = entity43.list.get(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindView(hfEntity2, home_item_33_list02_layout, home_item_33_list02_iv, home_item_33_list02_tv);

        Entity43.ListEntity hfEntity3 = null;
        try {
            hfEntity3 = entity43.list.get(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindView(hfEntity3, home_item_33_list03_layout, home_item_33_list03_iv, home_item_33_list03_tv);
        Entity43.ListEntity hfEntity4 = null;
        try {
            hfEntity4 = entity43.list.get(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindView(hfEntity4, home_item_33_list04_layout, home_item_33_list04_iv, home_item_33_list04_tv);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    public static boolean isEmpty(String string) {
        // Null, the empty string and the text "null" in any letter case all count as empty, so
        // "NULL" returns true.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        AutoUtils.auto(this);
    }

    /**
     * A null row hides the container with GONE so it takes no space; otherwise the container is
     * shown and avatar and title are bound independently.
     */
    private void bindView(final Entity43.ListEntity entity, RelativeLayout layout, final CircleImageView iconView, final TextView titleView) {
        if (entity == null) {
            layout.setVisibility(GONE);
            return;
        }

        layout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(entity.imgUrl)) {
            // A URL that UserManager recognises as the default fan face is shown from the bundled
            // drawable instead of being downloaded.
            if (UserManager.getInstance().isFansDefaultUserFace(entity.imgUrl)) {
                iconView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
            } else {
                SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation glideAnimation) {
                        iconView.setImageDrawable(resource);
                    }
                };
                // Every remote avatar gets the query "?Q=" + 50 appended, so an imgUrl of a.jpg is
                // requested as a.jpg?Q=50; the target sets the drawable once it is ready.
                Glide.with(getContext()).load(entity.imgUrl + "?Q=" + 50)
                        .placeholder(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                        .error(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                        .into(simpleTarget);
            }
            // Set whenever there is an avatar URL, including the default-face case; it captures
            // this row, so it opens the page of the row bound last.
            iconView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, UserPageActivity.class);
                intent.putExtra("KEY_FANS", entity.transEntityRecommendPanda());
                mContext.startActivity(intent);
            });
        } else {
            // With no avatar URL the bundled face is shown and any listener from a previous
            // binding is removed, so the avatar is not clickable.
            iconView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
            iconView.setOnClickListener(null);
        }

        String titleText = entity.title;
        // Only a non-empty title sets text and a click listener; the click parses sid with
        // Integer.parseInt, so sid must be a decimal integer or the tap throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(EmojiUtils.replaceEmoticonsTopic(titleText));
            titleView.setOnClickListener(view -> {
                ForenEntity forenEntity = new ForenEntity();
                forenEntity.data = new ForenEntity.ForenDetailEntity();
                forenEntity.data.id = Integer.parseInt(entity.sid);
                Intent intent = new Intent(mContext, ForenDetailActivity.class);
                intent.putExtra("KEY_FANS", forenEntity);
                mContext.startActivity(intent);
            });
        }
    }
}
