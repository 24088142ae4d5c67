/*
 * Runs the compose-and-publish screen for posts: text with at most one topic tag, an optional
 * mention, and either up to nine images or one video. The intent extra "type" sets the mode, and
 * onClick checks the text and media before taking one of two paths. Plain text goes straight to
 * message/push.do. Images or a video first fetch upload credentials over OkHttp, queue the files
 * on the VOD upload client, and post the resulting addresses from its success callback. The shared
 * fields selectList, select, path, urls, imgSize, isToken and isTokenExpired tie these steps
 * together, and the loading dialog's dismiss listener resets them when an attempt fails or times
 * out.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.bean.ResponseModel;
import cn.ixtato.app.baselib.cemoji.CEmojiFragment;
import cn.ixtato.app.baselib.cemoji.CEmotionKeyboard;
import cn.ixtato.app.baselib.cemoji.CGlobalOnItemClickManagerUtils;
import cn.ixtato.app.baselib.cemoji.CSpanStringUtils;
import cn.ixtato.app.baselib.cemoji.CTextEmojiFragment;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.TopicListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.L;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.BottomDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.GridImageAdapter;
import cn.ixtato.app.componenthome.fans.customs.FullyGridLayoutManager;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.model.ReleaseTokenModel;
import cn.ixtato.app.componenthome.fans.util.PictureMimeType;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.LocalMedia;
import cn.ixtato.app.componenthome.fans.vo.PictureParameter;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PreviewActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that listener() can send every toolbar and media button to
 * the single onClick below, which branches on the view id.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    /*
     *   表情相关
     * **/
    protected View mLlRootHead;
    private ImageView mEmoji, mEmojiTopic, mEmojiText;
    private LinearLayout appbarlayout, mLlRoot;
    private TextView mReleaseCancel, mRelease, mTvCount;
    private RichEditor mRichEditor;
    private LinearLayout mLlEmotionLayout;
    private LinearLayout mLlSend, mLlVideo;
    private FragmentManager manager;
    private CEmotionKeyboard mEmotionKeyboard;
    private CEmojiFragment mEmojiFragment;
    private CTextEmojiFragment mTextEmojiFragment;
    private Context mContext;
    /**
     * 宠物员布局
     */
    private RelativeLayout mPokePanda;
    private ImageView mPokePandaImgLeft;
    private TextView mPokePandaTv;
    /**
     * Stays 0 and "" until PokePandActivity returns through request 500; releaseImg, releaseVideo
     * and releaseTopic all send the pair as atid and atname.
     */
    private int pandaID = 0;
    private String pandaName = "";
    private ImageView mPokePandaImgRight;
    /**
     * 添加视频
     */
    private ImageView mSelect, mAddVideo, mDeleteVideo, mPlayerImg;
    /**
     * Filled from TopicSelectActivity results 300 or 400; the topic name is sent with every "#"
     * removed, and a later pick overwrites both values.
     */
    private int topicID = 0;
    private String topicName = "";
    /**
     * One slot per image index, filled by uploadImg with ALI_IMG_URL plus the object key;
     * releaseImg reads slots 0 to selectList.size()-1, and nine slots match maxSelectNum.
     */
    private String[] urls = new String[9];
    /**
     * Local path of the chosen video; null or empty means no video, and deleteVideo sets it to "".
     */
    private String path;
    /**
     * Read from the intent: 1 images, 2 video, 3 topic, and -1 when the extra is missing; it picks
     * the analytics labels, the page name in onResume and the type stored in a draft.
     */
    private int type = -1;
    private EditText mEditTitle;
    private String title;
    private DraftBoxItem draftBoxItem;
    /**
     * Index of the draft being edited in the stored draft list; -1 means the screen was not opened
     * from a draft, and nothing is removed after a successful post.
     */
    private int draftPosition = -1;
    /**
     * The five-minute timeout is posted and removed through this one instance, because
     * removeCallbacks only clears runnables posted to the same Handler.
     */
    private Handler handler = new Handler();
    /**
     * 图片
     */

    private GridImageAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Images shown in the grid, rebuilt from select after each picker result; its size is the
     * number of uploads that must succeed before releaseImg runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 9;
    /**
     * The picker's raw result, passed back as default_list so the picker reopens with the same
     * items selected; image and video picks share it.
     */
    private ArrayList<Media> select;
    private int selectType = -1;  //-1发话题,1图片,2视频
    /*
     * 剪切板
     * */
    private ClipboardManager mClipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;
    /**
     * True only for type 3, where video mode with no file chosen still publishes the text.
     */
    private boolean isTopic = false;
    /**
     * Limit on the text length as measured by EmojiUtils.getTextLength; above it the counter
     * changes colour and publishing is refused.
     */
    private int count = 240;

    /*
     *
     * 视频
     * */
    private VODUploadClient uploader;
    /**
     * Credentials and storage target from the token reply; fileId also names the uploaded objects
     * and becomes the videoUrl of a video post.
     */
    private String userId = "", userName = "",
            fileId = "", accessKeyId = "", accessKeySecret = "",
            secretToken = "", expireTime = "", endpoint = "", bucket = "", vodPath = "",
            videoUrl;
    /**
     * 5 for images and 1 for video; it is sent as file_type to the token service and in the
     * video's userData, and it picks the branch in onUploadSucceed.
     */
    private int fileType;
    /**
     * Kept in a field so that cancelAll can reach the calls of the most recent token request.
     */
    private OkHttpClient client;
    private String verifycode;
    private static final int WHAT_RELEASE = 1;

    /**
     * True once credentials have arrived; a publish tap requests a token only while this is false,
     * so repeated taps during an upload do not start a second one.
     */
    private boolean isToken = false;
    /**
     * Set when the publish reply arrives so that the dismiss listener skips its reset for the
     * dialog closed after that reply; no shown code sets it back to false.
     */
    private boolean isAuto = false;
    /**
     * Set while new credentials are fetched for an upload whose token expired: the reply resumes
     * that upload instead of starting a new one.
     */
    private boolean isTokenExpired = false;

    /*
     * 粘帖监听*/
    private void registerClipEvents() {
        // The listener watches the system clipboard for as long as the activity lives; onDestroy
        // removes it.
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);        //添加剪切板变化监听器
        mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {//判断剪切板是否有内容
                // hasPrimaryClip and the item count are checked before getItemAt(0), which needs
                // at least one item.
                if (mClipboardManager.hasPrimaryClip() && mClipboardManager.getPrimaryClip().getItemCount() > 0) {
                    CharSequence content = mClipboardManager.getPrimaryClip().getItemAt(0).getText();
                    //此处进行内容过滤，符合则进行提示显示
                    if (content != null && content.toString().contains("#")) {
                        ToastManager.show("不能复制话题");
                        // Replacing the clip with empty text fires this listener again; that
                        // second call finds no "#" and only logs, so the toast is not repeated.
                        ClipData mClipData = ClipData.newPlainText("text", "");
                        mClipboardManager.setPrimaryClip(mClipData);
                    } else {
                        Log.d("TAG", "复制、剪切的内容为：" + content);
                    }
                }
            }
        };
//此处为剪切板添加监听器
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_release);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        mContext = this;
        // Maps the mode: type 1 gives selectType 1 and fileType 5, type 2 gives selectType 2 and
        // fileType 1, type 3 sets isTopic and keeps selectType -1; any other value leaves
        // selectType -1 and fileType 0.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            if (type == 1) {
                selectType = 1;
                fileType = 5;
            } else if (type == 2) {
                selectType = 2;
                fileType = 1;
            } else if (type == 3) {
                isTopic = true;
                selectType = -1;
            }
            // Defaults to -1 when the screen was not opened from a draft.
            draftPosition = getIntent().getIntExtra("position", -1);
        }
        appbarlayout = (LinearLayout) findViewById(R.id.appbarlayout);
        mLlRoot = (LinearLayout) findViewById(R.id.release_root_ll);
        mReleaseCancel = (TextView) findViewById(R.id.tv_cancel_button);
        mRelease = (TextView) findViewById(R.id.tv_fabu_button);
        mRichEditor = (RichEditor) findViewById(R.id.myquestion_content);
        mTvCount = (TextView) findViewById(R.id.inserted_text_num);
        mEmoji = (ImageView) findViewById(R.id.iv_full_expression);
        mEmojiText = (ImageView) findViewById(R.id.iv_full_expression_text);
        mEmojiTopic = (ImageView) findViewById(R.id.iv_full_expression_topic);
        mPokePanda = (RelativeLayout) findViewById(R.id.baseitem_func_pokepanda_layout);
        mPokePandaImgLeft = (ImageView) findViewById(R.id.left_pokepanda_pointer_iv);
        mPokePandaTv = (TextView) findViewById(R.id.baseitem_func_pokepanda_name_tv);
        mPokePandaImgRight = (ImageView) findViewById(R.id.baseitem_func_pokepanda_pointer_iv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLlSend = (LinearLayout) findViewById(R.id.ll_full_bottom_send);
        mLlEmotionLayout = (LinearLayout) findViewById(R.id.ll_emotion_layout);
        mLlVideo = findView(R.id.ll_video);
        mDeleteVideo = findViewById(R.id.iv_delete_video);
        mAddVideo = findViewById(R.id.immmgg);
        mPlayerImg = findViewById(R.id.ic_play);
        mEditTitle = findViewById(R.id.et_video_title);
        mSelect = findView(R.id.img);
        mLlRootHead = findViewById(R.id.topv);
        // The header spacer is sized to the status bar height and pinned to the top, so the
        // content starts below the status bar.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
        //初始化
        mEmojiFragment = new CEmojiFragment();
        mTextEmojiFragment = new CTextEmojiFragment();
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.emoji_keyboard_fl, mTextEmojiFragment).commit();
        FragmentTransaction transaction1 = manager.beginTransaction();
        transaction1.add(R.id.emoji_keyboard_fl, mEmojiFragment).commit();

        //emotionKeyboard
        // 帖子键盘
        mEmotionKeyboard = CEmotionKeyboard.with((Activity) mContext)
                .setEmotionView(mLlEmotionLayout)
                .bindToContent(mLlRoot)
                .bindToEditText(mRichEditor)
                .bindToEmotionButton(mEmoji)
                .bindToTextEmotionButton(mEmojiText)
                .bindToId(R.id.emoji_keyboard_fl)
                .bindToFragmentManager(manager)
                .bindToTextEmojiFragment(mEmojiFragment)
                .bindToFragmentCurrent(mTextEmojiFragment)
                .build();
        CGlobalOnItemClickManagerUtils globalOnItemClickManager = CGlobalOnItemClickManagerUtils.getInstance(mContext);
        //EditText绑定GlobalOnItemClickManager
        globalOnItemClickManager.attachToEditText(mRichEditor);
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        appbarlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        registerClipEvents();
        mRichEditor.setLlSend(mLlSend);
        mRichEditor.setEmoji(mEmoji);
        mRichEditor.setEmojiText(mEmojiText);
        mRichEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The publish button follows each edit: enabled with a green background when there
                // is any text, disabled and gray when the editor is empty.
                if (charSequence.length() > 0) {
                    mRelease.setBackgroundResource(R.drawable.icon_green_btn);
                    mRelease.setEnabled(true);
                } else {
                    mRelease.setBackgroundResource(R.drawable.icon_gray_btn);
                    mRelease.setEnabled(false);
                }

                // The counter shows the emoji-aware length; 241 turns it to the title colour and
                // 240 keeps it gray, and the publish check uses the same measure against count.
                int length = EmojiUtils.getTextLength(charSequence.toString());
                mTvCount.setText(length + "");
                if (length > count) {
                    mTvCount.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    mTvCount.setTextColor(getResources().getColor(R.color.gray_66));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Touching the title field hides the emoji panel and the send bar; returning false lets
        // the EditText still handle the touch and take focus.
        mEditTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEmotionKeyboard.hideEmotionLayout(true);
                mLlSend.setVisibility(View.GONE);
                mLlEmotionLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // Receives the text and the position of a typed "#"; that one character is cut out, e.g.
        // "ab#c" at position 2 becomes "abc" with the cursor at 2, and the topic picker opens with
        // request 300 so the choice is inserted as a span.
        mRichEditor.setTopicListener(new TopicListener() {
            @Override
            public void topicList(String s, int position) {
                mRichEditor.setText(s.substring(0, position) + s.substring(position + 1, s.length()));
                mRichEditor.setSelection(position);
                Intent intent = new Intent();
                intent.setClass(mContext, TopicSelectActivity.class);
                startActivityForResult(intent, 300);
            }

            // Used when a topic is already present: the typed "#" is removed the same way, but the
            // text is rebuilt through CSpanStringUtils.getEmotionContent so its emoji show as
            // images again.
            @Override
            public void topicSingle(String s, int position) {
                ToastManager.show("话题只能选择一个哦");
                String content = s.substring(0, position) + s.substring(position + 1, s.length());
                mRichEditor.setText(CSpanStringUtils.getEmotionContent(1, mContext, mRichEditor, content));
                mRichEditor.setSelection(position);
            }
        });
        // Five-column grid; this local manager shadows the field of the same name only inside
        // initView, and the field still holds the fragment manager.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // onActivityResult refills selectList and calls notifyDataSetChanged on this adapter
        // without calling setList again.
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only items whose mime type maps to kind 1 through pictureToVideo open the
                // preview, which receives the raw select list and its size as the count.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            ArrayList<String> photoAddress = new ArrayList<>();
                            for (LocalMedia m : selectList) {
                                photoAddress.add(m.getPath());
                            }
                            Intent intent = new Intent(mContext, PreviewActivity.class);
                            intent.putExtra("max_select_count", select.size());
                            intent.putExtra("pre_raw_List", select);
                            intent.putExtra("release", true);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onImgDelete() {
                // After a delete empties the grid it is hidden and the add button comes back.
                mRecyclerView.setVisibility(View.GONE);
                mSelect.setVisibility(View.VISIBLE);
            }
        });
        mRecyclerView.setAdapter(adapter);

        /**
         * 视频
         *
         * */
        uploader = new VODUploadClientImpl(mContext);

        // When the loading dialog closes without a publish reply (a failure or the timeout), the
        // attempt is dropped: the upload counter is zeroed, OkHttp calls are cancelled, the token
        // flags and the timeout are cleared, and the upload queue is stopped and emptied, so the
        // next tap starts over.
        setOnDismissListener(new BaseActivity.DialogListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isAuto) {
                    imgSize = 0;
                    cancelAll();
                    isToken = false;
                    isTokenExpired = false;
                    if (handler != null) {
                        handler.removeCallbacks(run);
                    }
                    if (uploader != null) {
                        uploader.stop();
                        uploader.clearFiles();
                    }
                }
            }
        });
    }

    @Override
    public void listener() {
        // Every button goes to this activity's onClick, where isFastDoubleClick filters quick
        // repeats.
        mReleaseCancel.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mEmojiTopic.setOnClickListener(this);
        mPokePanda.setOnClickListener(this);
        mDeleteVideo.setOnClickListener(this);
        mAddVideo.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        Intent intent = getIntent();
        // A draft arrives as the Serializable "content" extra; the editor is filled with the raw
        // text, then refilled with emoji spans, the cursor goes to the end, and the saved topic
        // span is drawn again.
        if (intent != null && intent.getSerializableExtra("content") != null) {
            draftBoxItem = (DraftBoxItem) intent.getSerializableExtra("content");
            mRichEditor.setText(draftBoxItem.getContent());
            mRichEditor.setCursorVisible(false);
            Editable editable = mRichEditor.getEditableText();
            mRichEditor.setText(CSpanStringUtils.getEmotionContent(1, mContext, mRichEditor, editable.toString()));
            int editEnd = mRichEditor.getSelectionEnd();
            mRichEditor.setSelection(editEnd);
            mRichEditor.drawSpecialStr(draftBoxItem.getInsertModel());
        } else if (type == 3) {
            // A new topic post opens the topic picker at once with request 400 so that the post
            // starts with a topic.
            Intent intent1 = new Intent();
            intent1.setClass(mContext, TopicSelectActivity.class);
            startActivityForResult(intent1, 400);
        }
    }

    @Override
    public void onBackPressed() {
        //拦截返回事件
        if (!mEmotionKeyboard.interceptBackPress()) {
            String content = mRichEditor.getText().toString();
            if (AppUtils.notIsEmpty(content)) {
                showDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showSelectDialog() {
        // The two options reuse the draft dialog's view ids: dialog_drafts_save picks images and
        // dialog_drafts_unsave picks video. selectType is set before selectType() runs, because
        // that method reads it.
        BottomDialog dialog = new BottomDialog((Activity) mContext, "插入图片", "插入视频",
                new BottomDialog.DismissDialog() {
                    @Override
                    public void mOnClick(View v) {
                        if (v.getId() == R.id.dialog_drafts_save) {
                            selectType = 1;
                            selectType();
                        } else if (v.getId() == R.id.dialog_drafts_unsave) {
                            selectType = 2;
                            selectType();
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    private void showDialog() {
        // The callback saves a draft on any click it receives, without checking which view was
        // tapped.
        BottomDialog dialog = new BottomDialog((Activity) mContext,
                new BottomDialog.DismissDialog() {
                    @Override
                    public void mOnClick(View v) {
                        saveDrafts();
                    }
                });
        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    /**
     * 存草稿
     */
    private void saveDrafts() {
        // Loads the stored list or starts an empty one; the new item goes to index 0 so the newest
        // draft comes first.
        DraftList dList = DraftSpUtils.getObject(mContext, DraftList.class);
        if (dList == null) {
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        // Only the user id, type, rich text, time and first insert model are stored; chosen images
        // or video are not part of a draft.
        DraftBoxItem item = new DraftBoxItem();
        item.setUserId(UserManager.getInstance().getUserId());
        item.setType(type);
        item.setContent(mRichEditor.getRichContent());
        item.setTime(System.currentTimeMillis());
        if (mRichEditor.getRichInsertList() != null && mRichEditor.getRichInsertList().size() > 0) {
            item.setInsertModel(mRichEditor.getRichInsertList().get(0));
        } else {
            item.setInsertModel(null);
        }
        dList.getDraftList().add(0, item);
        DraftSpUtils.putObject(mContext, dList);
        ToastManager.show("保存成功");
        Map<String, Object> paramap = new HashMap<>();
        AliCountUtils.setCustomEvent(mContext, "910008", paramap);
        KeyBoardUtils.hideInput(ReleaseActivity.this);
        //延迟200毫秒关闭页面
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 200);

    }

    @Override
    public void onClick(View v) {
        if (!FunctionUtils.isFastDoubleClick()) {
            // The add button follows the mode: type 1 opens the image picker, type 2 the video
            // picker, and type 3 asks which kind first.
            if (v.getId() == R.id.img) {
                if (type == 1) {
                    selectType = 1;
                    pickImg();
                } else if (type == 2) {
                    selectType = 2;
                    pickVideo();
                } else if (type == 3) {
                    selectType = -1;
                    showSelectDialog();
                }
            } else if (v.getId() == R.id.tv_cancel_button) {
                KeyBoardUtils.hideInput(ReleaseActivity.this);
                //延迟200毫秒返回
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                onBackPressed();
                            }
                        }, 200);
            } else if (v.getId() == R.id.tv_fabu_button) {// 请求数据
                if (!isConnected()) {
                    ToastManager.show("网络连接不可用!");
                } else {
                    // 300000 ms is five minutes; run then shows 请求超时 and closes the loading
                    // dialog. It is posted before the length and media checks below.
                    handler.postDelayed(run, 300000);
                    if (EmojiUtils.getTextLength(mRichEditor.getText().toString()) > count) {
                        ToastManager.show("超出" + count + "字了哟");
                    } else {
                        // Trace: with selectType 1 and images a token is requested, and with no
                        // images the text alone is posted; with selectType 2 and no video, a topic
                        // post sends its text and other modes show a toast.
                        if (selectType == -1) {
                            releaseTopic();
                        } else if (selectType == 1) {  //上传图片
                            fileType = 5;
                            if (selectList.size() > 0) {
                                if (!isToken) {
                                    loadUploadToken();
                                }
                            } else {
                                releaseTopic();
                            }
                        } else if (selectType == 2) {
                            fileType = 1;
                            if (path == null || path.length() == 0) {
                                if (isTopic) {
                                    releaseTopic();
                                } else {
                                    ToastManager.show("请上传视频");
                                }

                            } else {
                                title = mEditTitle.getText().toString();
                                if (!AppUtils.notIsEmpty(title)) {
                                    ToastManager.show("视频标题不能为空");
                                } else {
                                    // The title is measured with String.length: 5 characters are
                                    // refused and 30 are accepted.
                                    if (title.length() < 6 || title.length() > 30) {
                                        ToastManager.show("视频标题6-30个字");
                                    } else {
                                        if (!isToken) {
                                            loadUploadToken();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.iv_full_expression_topic) {
                // A topic span already in the editor blocks a second one.
                if (mRichEditor.insertModelList.size() > 0) {
                    ToastManager.show("话题只能选择一个哦");
                } else {
                    mLlEmotionLayout.setVisibility(View.GONE);
                    mLlSend.setVisibility(View.GONE);
                    mLlEmotionLayout.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicSelectActivity.class);
                    startActivityForResult(intent, 300);
                }
            } else if (v.getId() == R.id.baseitem_func_pokepanda_layout) {
                mLlSend.setVisibility(View.GONE);
                mLlEmotionLayout.setVisibility(View.GONE);
                mLlEmotionLayout.setVisibility(View.GONE);
                // The mention picker returns through request 500, which fills pandaID and
                // pandaName.
                Intent intent = new Intent();
                intent.setClass(mContext, PokePandActivity.class);
                startActivityForResult(intent, 500);
            } else if (v.getId() == R.id.immmgg) {
                pickVideo();
            } else if (v.getId() == R.id.iv_delete_video) {
                deleteVideo();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    // -1 and -2 are the request-failure messages. They close the dialog, show a
                    // failure toast and record the analytics event.
                    case -2:
                    case -1:// 请求失败
                        dismissLoadDialog();
                        ToastManager.show("发布失败");
                        Map<String, Object> paramap = new HashMap<>();
                        if (type == 1) {
                            paramap.put("type", "图文");
                        } else if (type == 2) {
                            paramap.put("type", "视频");
                        } else {
                            paramap.put("type", "话题");
                        }

                        paramap.put("success", "失败");
                        AliCountUtils.setCustomEvent(mContext, "910006", paramap);

                        break;
                    case WHAT_RELEASE:
                        // Set before the dialog is dismissed so that the dismiss listener leaves
                        // the finished attempt's state alone.
                        isAuto = true;
                        dismissLoadDialog();
                        ResponseModel model = (ResponseModel) msg.obj;
                        if (model.isSuccess()) {
                            // The edited draft is removed from storage only after a successful
                            // post and only when the screen was opened from a draft.
                            if (draftBoxItem != null && draftPosition != -1) {
                                DraftList dList = DraftSpUtils.getObject(mContext, DraftList.class);
                                dList.getDraftList().remove(draftPosition);
                                DraftSpUtils.putObject(mContext, dList);
                            }
                            ToastManager.show("发布成功，正等待审核");
                            Map<String, Object> paramap1 = new HashMap<>();
                            if (type == 1) {
                                paramap1.put("type", "图文");
                            } else if (type == 2) {
                                paramap1.put("type", "视频");
                            } else {
                                paramap1.put("type", "话题");
                            }

                            paramap1.put("success", "成功");
                            AliCountUtils.setCustomEvent(mContext, "910006", paramap1);
                            KeyBoardUtils.hideInput(ReleaseActivity.this);
                            //延迟200毫秒关闭页面
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 200);
                        } else {
                            //请求失败
                            if (model.getCode() == 10006) {
                                ToastManager.show(model.getMessage());
                                // Code 10006 opens the login screen through ARouter with token=1
                                // and a bottom slide animation; other failure codes show nothing
                                // more, because the dialog is already closed.
                                ARouter.getInstance()
                                        .build("/person/login")
                                        .withInt("token", 1)
                                        .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                                        .navigation();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }

        }

    });
    /*
     * 图片回调
     * */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickImg();
        }
    };

    /*
     * 视频
     * */
    private void loadUploadToken() {
        // Old URLs are wiped first so a retry never posts addresses from an earlier attempt; a
        // token refresh keeps those of the files in the queue. A new client is kept in the field
        // so cancelAll can cancel its calls.
        if (!isTokenExpired) {
            // Runs on every fresh attempt, and not when the token is only being refreshed.
            clearUrls();
        }
        showLoadingDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();//创建OKhttpClient对象
        // Each call builds a new client with 60-second timeouts and replaces the field, so
        // cancelAll reaches only this latest client.
        client = builder.connectTimeout(60, TimeUnit.SECONDS)  //设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS)  //设置写超时时间
                .readTimeout(60, TimeUnit.SECONDS)   //设置读超时时间
                .build();
        // The user's verifycode is sent as a cookie here and later inside the video's userData.
        verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("Cookie", "verifycode=" + verifycode)
                .build();

        // The query names the app and file_type, 5 for images or 1 for video, so the credentials
        // match the kind of upload.
        Request request = new Request.Builder()
                .url(IpandaApi.ALI_UPLOAD_TOKEN + "?app_id=" + IpandaApi.RELEASE_ID + "&file_type=" + fileType)
                .headers(headers)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on its worker thread, not on the main thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request clears isToken so that the next tap asks again.
                isToken = false;
                dismissLoadDialog();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                ReleaseTokenModel data = null;
                try {
                    // The body can be read only once; malformed JSON leaves data null, which goes
                    // to the failure branch.
                    data = gson.fromJson(response.body().string(), ReleaseTokenModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Credentials are used only when code is 0 and data is present.
                if (data != null && data.getCode() == 0 && data.getData() != null) {
                    isToken = true;
                    if (isTokenExpired) {
                        // Only the credentials are new: the queued files, their keys and fileId
                        // stay as they are.
                        isTokenExpired = false;
                        uploader.resumeWithToken(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(),
                                data.getData().getSecurityToken(), data.getData().getExpiration());
                        return;
                    }
                    userId = data.getData().getUser_id();
                    userName = data.getData().getUser_name();
                    fileId = data.getData().getFile_id();
                    accessKeyId = data.getData().getAccessKeyId();
                    accessKeySecret = data.getData().getAccessKeySecret();
                    secretToken = data.getData().getSecurityToken();
                    expireTime = data.getData().getExpiration();
                    endpoint = data.getData().getEndpoint();
                    bucket = data.getData().getBucket();
                    vodPath = data.getData().getPre_dir();
                    // The client is initialized with the new credentials and the shared callback
                    // before any file is queued.
                    uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, callback);
                    if (selectType == 1) {
                        for (int i = 0; i < selectList.size(); i++) {
                            uploadImg(selectList.get(i), i);
                        }
                        // Images over 3 MB reach addFile from Luban's compress callback, which can
                        // arrive after this start call.
                        uploader.start();
                    } else if (selectType == 2) {
                        // The video's object key is vodPath + fileId + ".mp4"; e.g. prefix "v/"
                        // and id "abc" give "v/abc.mp4".
                        uploader.addFile(path, endpoint, bucket, vodPath + fileId + ".mp4", getVodInfo());
                        uploader.start();
                    }
                } else {
                    // No token: the dismiss listener drops the attempt, so the next tap asks again.
                    dismissLoadDialog();
                    ToastManager.show("发布失败");
                }
            }
        });
    }


    private VODUploadCallback callback = new VODUploadCallback() {
        // Each finished file raises imgSize. A video posts right away, using fileId as videoUrl;
        // images post once imgSize equals selectList.size(), e.g. the third success of three
        // images calls releaseImg.
        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            L.d("CXP_LOG", "onsucceed ------------------" + info.getFilePath());
            imgSize++;
            // onDestroy sets fileType to -1, so a success that arrives after the screen is gone
            // matches no case and posts nothing.
            switch (fileType) {
                case 1://视频
                    videoUrl = fileId;
                    releaseVideo();
                    break;
                case 5://图片
                    if (selectList.size() == imgSize) {
                        releaseImg();
                    }
                    break;
            }
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            L.d("CXP_LOG", "onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
            // Closing the dialog drops the whole attempt through the dismiss listener.
            dismissLoadDialog();
            ToastManager.show("发布失败");
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        }

        @Override
        public void onUploadTokenExpired() {
            L.d("CXP_LOG", "onExpired ------------- ");
            // The upload resumes once the new token has arrived.
            isTokenExpired = true;
            loadUploadToken();
        }

        @Override
        public void onUploadRetry(String code, String message) {
            L.d("CXP_LOG", "onUploadRetry ------------- ");
        }

        @Override
        public void onUploadRetryResume() {
            L.d("CXP_LOG", "onUploadRetryResume ------------- ");
        }

        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            L.d("CXP_LOG", "onUploadStarted ------------- ");
        }
    };

    /**
     * The five-minute timeout posted by the publish tap; closing the dialog lets the dismiss
     * listener drop the attempt.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            ToastManager.show("请求超时");
            dismissLoadDialog();
        }
    };

    /*
     * 图片
     * */
    private void pickImg() {
        // Opens the picker in mode 100 with up to maxSelectNum items, preselecting the current
        // select; the result arrives as request 200.
        mLlSend.setVisibility(View.GONE);
        mLlEmotionLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", maxSelectNum);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    public void removeSelected(int position, String path) {
        // Removes every entry whose path equals the given one, including duplicates; path must not
        // be null, because equals is called on it.
        Iterator<Media> iterator = select.iterator();
        while (iterator.hasNext()) {
            String temp = iterator.next().path;
            if (path.equals(temp)) {
                iterator.remove();
            }
        }
    }

    private void releaseImg() {
        // Builds one PictureParameter per selected image in index order from urls, so entry i
        // holds the address uploadImg stored for image i.
        List<PictureParameter> listImg = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            PictureParameter p = new PictureParameter();
            p.setPath(urls[i]);
            p.setThumbnailpath("string");
            listImg.add(p);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic", topicName.replace("#", ""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", 1);
        hashMap.put("imgurls", listImg);
        // Image and video posts send a JSON string through postEntityRequestFSQ; the text-only
        // post passes the map to postEntityRequestFans.
        apiRequests.postEntityRequestFSQ(ResponseModel.class, AppUtils.gson.toJson(hashMap),
                "message/push.do", WHAT_RELEASE);
    }

    private void releaseVideo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic", topicName.replace("#", ""));
        hashMap.put("message", mRichEditor.getText().toString());
        // Type 2 marks a video post; title comes from the checked title field, and videoUrl is the
        // uploaded fileId.
        hashMap.put("type", 2);
        hashMap.put("title", title);
        hashMap.put("videoUrl", videoUrl);
        apiRequests.postEntityRequestFSQ(ResponseModel.class, AppUtils.gson.toJson(hashMap),
                "message/push.do", WHAT_RELEASE);
    }

    private void releaseTopic() {
        String content = mRichEditor.getText().toString();
        // Empty text shows a toast and sends no request.
        if (!AppUtils.notIsEmpty(content)) {
            ToastManager.show("请输入发布内容");
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("topicid", topicID);
            hashMap.put("atid", pandaID);
            hashMap.put("atname", pandaName);
            hashMap.put("topic", topicName.replace("#", ""));
            hashMap.put("message", mRichEditor.getText().toString());
            // A text-only post also uses type 1, the same value as an image post, but carries no
            // imgurls.
            hashMap.put("type", 1);
            apiRequests.postEntityRequestFans(ResponseModel.class,
                    hashMap, "message/push.do", WHAT_RELEASE);
        }
    }

    /**
     * Count of files uploaded in the current attempt; the dismiss listener is the only place that
     * sets it back to 0.
     */
    private int imgSize = 0;

    private void uploadImg(final LocalMedia localMedia, final int i) {
        // Object key is vodPath + fileId + "_" + index + the extension from the last dot, e.g. id
        // "f1", index 2 and "/a/b.jpg" give vodPath + "f1_2.jpg".
        final String imgPath = vodPath + fileId + "_" + i + localMedia.getPath().substring(localMedia.getPath().lastIndexOf("."));
        // 3 * 1024 * 1024 is 3145728 bytes; files above it are compressed by Luban before upload,
        // and smaller files go up as they are.
        Long l1 = new Long(3 * 1024 * 1024);
        Long l2 = new Long(localMedia.getSize());
        if (l2 > l1) {
            L.d("CXP_LOG", "大于3M");
            // Luban skips files under 100 KB and, through the filter, paths that are empty or end
            // in ".gif".
            Luban.with(mContext)
                    .load(new File(localMedia.getPath()))
                    .ignoreBy(100)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(path == null || path.isEmpty()) && !(path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            L.d("CXP_LOG", AppUtils.getFileSize(file));
                            // The compressed file is uploaded under the original key, keeping the
                            // original extension, and urls[i] is set before the file is queued.
                            urls[i] = IpandaApi.ALI_IMG_URL + imgPath;
                            uploader.addFile(file.getPath(), endpoint, bucket, imgPath, new VodInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the original file goes up under the same key,
                            // so the image is still counted.
                            urls[i] = IpandaApi.ALI_IMG_URL + imgPath;
                            uploader.addFile(localMedia.getPath(), endpoint, bucket, imgPath, new VodInfo());
                        }
                    }).launch();
        } else {
            L.d("CXP_LOG", "小于3M");
            urls[i] = IpandaApi.ALI_IMG_URL + imgPath;
            uploader.addFile(localMedia.getPath(), endpoint, bucket, imgPath, new VodInfo());
        }
    }

    /*
     * 视频
     * */
    private void pickVideo() {
        // Opens the picker in mode 102 for a single item; the result arrives as request 200, like
        // image picks.
        mLlSend.setVisibility(View.GONE);
        mLlEmotionLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    private void deleteVideo() {
        // Clears the title, path and select together, so a later publish in video mode finds no
        // video, and the placeholder and add button return.
        mEditTitle.setText("");
        path = "";
        select.clear();
        mAddVideo.setImageResource(R.drawable.addimg_1x);
        mSelect.setVisibility(View.VISIBLE);
        mLlVideo.setVisibility(View.GONE);
        mPlayerImg.setVisibility(View.GONE);
    }

    private VodInfo getVodInfo() {
        // The userData JSON carries the title, app id, file type, fileId, verifycode, nick name
        // and user id; only the video upload gets it, while images get an empty VodInfo.
        VodInfo vodInfo = new VodInfo();
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("description", "Json");
        map.put("app_id", IpandaApi.RELEASE_ID);
        map.put("tags", "熊猫频道");
        map.put("file_type", fileType + "");
        map.put("file_id", fileId);
        map.put("verifycode", verifycode);
        map.put("nick_name", userName);
        map.put("userId", userId);
        Gson gson = new Gson();
        String userData = gson.toJson(map);
        vodInfo.setUserData(userData);

        return vodInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Only the picker's success code is handled; any other result leaves the current
            // selection unchanged.
            if (resultCode == 19901026) {
                select = data.getParcelableArrayListExtra("select_result");
                Log.i("select", "select.size" + select.size());
                if (select.size() != 0) {
                    // Which area shows depends on selectType: the add button only for -1, the
                    // image grid for 1, the video block for 2.
                    if (selectType == -1) {
                        mSelect.setVisibility(View.VISIBLE);
                        mLlVideo.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else if (selectType == 1) {
                        mSelect.setVisibility(View.GONE);
                        mLlVideo.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (selectType == 2) {
                        mSelect.setVisibility(View.GONE);
                        mLlVideo.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    if (selectType == 1) {
                        selectList.clear();
                        for (int i = 0; i < select.size(); i++) {
                            // Each pick becomes a LocalMedia with the fixed mime "image/png" and
                            // the picker's size; uploadImg reads that size for the 3 MB check and
                            // the path for the extension.
                            LocalMedia lmedia = new LocalMedia(select.get(i).path, 0L, 1, "image/png", select.get(i).size);
                            selectList.add(lmedia);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (selectType == 2) {
                        // Only the first media item counts; path is set and the thumbnail is
                        // loaded with Glide only when the path is non-empty.
                        Media media = select.get(0);
                        if (media.path != null && !media.path.equals("")) {
                            Glide.with(context).load(media.path).into(mAddVideo);
                            mPlayerImg.setVisibility(View.VISIBLE);
                            path = media.path;
                        }

                    }
                }
            }
        } else if (requestCode == 300) {
            // Requests 300 and 400 are handled alike: the topic name and id are stored, and "#"
            // plus the name is inserted as a coloured span.
            if (resultCode == 1) {
                topicName = data.getStringExtra("topic");
                topicID = data.getIntExtra("id", 0);
                InsertModel insertModel = new InsertModel("#", topicName, "#75A3D4");
                mRichEditor.insertSpecialStr(insertModel);
            }
        } else if (requestCode == 400) {
            if (resultCode == 1) {
                topicName = data.getStringExtra("topic");
                topicID = data.getIntExtra("id", 0);
                InsertModel insertModel = new InsertModel("#", topicName, "#75A3D4");
                mRichEditor.insertSpecialStr(insertModel);
            }
        } else if (requestCode == 500) {
            if (resultCode == 1) {
                // The mention chooser's result shows the left pointer, hides the right one and the
                // send bar becomes visible; after 200 ms the editor takes focus and the soft
                // keyboard is toggled.
                mPokePandaImgLeft.setVisibility(View.VISIBLE);
                mLlSend.setVisibility(View.VISIBLE);
                mPokePandaImgRight.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRichEditor.setFocusable(true);
                        mRichEditor.setFocusableInTouchMode(true);
                        mRichEditor.requestFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 200);
                // The chosen name is shown in the theme green and sent later as atname, with its
                // id as atid.
                pandaName = data.getStringExtra("panda");
                pandaID = data.getIntExtra("id", 0);
                mPokePandaTv.setText(pandaName);
                mPokePandaTv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
            }
        }
    }

    private void clearUrls() {
        // Writes "" to all nine slots so that no address from an earlier attempt remains.
        for (int i = 0; i < 9; i++) {
            urls[i] = "";
        }
    }

    private void selectType() {
        // Used from the topic-mode dialog: images get a 3145728-byte size cap and up to nine
        // items, video a 31457280-byte cap and one item.
        mLlSend.setVisibility(View.GONE);
        Intent intent = null;
        intent = new Intent(mContext, PickerActivity.class);
        if (selectType == 1) {
            intent.putExtra("select_mode", 100);
            intent.putExtra("max_select_size", 1024L * 1024 * 3);
            intent.putExtra("max_select_count", 9);
        } else {
            intent.putExtra("select_mode", 102);
            intent.putExtra("max_select_size", 1024L * 1024 * 30);
            intent.putExtra("max_select_count", 1);
        }
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // -1 matches neither case in onUploadSucceed, so a late upload success after destruction
        // posts nothing.
        fileType = -1;
        // The five-minute timeout of a post that went through must not say 请求超时 later.
        handler.removeCallbacks(run);
        // Removes the listener added in registerClipEvents; both fields stay null if initView
        // never ran.
        if (mClipboardManager != null && mOnPrimaryClipChangedListener != null) {
            mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page by type; any type other than 1 or 2 counts as the topic page.
        if (type == 1) {
            AliCountUtils.onResume(this, "page_6_pubtw", "6.24.0.0",
                    "发布图文");
        } else if (type == 2) {
            AliCountUtils.onResume(this, "page_6_pubvid", "6.23.0.0",
                    "发布视频");
        } else {
            AliCountUtils.onResume(this, "page_6_pubht", "6.22.0.0",
                    "发布话题");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AliCountUtils.onPause(this);
    }

    /**
     * 取消请求
     */
    private void cancelAll() {
        // Cancels both queued and running calls of the latest client; nothing happens before the
        // first token request, when client is null.
        if (client != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                call.cancel();
            }
            for (Call call : client.dispatcher().runningCalls()) {
                call.cancel();
            }
        }
    }
}
