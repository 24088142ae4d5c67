/*
 * Composes a post from rich text with emoji, at most one topic tag, an optional mention picked in
 * PokePandActivity, and either up to nine images or one video, then publishes it to
 * "message/push.do" or saves it as a local draft. The publish button branches on selectType: text
 * goes straight to releaseTopic; images first fetch an upload token through apiRequests, whose
 * handler uploads every image on an io thread through uploadPicSync, fills urls by index and then
 * calls releaseImg; a video fetches its own token over OkHttp, uploads through uploadVideo and
 * then calls releaseVideo. All three publish calls report back as WHAT_RELEASE, which drops the
 * draft being edited, toasts and finishes. The picker, topic and mention screens return through
 * onActivityResult, which fills the shared fields selectList, select, path, topicID/topicName and
 * pandaID/pandaName that the publish methods later read.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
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
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.BottomDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.GridImageAdapter;
import cn.ixtato.app.componenthome.fans.customs.FullyGridLayoutManager;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.model.ReleaseVideo;
import cn.ixtato.app.componenthome.fans.util.PictureMimeType;
import cn.ixtato.app.componenthome.fans.util.PopPhotoWindowUtil;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.LocalMedia;
import cn.ixtato.app.componenthome.fans.vo.PictureParameter;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO2;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick, which dispatches on the view id, serves every
 * control registered in listener().
 */
public class ReleaseActivity2 extends BaseActivity implements  View.OnClickListener  {



    private GridImageAdapter adapter;
    private EditText mEditTitle;
    private EmojiLayout mEmojiLayout;
    private TextView mReleaseCancel;
    TextView mRelease;
    private RichEditor mRichEditor;
    private TextView mTvCount;
    private RelativeLayout mPokePanda;
    private TextView mPokePandaTv;
    private ImageView mPokePandaImgLeft;
    private ImageView mPokePandaImgRight;
    private ImageView mEmoji;
    private ImageView mEmojiText;
    private ImageView mEmojiTopic;
    private ImageView mAddVideo;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlVideo;
    private ImageView mPlayerImg;
    private ImageView mSelect;
    Context mContext;
    /**
     * pandaID and pandaName come from the request-500 result; when no mention is picked, 0 and ""
     * are sent with the post.
     */
    private int pandaID = 0;
    private String pandaName = "";
    /**
     * topicID and topicName are set by the request-300 and request-400 results; topicName keeps
     * its '#' characters here, and the publish methods strip them.
     */
    private int topicID = 0;
    private String topicName = "";
    /**
     * Last list returned by PickerActivity; it is passed back as "default_list" so the picker
     * reopens with the earlier choice, and it stays null until the first pick returns.
     */
    private ArrayList<Media> select;
    /**
     * One slot per possible image, sized to match maxSelectNum; slot i receives the uploaded URL
     * of selectList.get(i), and releaseImg reads the slots in that same order.
     */
    String[] urls=new String[9];
    /**
     * Token taken from the WHAT_UPLOAD_TOKEN response; both uploadPic and uploadPicSync read it
     * from here instead of receiving it from the handler.
     */
    String imgToken;
    /**
     * The adapter is given this same list in initView, so any change to it must be followed by
     * adapter.notifyDataSetChanged to refresh the grid.
     */
    List<LocalMedia> selectList=new ArrayList<>();
    private int maxSelectNum=9;
    /**
     * Index of the image the one-at-a-time asynchronous path is uploading; uploadPic reads it and
     * the WHAT_GET_URL branch advances it.
     */
    int position = -1;
    /**
     * Chooses the publish path in onClick: 1 uploads images, 2 uploads a video, and -1 publishes
     * text only; the type-3 dialog sets it to 1 or 2 before the picker opens.
     */
    private int selectType = -1;
    /**
     * Read from the "type" extra; onClick treats 1 as images only, 2 as video only and 3 as
     * either, and the value is sent with every post and stored in drafts.
     */
    private int type = -1;
    /**
     * Index of the opened draft inside the stored DraftList; together with a non-null draftBoxItem
     * it tells WHAT_RELEASE which entry to delete.
     */
    int draftPosition = -1;
    DraftBoxItem draftBoxItem;
    /**
     * Request codes passed to ApiRequests and returned as msg.what, so the shared handler can tell
     * which response it is processing.
     */
    private static final int WHAT_UPLOAD_TOKEN = 1;
    private static final int WHAT_GET_URL = 2;
    private static final int WHAT_RELEASE = 3;

    /**
     * Every ApiRequests response arrives here and is routed by msg.what; an exception thrown in
     * any branch, including a JSON parse error, is caught by the outer catch and only logged.
     */
    private  ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    // -1 and -2 are the failure codes delivered by ApiRequests. Any request failure
                    // shows the same retry toast.
                    case -2:
                    case -1:
                        dismissLoadDialog();
                        ToastManager.show("发布失败，请重试");

                        break;
                    case WHAT_UPLOAD_TOKEN:

                        try {

                            // The parsed response is used only for its data token; when there are
                            // no images the token is fetched but not needed.
                            final UploadTokenVO2 uploadTokenVO2 = AppUtils.gson.fromJson(msg.obj.toString(),UploadTokenVO2.class);
                            if(selectList.size()>0){
                                // Resets the asynchronous upload index so that a later
                                // WHAT_GET_URL result writes into slot 0 first.
                                position=0;
                                imgToken=uploadTokenVO2.getData().getToken();

                                //异步和同步结合
                                Observable.fromIterable(selectList).map(new Function<LocalMedia, UpPicInfo>() {
                                    @Override
                                    public UpPicInfo apply(LocalMedia s) throws Exception {
                                        String url = uploadPicSync(s);
                                        // Throwing here turns a failed upload into onError, which
                                        // ends the stream, so the remaining images are not
                                        // uploaded and releaseImg is not called.
                                        if (url == null) throw new IOException("upload failed");
                                        UpPicInfo upPicInfo=new UpPicInfo();
                                        // The index comes from the list rather than from the order
                                        // of emission, so the URL lands in the urls slot that
                                        // releaseImg pairs with the same image.
                                        upPicInfo.position=selectList.indexOf(s);
                                        upPicInfo.url=url;
                                        return upPicInfo;
                                    }
                                }).subscribeOn(Schedulers.io()).
                                 observeOn(Schedulers.io()).
                                    subscribe(new Observer<UpPicInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(UpPicInfo upPicInfo) {
                                        // Runs on an io thread; each emission writes a different
                                        // slot, so no two writes overlap.
                                        urls[upPicInfo.position]=upPicInfo.url;

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // onError runs on an io thread, so the dialog dismissal
                                        // and the toast are posted to the main thread through a
                                        // view.
                                        mRelease.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissLoadDialog();
                                                ToastManager.show("发布失败，请重试");
                                            }
                                        });
                                      }

                                    @Override
                                    public void onComplete() {
                                        // Called on the io thread after the last URL has been
                                        // stored, so every urls slot for selectList is filled when
                                        // releaseImg reads it.
                                        releaseImg();
                                    }
                                });

                           }else{
                                // With no images selected, the post goes out as plain text.
                                releaseTopic();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            dismissLoadDialog();
                            ToastManager.show("发布失败，请重试");
                        }

                        break;
                    case WHAT_GET_URL:
                        // The response's "data" field is itself a JSON string that has to be
                        // parsed again to reach "imgurl".
                        String data = new JSONObject(msg.obj.toString()).getString("data");

                        JSONObject dataObj = new JSONObject(data);
                        urls[position] = (String) dataObj.get("imgurl");

                        // The asynchronous chain continues until every slot is filled. With three
                        // images, after slot 0 is written, uploadOK finds urls[1] still "", so
                        // position becomes 1 and uploadPic sends the second image, and so on until
                        // all three slots are set.
                        if (uploadOK()) {
                            dismissLoadDialog();

                            releaseImg();

                        } else {

                            if (position <= selectList.size() - 1) {
                                position++;
                                uploadPic(imgToken);
                            }

                        }
                        break;
                    case WHAT_RELEASE:

                        // After a post that was opened from a draft, that draft is removed from
                        // storage so it doesn't remain in the draft list.
                        if (draftBoxItem != null && draftPosition != -1) {
                            DraftList dList = DraftSpUtils.getObject(mContext, DraftList.class);
                            dList.getDraftList().remove(draftPosition);
                            DraftSpUtils.putObject(mContext, dList);
                        }
                        dismissLoadDialog();
                        // Shows the toast and finishes after a 500 ms delay on the main thread.
                        mRelease.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.show("发布成功！");
                                finish();
                            }
                        },500);

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error"+e.toString());
            }
        }
    });

    private String path,title,videoUrl;



    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_release);
    }

    @Override
    public void initView() {
        mContext = this;
        // The "type" and "position" extras default to -1 when they are absent.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            draftPosition = getIntent().getIntExtra("position", -1);
        }
        mReleaseCancel = (TextView) findViewById(R.id.tv_cancel_button);
        mRelease = (TextView) findViewById(R.id.tv_fabu_button);
        mRichEditor = (RichEditor) findViewById(R.id.myquestion_content);
        mTvCount = (TextView) findViewById(R.id.inserted_text_num);
        mEmojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);
        mEmoji = (ImageView) findViewById(R.id.iv_full_expression);
        mEmojiText = (ImageView) findViewById(R.id.iv_full_expression_text);
        mEmojiTopic = (ImageView) findViewById(R.id.iv_full_expression_topic);
        mPokePanda = (RelativeLayout) findViewById(R.id.baseitem_func_pokepanda_layout);
        mPokePandaImgLeft = (ImageView) findViewById(R.id.left_pokepanda_pointer_iv);
        mPokePandaTv = (TextView) findViewById(R.id.baseitem_func_pokepanda_name_tv);
        mPokePandaImgRight = (ImageView) findViewById(R.id.baseitem_func_pokepanda_pointer_iv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLlVideo = (LinearLayout) findView(R.id.ll_video);
        mAddVideo = (ImageView) findViewById(R.id.immmgg);
        mPlayerImg = (ImageView) findViewById(R.id.ic_play);
        mEditTitle = (EditText) findViewById(R.id.et_video_title);
        mSelect = (ImageView) findView(R.id.img);
        // 禁止长按编辑框--复制粘贴
        mRichEditor.setLongClickable(false);
        // Text selection is turned off as well, so the selection handles cannot be used to copy or
        // paste either.
        mRichEditor.setTextIsSelectable(false);


        mRichEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The counter shows the current length, and the colour changes once the text
                // passes 140 characters: at 140 it stays gray_66, and at 141 it switches to
                // common_title_bg.
                mTvCount.setText("" + editable.length());
                if (editable.length() > 140) {
                    mTvCount.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    mTvCount.setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
        });
        // Links the emoji panel to the editor so that a tapped emoji is inserted into mRichEditor.
        mEmojiLayout.attachEditText(mRichEditor);

        // Five thumbnails per row in the image grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        //图片
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        // Limits the grid to nine images, the same number as the urls slots.
        adapter.setSelectMax(maxSelectNum);
        adapter.notifyDataSetChanged();


        // 设置事件
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only media that PictureMimeType maps to 1 open a preview, which is given every
                // selected path and starts at the tapped index.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {

                        case 1:
                            // 预览图片
                            ArrayList<String> photoAddress = new ArrayList<>();
                            for (LocalMedia m:selectList   ) {
                                photoAddress.add(m.getPath());
                            }

                            PopPhotoWindowUtil.popPhotoWindow(mContext, photoAddress, position);
                            break;

                    }
                }
            }

            @Override
            public void onImgDelete() {

                // After a deletion the whole grid is hidden and the mSelect button is shown so the
                // user can pick again.
                mRecyclerView.setVisibility(View.GONE);
                mSelect.setVisibility(View.VISIBLE);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void listener() {

        // Installs the keyboard watcher that hides the emoji panel whenever the soft keyboard
        // appears.
        setListenerToRootView();
        mReleaseCancel.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mEmoji.setOnClickListener(this);
        mEmojiText.setOnClickListener(this);
        mEmojiTopic.setOnClickListener(this);
        mPokePanda.setOnClickListener(this);
        mAddVideo.setOnClickListener(this);
        mPlayerImg.setOnClickListener(this);
        mSelect.setOnClickListener(this);
    }

    // 判断键盘是否活动 true:活动 false:未活动
    private boolean isKeyboardShown(View rootView) {

        // The keyboard counts as shown when the visible frame ends more than 100 dp above the root
        // view's bottom. For example, at density 3 the threshold is 300 px, so a gap of 800 px
        // means shown and a gap of 60 px means hidden.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    // 设置监听器到根布局监听键盘的动作
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
        // The listener runs on every layout pass; when the keyboard comes up it hides the panel
        // and resets both toggle icons, so the panel and the keyboard are never both visible.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                boolean mKeyboardUp = isKeyboardShown(rootView);
                if (mKeyboardUp) {
                    mEmojiLayout.setVisibility(View.GONE);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                }
            }
        });
    }

    @Override
    public void logicDispose() {


        Intent intent = getIntent();
        // Opening from a draft restores its text and its stored topic; otherwise, in type 3, the
        // topic picker opens at once under request 400.
        if (intent != null && intent.getSerializableExtra("content") != null) {
            draftBoxItem = (DraftBoxItem) intent.getSerializableExtra("content");
            mRichEditor.setText(draftBoxItem.getContent());
            mRichEditor.setCursorVisible(false);
            Editable editable = mRichEditor.getEditableText();
            // Turns the emoji codes in the restored text into emoji images sized to the editor's
            // text size.
            EmojiUtils.replaceEmoticonsByDefault(Emoji.getContext(), editable, 0, editable.toString().length(), (int) mRichEditor.getTextSize());
            int editEnd = mRichEditor.getSelectionEnd();
            mRichEditor.setSelection(editEnd);
            // Draws the draft's single saved insert model, the topic tag, back into the editor.
            mRichEditor.drawSpecialStr(draftBoxItem.getInsertModel());
        } else {
            if (type == 3) {
                Intent intent1 = new Intent();
                intent1.setClass(mContext, TopicSelectActivity.class);
                startActivityForResult(intent1, 400);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity; it opens the save-draft dialog, and saveDrafts is what
        // calls finish.
        showDialog();


    }

    /**
     * 选择类型，图片或视频
     */
    private void showSelectDialog() {
        // The two dialog buttons, whose ids are dialog_drafts_save and dialog_drafts_unsave, pick
        // images and video respectively; selectType is set before selectType() reads it to build
        // the picker intent.
        BottomDialog dialog = new BottomDialog((Activity) mContext, "插入图片", "插入视频", new BottomDialog.DismissDialog() {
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

        // mOnClick calls saveDrafts whichever view was clicked.
        BottomDialog dialog = new BottomDialog((Activity) mContext, new BottomDialog.DismissDialog() {
            @Override
            public void mOnClick(View v) {
                saveDrafts();
            }
        });

        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    /**
     * 保存草稿
     */
    private void saveDrafts() {
        // A missing stored list is replaced by a new, empty one. The new item is inserted at index
        // 0 so the newest draft comes first. Only the text, type, time and first insert model are
        // stored; picked images and video are not kept in the draft.
        DraftList dList = DraftSpUtils.getObject(mContext, DraftList.class);

        if (dList == null) {
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        DraftBoxItem item = new DraftBoxItem();
        item.setType(type);
        item.setContent(mRichEditor.getRichContent());
        item.setTime(System.currentTimeMillis());
        if (mRichEditor.getRichInsertList() != null && mRichEditor.getRichInsertList().size() > 0) {
            // Only the first insert model is saved, which matches the onClick rule that allows one
            // topic per post.
            item.setInsertModel(mRichEditor.getRichInsertList().get(0));
        } else {
            item.setInsertModel(null);
        }
        dList.getDraftList().add(0, item);
        DraftSpUtils.putObject(mContext, dList);
        ToastManager.show("保存成功");
        finish();
    }

    @Override
    public void onClick(View v) {
        //选择图片或视频
        if (v.getId() == R.id.img) {

            // The picker that opens follows the type extra; in type 3, selectType stays -1 until
            // the dialog sets it.
            if (type == 1) {
                //选择本地图片  1
                selectType = 1;
                pickImg();
            } else if (type == 2) {
                //选择本地视频  2
                selectType = 2;
                pickVideo();
            } else if (type == 3) {
                //选择本地图片或视频 -1
                selectType = -1;
                showSelectDialog();
            }
        } else if (v.getId() == R.id.tv_cancel_button) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_fabu_button) {
            // Publishing follows selectType; when no media was picked, including type 1 or 2
            // before the user opened a picker, the post goes out as text only.
            if(selectType==-1){
                //直接发布
                releaseTopic();
            }else if(selectType==1){
                if (selectList.size() > 0) {
                    loadUploadToken();
                }else {
                    releaseTopic();
                }
            }else if(selectType==2){
                // A video post needs both a picked file path and a non-empty title; with no path
                // the post goes out as text, and with a path but no title it is blocked by a
                // toast.
                if(path!=null&&path.length()!=0){
                    if (AppUtils.notIsEmpty(mEditTitle.getText().toString())) {
                        //上传视频
                        loadVideoUploadToken();
                    } else {
                        ToastManager.show("视频标题不能为空");
                    }
                }else{
                    releaseTopic();
                }

            }

        } else if (v.getId() == R.id.iv_full_expression) {
            // Emoji button: when the panel is hidden, the keyboard is closed and the panel shows
            // in type 0 after 150 ms. When it is already showing type 0, it closes and the
            // keyboard returns. When it is showing another type, it switches to type 0.
            if (mEmojiLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEmojiTopic
                        .getWindowToken(), 0);
                // 延迟显示表情面板，等待软键盘收起
                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(0);
                    }
                }, 150L);
            } else {
                if (mEmojiLayout.getType() == 0) {
                    mEmojiLayout.setVisibility(View.GONE);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The flag 2 is InputMethodManager.SHOW_FORCED.
                    imm.showSoftInput(mRichEditor, 2);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmojiTopic
                            .getWindowToken(), 0);
                    mEmojiLayout.setType(0);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                }
            }
        } else if (v.getId() == R.id.iv_full_expression_text) {
            // Works like the emoji button, but for panel type 1 and with mEmojiText's icon.
            if (mEmojiLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRichEditor
                        .getWindowToken(), 0);
                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(1);
                    }
                }, 150L);
            } else {
                if (mEmojiLayout.getType() == 1) {
                    mEmojiLayout.setVisibility(View.GONE);
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mRichEditor, 2);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mRichEditor
                            .getWindowToken(), 0);
                    mEmojiLayout.setType(1);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                }
            }
        } else if (v.getId() == R.id.iv_full_expression_topic) {
            // A topic already in the editor blocks a second one; otherwise the topic picker
            // returns under request 300.
            if (mRichEditor.insertModelList.size() > 0) {
                ToastManager.show("话题只能选择一个呦");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, TopicSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        } else if (v.getId() == R.id.baseitem_func_pokepanda_layout) {
            Intent intent = new Intent();
            intent.setClass(mContext, PokePandActivity.class);
            // The mention picker returns the chosen name and id under request 500.
            startActivityForResult(intent, 500);
        } else if (v.getId() == R.id.immmgg) {
            pickVideo();
        }
    }

    /**
     * 上传图片
     */
    private void loadUploadToken() {
        // The loading dialog stays up until the handler reports failure or release, or the image
        // stream fails. All nine slots are reset to "" before the token request so that uploadOK
        // can tell filled slots from empty ones.
        showLoadingDialog();
        clearUrls();
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("from","");
        apiRequests.getRequestFans(String.class, "http://apigw.example/oss/token/get", reqMap, WHAT_UPLOAD_TOKEN);

    }

    /**
     * 选择图片
     */

    private void pickImg() {
        // Image picker: up to maxSelectNum items, with the previous selection preloaded; the
        // result returns under request 200.
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        long maxSize = 3145728L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", maxSelectNum);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    /**
     * Removes every entry whose path equals the argument; the iterator's remove avoids a
     * ConcurrentModificationException while the list is being looped. select must already have
     * been set by a picker result.
     */
    public void removeSelected(String path) {
        Iterator<Media> iterator = select.iterator();

        while (iterator.hasNext()) {
            String str = iterator.next().path;
            if (path.equals(str)) {
                iterator.remove();
            }
        }
    }

    /**
     * 图片发布接口
     */

    final void releaseImg(){

        // Builds one entry per selected image, in selectList order, from the matching urls slot,
        // with the thumbnail path fixed to "string".
        List<PictureParameter> listImg = new ArrayList<>();

        for (int i = 0; i < selectList.size(); i++) {

            PictureParameter p = new PictureParameter();
            p.setPath(urls[i]);
            p.setThumbnailpath("string");
            listImg.add(p);
        }


        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("topicid",topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        // Every '#' is removed from the topic, so "#cats#" is sent as "cats".
        hashMap.put("topic",topicName.replace("#",""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", type);
        hashMap.put("imgurls", listImg);

        // Sent as a JSON body, because the nested imgurls list cannot be expressed in a flat form
        // map.
        apiRequests.postEntityRequestFSQ(String.class, AppUtils.gson.toJson(hashMap), "message/push.do", WHAT_RELEASE);
    }

    /**
     * 视频发布接口
     */

    private void releaseVideo() {
        // Same fields as a text post, plus the title and the uuid that uploadVideo took from the
        // upload response.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("topicid",topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic",topicName.replace("#",""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", type);
        hashMap.put("title", title);
        hashMap.put("videoUrl", videoUrl);

        apiRequests.postEntityRequestFSQ(String.class, AppUtils.gson.toJson(hashMap), "message/push.do", WHAT_RELEASE);
    }

    /**
     * 文字发布接口
     */
    final void releaseTopic(){

        // Sent as a flat map through postEntityRequestFans, without any media fields.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("topicid",topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic",topicName.replace("#",""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", type);

        apiRequests.postEntityRequestFans(String.class,hashMap, "message/push.do", WHAT_RELEASE);
    }

    /**
     * 上传单张图片 异步实现
     */


    final void uploadPic(String uptoken){
        // Uploads selectList.get(position) asynchronously. On success the stored key is read from
        // the response's nested "data" JSON and passed to getUrl, whose WHAT_GET_URL reply stores
        // the URL and starts the next image; a JSON error here is only printed, and an
        // unsuccessful upload only shows a toast.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        Map<String, String> params = new HashMap<>();
        params.put("x:title", "");
        params.put("x:app_id", "YOUR_APP_ID");//应用的ID
        params.put("x:description", "");

        UploadOptions uploadOptions = new UploadOptions(params, "", false,new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("progress", "progress:" + percent);

            }
        },null);
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put( new File(selectList.get(position).getPath()), null, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {


                if (info.isOK()) {

                    try {
                        String data = (String)res.getString("data");
                        JSONObject pic =new JSONObject(data);
                        String pic_key = (String) pic.getString("key");

                        Log.e("CXP","pic_key");
                        getUrl(pic_key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                } else {
                    Log.i("qiniu", "Upload Fail");

                    ToastManager.show("上传图片失败，请重试...");
                }
            }
        }, uploadOptions);

    }

    /**
     * 上传图片 同步实现
     */
    final String uploadPicSync(LocalMedia localMedia) throws Exception {
        // Blocks on both the upload and the URL lookup, so it must run off the main thread, as it
        // does inside the Rx map. It uses imgToken, which is set before the stream starts.
        String temp=null;
        String path = localMedia.getPath();
        File imgFile=new File(path);
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        Map<String, String> params = new HashMap<>();
        params.put("x:title", "");
        params.put("x:app_id", "YOUR_APP_ID");//应用的ID
        params.put("x:description", "");
        UploadOptions uploadOptions = new UploadOptions(params, "", false,new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("progress", "progress:" + percent);
            }
        },null);
        UploadManager uploadManager = new UploadManager(config);
        ResponseInfo responseInfo = uploadManager.syncPut(imgFile, null, imgToken, uploadOptions);

        // When the upload is not OK, null is returned, and the caller treats that null as a
        // failed upload.
        if(responseInfo.isOK()){
            String data = (String)responseInfo.response.getString("data");
            JSONObject pic =new JSONObject(data);
            String pic_key = (String) pic.getString("key");
            Log.e("CXP","pic_key");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("key", pic_key);
            // The key returned by storage is exchanged for the image URL with a synchronous
            // request, and the resulting string is what the caller stores in urls.
            temp = apiRequests.getRequestFansSync(String.class, IpandaApi.getImgUrl, hashMap, WHAT_GET_URL);


        }



        return temp;

    }

    /**
     * 获取上传后的地址
     */

    private void getUrl(String key){

        // The reply arrives in the handler as WHAT_GET_URL and is written to urls[position].
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("key", key);
        apiRequests.getRequestFans(String.class, IpandaApi.getImgUrl, hashMap, WHAT_GET_URL);

    }

    /**
     * 检测图片是否上传完毕
     * @return boolean
     */
    final synchronized boolean uploadOK() {
        // Checks only the first selectList.size() slots, so the unused slots among the nine are
        // ignored; synchronized locks the activity instance.
        boolean ok=true;
        for (int i = 0; i < selectList.size(); i++) {
            if (urls[i].equals("")) {
                ok = false;
                break;
            }
        }
        return ok;
    }


    /**
     * 选择视频
     */

    private void pickVideo() {
        // Video picker: one item, with a size limit ten times that used for images; the result
        // returns under request 200 as well.
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        long maxSize = 31457280L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }


    /**
     * 获取七牛视频上传token
     */

    private void loadVideoUploadToken() {
        // The video token is fetched with its own OkHttp client (15 s connect timeout, 20 s read
        // and write timeouts) instead of ApiRequests. The user id and verify code go in both
        // headers and a cookie, with app_id in a PUT form body.
        showLoadingDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                .build();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("app_id", "YOUR_APP_ID");

        RequestBody body = bodyBuilder.build();
        final Request request = new Request.Builder()
                .headers(headers)
                .put(body)
                .url("https://api.video.example/Manage/videoToken")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                UploadTokenVO uploadTokenVO = AppUtils.gson.fromJson(s, UploadTokenVO.class);
                // A body that parses to nothing or has no data ends the flow with a toast instead
                // of starting an upload.
                if (uploadTokenVO == null || uploadTokenVO.getData() == null) {
                    mRelease.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadDialog();
                            ToastManager.show("上传失败，请重试");
                        }
                    });
                    return;
                }
                // Starts the video upload straight from the callback thread with the returned
                // uptoken.
                uploadVideo(uploadTokenVO.getData().getUptoken());
            }
        });
    }


    /**
     * 七牛视频上传
     */
    private void uploadVideo(String token) {
        // The title text is sent as both the title and the description parameter.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        Map<String, String> params = new HashMap<>();
        params.put("x:title", mEditTitle.getText().toString());
        params.put("x:app_id", "YOUR_APP_ID");//应用的ID
        params.put("x:description", mEditTitle.getText().toString());//视频的描述

        UploadOptions uploadOptions = new UploadOptions(params, "", false,new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("progress", "progress:" + percent);
            }
        },null);
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(new File(path), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // The loading dialog is dismissed before the result is examined, so a releaseVideo
                // started below runs without the dialog showing.
                dismissLoadDialog();
                try {
                    // A missing response body counts as code -1, so it is treated as a failure
                    // even when info reports OK.
                    int code = res == null ? -1 : res.getInt("code");

                    if (info.isOK() && code == 0) {
                        // On success the server's title and uuid are stored, and releaseVideo
                        // sends them as title and videoUrl.
                        ReleaseVideo video = AppUtils.gson.fromJson(res.toString(), ReleaseVideo.class);
                        title = video.getTitle();
                        videoUrl = video.getUuid();
                        releaseVideo();
                    } else if (info.isOK() && code != 0) {
                        // The server's own "ext" message is shown when the upload went through but
                        // the returned code is not 0.
                        ToastManager.show(res.getString("ext"));
                    } else {
                        ToastManager.show("上传失败，请重试");
                    }

                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, uploadOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 serves both pickers, and its result is accepted only when the picker returns
        // the result code 19901026.
        if (requestCode == 200 && resultCode == 19901026) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            if (select.size() != 0) {

                // Shows only the part that matches the picked media: the grid for images or the
                // video block for a video, with the mSelect button hidden in both cases.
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

                    // Clearing first makes each new pick replace the previous images instead of
                    // adding to them. Every item is wrapped with the fixed "image/png" type and
                    // the total count.
                    selectList.clear();
                    for (Media media : select) {
                        LocalMedia lmedia = new LocalMedia(media.path, 0L, 1, "image/png", select.size());
                        selectList.add(lmedia);
                    }

                    adapter.notifyDataSetChanged();
                } else if (selectType == 2) {
                    // Only the first item is used, since the video picker allows one; its path
                    // becomes the file that uploadVideo sends.
                    Media media = select.get(0);
                    if (media.path != null && !media.path.equals("")) {
                        Glide.with(context).load(media.path).into(mAddVideo);
                        mPlayerImg.setVisibility(View.VISIBLE);
                        path = media.path;
                    }
                }
            }
        } else if (requestCode == 300 && resultCode == 1) {
            //选择话题
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);

            // The topic is inserted as a '#'-marked special span drawn in #4ead85.
            InsertModel insertModel = new InsertModel("#", topicName, "#4ead85");
            mRichEditor.insertSpecialStr(insertModel);
        } else if (requestCode == 400 && resultCode == 1) {
            // Request 400 comes from the automatic topic prompt in logicDispose and is handled the
            // same way as request 300.
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);
            InsertModel insertModel = new InsertModel("#", topicName, "#4ead85");
            mRichEditor.insertSpecialStr(insertModel);
        } else if (requestCode == 500 && resultCode == 1) {
            // A chosen mention switches the pointer icons and shows the name in the theme green.
            mPokePandaImgLeft.setVisibility(View.VISIBLE);
            mPokePandaImgRight.setVisibility(View.GONE);
            pandaName = data.getStringExtra("panda");
            pandaID = data.getIntExtra("id", 0);
            mPokePandaTv.setText(pandaName);
            mPokePandaTv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
        }
    }


    /**
     * 清空urls数组
     */
    private void clearUrls() {
        // Sets the slots to "" rather than null, because uploadOK compares each slot with "".
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "";
        }
    }


    /**
     * Builds the same picker intent as pickImg or pickVideo, depending on the selectType the
     * dialog has just set, and returns under request 200.
     */
    private void selectType() {

        Intent intent = new Intent(mContext, PickerActivity.class);
        if (selectType == 1) {
            intent.putExtra("select_mode", 100);
            intent.putExtra("max_select_size", 3145728L);
            intent.putExtra("max_select_count", 9);

        } else {
            intent.putExtra("select_mode", 102);
            intent.putExtra("max_select_size", 31457280L);
            intent.putExtra("max_select_count", 1);
        }


        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);


    }
    /**
     * Carries an image's index together with its URL through the Rx stream, so onNext can write
     * the URL to the right urls slot.
     */
    class UpPicInfo {
        public int position;
        public  String url;
    }

    /**
     * The grid's add-picture cell opens the image picker.
     */
    private  GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickImg();

        }
    };




}
