/*
 * Emoji panel that inflates layout_emoji into itself and fills its ViewPager with an
 * EmojiViewPagerAdapter. The adapter is built from this view's measured width and height, the
 * content type and a screen orientation. The pager is rebuilt on construction, 100 ms after each
 * size change, and on setType once measured. Each rebuild hands the adapter the edit text stored
 * at that moment. Under an exact height spec, a stored keyboard height is used so the panel
 * matches the soft keyboard. The send button is enabled and colored from whether the attached edit
 * text is empty.
 */
package cn.ixtato.app.baselib.emoji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.widget.ViewPagerIndicator;

public class EmojiLayout extends LinearLayout {
    public static final String SCREEN_HORIZONTAL = "horizontal";
    public static final String SCREEN_VERTICAL = "vertical";

    public static int EMOJI_IMG_VERTICAL_COLUMNS = 5;
    public static int EMOJI_IMG_VERTICAL_ROWS = 4;
    public static int EMOJI_IMG_HORIZONTAL_COLUMNS = 8;
    public static int EMOJI_IMG_HORIZONTAL_ROWS = 3;

    public static int EMOJI_TEXT_VERTICAL_COLUMNS = 2;
    public static int EMOJI_TEXT_VERTICAL_COLUMNS2 = 2;
    public static int EMOJI_TEXT_VERTICAL_ROWS = 4;
    public static int EMOJI_TEXT_HORIZONTAL_COLUMNS = 6;
    public static int EMOJI_TEXT_HORIZONTAL_COLUMNS2 = 4;
    public static int EMOJI_TEXT_HORIZONTAL_ROWS = 3;
    /**
     * Values for type. COMENT hides the send button on rebuild, while IMG and TEXT show it.
     */
    public static final int EMOJI_TYPE_IMG = 0;
    public static final int EMOJI_TYPE_TEXT = 1;
    public static final int EMOJI_TYPE_COMENT = 2;


    private Button mBt;

    /**
     * Eight stickers per page equals STICKER_COLUMNS × STICKER_ROWS (4 × 2).
     */
    public static final int STICKER_PER_PAGE = 8;
    public static final int STICKER_COLUMNS = 4;
    public static final int STICKER_ROWS = 2;

    private int type = EMOJI_TYPE_COMENT;


    /**
     * The grey (153,153,153) for empty input and green (1,193,144) for input match the colors the
     * text watcher in attachEditText sets.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("com.ipanda.api.edittext.empty", action)) {
                mBt.setTextColor(Color.rgb(153, 153, 153));
            } else if (TextUtils.equals("com.ipanda.api.edittext.input", action)) {
                mBt.setTextColor(Color.rgb(1, 193, 144));
            }

        }
    };

    private ViewPager mVpEmotioin;

    private View relativeLayout;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public EmojiLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fillVpEmotioin();
            }
        },100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredWidth = measureWidth(widthMeasureSpec);
        mMeasuredHeight = measureHeight(heightMeasureSpec);

        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }

    /**
     * Exact specs pass through, AT_MOST caps 200dp at the available size, and UNSPECIFIED takes
     * 200dp. For example, AT_MOST 150dp gives 150dp and AT_MOST 400dp gives 200dp.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                result = Emoji.dip2px(200.0F);
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Emoji.dip2px(200.0F);
                break;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // The view's context must be an Activity, or this cast throws.
                Activity activity = (Activity) getContext();
                int fullscreen = activity.getWindow().getAttributes().flags;
                // Fullscreen windows use emoji/keybardHeight if it is positive. Other windows use
                // EmotionKeyBoard/sofe_input_height if it is non-zero. For example, an exact spec
                // of 800px with 620 stored gives 620, and with nothing stored the default 0 keeps
                // 800.
                if (((fullscreen & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)) {
                    int keybardHeight = SPUtils.getIntPreference("emoji", "keybardHeight", 0);
                    if (keybardHeight <= 0) {
                        result = specSize;
                    } else {
                        result = keybardHeight;
                    }
                } else {
                    int keybardHeight = SPUtils.getIntPreference("EmotionKeyBoard", "sofe_input_height", 0);
                    if (keybardHeight == 0) {
                        result = specSize;
                    } else {
                        result = keybardHeight;
                    }
                }

                break;
            case MeasureSpec.AT_MOST:
                result = Emoji.dip2px(200.0F);
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Emoji.dip2px(200.0F);
                break;
        }

        return result;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, inflate attaches the layout's views here and returns this view, so
        // relativeLayout is the EmojiLayout itself.
        relativeLayout = inflater.inflate(R.layout.layout_emoji, this);
        mVpEmotioin = (ViewPager) findViewById(R.id.vpEmotioin);
        mBt = (Button) findViewById(R.id.btn_half_send);
        // This first build runs before any measure, so the adapter gets width and height 0 and a
        // null edit text. A later size change rebuilds it with the real values.
        fillVpEmotioin();
    }

    /**
     * Orientation is taken from the window's fullscreen flag, not device rotation: fullscreen
     * gives horizontal, anything else vertical.
     */
    public void fillVpEmotioin() {
        String screen;
        Activity activity = (Activity) getContext();
        int fullscreen = activity.getWindow().getAttributes().flags;
        if (((fullscreen & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)) {
            screen = SCREEN_HORIZONTAL;
        } else {
            screen = SCREEN_VERTICAL;
        }

        if (mVpEmotioin != null) {
            mVpEmotioin.removeAllViews();
            mVpEmotioin.removeAllViewsInLayout();
        }

        adapter = new EmojiViewPagerAdapter(mMeasuredWidth, mMeasuredHeight, getType(), screen);
        mVpEmotioin.setAdapter(adapter);

        adapter.attachEditText(mMessageEditText);
        adapter.attachBt(mBt);
        final ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.emoji_bottom_viewpager_indicator);
        adapter.setIndicator(viewPagerIndicator);
        // setOnPageChangeListener replaces the previous listener, so after each rebuild exactly
        // one listener drives the current indicator.
        mVpEmotioin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerIndicator.setPagePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // COMENT hides the button and moves to page 0 after 100 ms. IMG and TEXT move to page 0
        // and show the button on the next message-loop pass. Any other type value does neither.
        if (getType() == EMOJI_TYPE_COMENT) {
            mBt.setVisibility(GONE);
            relativeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVpEmotioin.setCurrentItem(0);
                }
            }, 100);
        } else if (getType() == EMOJI_TYPE_IMG) {
            relativeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVpEmotioin.setCurrentItem(0);
                    mBt.setVisibility(VISIBLE);
                }
            }, 0);
        } else if (getType() == EMOJI_TYPE_TEXT) {
            relativeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mVpEmotioin.setCurrentItem(0);
                    mBt.setVisibility(VISIBLE);
                }
            }, 0);
        }
    }

    /**
     * Rebuilds at once only after a measure has produced a non-zero height. Before that, the new
     * type is picked up by the rebuild posted from onSizeChanged.
     */
    public void setType(int type) {
        this.type = type;
        if (this.mMeasuredHeight != 0) {
            fillVpEmotioin();
        }
    }

    public int getType() {
        return type;
    }


    EmojiViewPagerAdapter adapter;

    /**
     * Each rebuild replaces this adapter, so a reference kept across a size or type change points
     * to one no longer set on the pager.
     */
    public EmojiViewPagerAdapter getAdapter() {
        return this.adapter;
    }

    EditText mMessageEditText;

    /**
     * Stores the edit text for the next rebuild and installs its listeners. Calling it again adds
     * another text watcher to the same view.
     */
    public void attachEditText(final EditText messageEditText) {
        mMessageEditText = messageEditText;

        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change copies the full text into the shared static Utils.EDIT_TEXT.
                Utils.EDIT_TEXT = s.toString();
                // Empty text disables and greys the send button, and any text enables it and turns
                // it green.
                if ((s == null) || (s.length() == 0)) {
                    mBt.setEnabled(false);
                    mBt.setTextColor(Color.rgb(153, 153, 153));
                } else {
                    mBt.setEnabled(true);
                    mBt.setTextColor(Color.rgb(1, 193, 144));
                }
                messageEditText.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //做一个监听
        mMessageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text, including a failed read that leaves contentEditor null, shows a
                // toast and returns true to consume the action. Otherwise the send button's click
                // handler runs, and false lets the editor's default action go ahead.
                boolean consume = false;
                String contentEditor = null;
                try {
                    contentEditor = v.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(contentEditor)) {
                    ToastManager.show("评论不能为空");
                    consume = true;
                } else {
                    mBt.performClick();
                }
                return consume;
            }
        });
    }


}
