/*
 * Lets a user pick one video, give it a title and rich text with emoji, one topic and one panda
 * mention, then publish it. Publishing is a chain: the release button calls loadUploadToken, whose
 * HTTP reply feeds uploadVideo, whose upload reply fills title and videoUrl and then calls
 * releaseVideo, whose post result reaches the apiRequests handler, which finishes the screen. The
 * picker, topic and panda screens return through onActivityResult, which sets path,
 * topicID/topicName and pandaID/pandaName for that chain. The emoji panel and the soft keyboard
 * are kept apart by the click handlers and by a global layout listener. Going back opens a bottom
 * dialog that can save the text as a draft.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.BottomDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.model.ReleaseVideo;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
 *
 * 视频
 */

public class ReleaseVideoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mReleaseCancel, mRelease;
    private RichEditor mRichEditor;
    private TextView mTvCount;
    private ImageView mAddVideo;
    private ImageView mPlayerImg;
    private EditText mEditTitle;
    private Context mContext;
    private EmojiLayout mEmojiLayout;
    private ImageView mEmoji, mEmojiText, mEmojiTopic;

    /**
     * Sent as "atid" on release; stays 0 until a panda is picked.
     */
    private int pandaID = 0;
    private RelativeLayout mPokePanda;
    private ImageView mPokePandaImgLeft, mPokePandaImgRight;
    private TextView mPokePandaTv;
    /**
     * Shown in mPokePandaTv after picking and sent as "atname"; stays empty when none is chosen.
     */
    private String pandaName = "";

    /**
     * Sent as "topicid"; stays 0 until a topic is picked.
     */
    private int topicID = 0;
    private String topicName = "";

    //qiniu
    private ArrayList<Media> select;
    /**
     * Local file of the chosen video; set only in onActivityResult, and release is refused while
     * it is null or empty.
     */
    private String path;
    /**
     * Filled from the upload reply just before releaseVideo reads it, so it is null until an
     * upload succeeds.
     */
    private String title;
    /**
     * Holds the uuid from the upload reply, not a URL built here.
     */
    private String videoUrl;


    /**
     * Request codes passed to apiRequests; the handler matches them in msg.what.
     */
    private static final int WHAT_GET_URL = 2;
    private static final int WHAT_RELEASE = 3;
    /**
     * A reply with WHAT_RELEASE shows success and closes the screen, while -1 shows a retry
     * message and keeps the screen open so the user can publish again.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // Any exception in the handler is only logged, so a failing toast or finish does not
            // crash the callback.
            try {
                switch (msg.what) {
                    case WHAT_RELEASE:
                        ToastManager.show("发布成功！");
                        finish();
                        break;
                    case -1:
                        ToastManager.show("发布失败，请重试");
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());

            }

        }
    });

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_release_video);
    }

    @Override
    public void initView() {
        // Stored so the dialog, the intents and the draft storage can use the activity as their
        // context.
        mContext = this;
        mReleaseCancel = (TextView) findViewById(R.id.tv_cancel_button);
        mRelease = (TextView) findViewById(R.id.tv_fabu_button);
        mRichEditor = (RichEditor) findViewById(R.id.myquestion_content);
        mTvCount = (TextView) findViewById(R.id.inserted_text_num);
        mAddVideo = (ImageView) findViewById(R.id.immmgg);
        mPlayerImg = (ImageView) findViewById(R.id.ic_play);
        mEditTitle = (EditText)findViewById(R.id.et_video_title);
        //表情布局
        mEmojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);
        mEmoji = (ImageView) findViewById(R.id.iv_full_expression);
        mEmojiText = (ImageView) findViewById(R.id.iv_full_expression_text);
        mEmojiTopic = (ImageView) findViewById(R.id.iv_full_expression_topic);//话题
        //使用熊猫
        mPokePanda = (RelativeLayout) findViewById(R.id.baseitem_func_pokepanda_layout);
        mPokePandaImgLeft = (ImageView) findViewById(R.id.left_pokepanda_pointer_iv);
        mPokePandaTv = (TextView) findViewById(R.id.baseitem_func_pokepanda_name_tv);
        mPokePandaImgRight = (ImageView) findViewById(R.id.baseitem_func_pokepanda_pointer_iv);


        // Long press and selection are turned off, so text in the rich editor can't be selected
        // with the system menu.
        mRichEditor.setLongClickable(false);//关闭长摁
        mRichEditor.setTextIsSelectable(false);
        mRichEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the plain character count. Above 140, for example at 141, only the colour
                // changes; typing is not stopped.
                mTvCount.setText(editable.length() + "");
                if (editable.length() > 140) {
                    mTvCount.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    mTvCount.setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
        });
        // Emoji chosen in the panel are inserted into the rich editor.
        mEmojiLayout.attachEditText(mRichEditor);
    }

    @Override
    public void listener() {
        // The layout listener uses mEmojiLayout, mEmoji and mEmojiText, so it needs the views
        // found in initView.
        setListenerToRootView();
        mReleaseCancel.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mEmoji.setOnClickListener(this);
        mEmojiText.setOnClickListener(this);
        mEmojiTopic.setOnClickListener(this);
        mPokePanda.setOnClickListener(this);
        mAddVideo.setOnClickListener(this);
        mPlayerImg.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {

    }

    /**
     * Compares how far the visible window frame ends above the bottom of the root view with 100 dp
     * in pixels. With density 3 the limit is 300 px, so a keyboard 800 px tall counts as shown and
     * a gap of 50 px does not.
     */
    private boolean isKeyboardShown(View rootView) {
        /* keyboard counts as shown when it covers more than 100dp */
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView height - status bar height (r.top) - visible frame height (r.bottom - r.top) */
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    private void setListenerToRootView() {
        // The root is looked up by its id in the decor view, so it must be in
        // activity_release_video.
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
        // Runs on every layout pass. When the keyboard is up, it hides the emoji panel and resets
        // both panel icons, so the keyboard and the panel are never left on screen together.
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
    public void onBackPressed() {
        // Back does not close the screen here; the bottom dialog decides what happens.
        showDialog();
    }

    private void showDialog() {
        // Only a click on the save-drafts button does work in this callback.
        BottomDialog dialog = new BottomDialog((Activity) mContext, new BottomDialog.DismissDialog() {
            @Override
            public void mOnClick(View v) {
                if (v.getId() == R.id.dialog_drafts_save) {
                    saveDrafts();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    private void saveDrafts() {
        // Reads the stored draft list, or starts an empty one when nothing is stored yet.
        DraftList dList = DraftSpUtils.getObject(mContext, DraftList.class);
        if (dList == null) {
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        DraftBoxItem item = new DraftBoxItem();
        item.setContent(mRichEditor.getRichContent());
        item.setTime(System.currentTimeMillis());
        // A draft keeps at most the first inserted model (the topic chip). The video path, title
        // and panda choice are not part of the draft.
        if (mRichEditor.getRichInsertList() != null && mRichEditor.getRichInsertList().size() > 0) {
            item.setInsertModel(mRichEditor.getRichInsertList().get(0));
        } else {
            item.setInsertModel(null);
        }
        // Inserted at index 0, so the newest draft comes first.
        dList.getDraftList().add(0, item);
        // The whole list is written back each time, not just the new item.
        DraftSpUtils.putObject(mContext, dList);

    }

    /**
     * Opens the media picker for one video. The picker gets the earlier selection and a size cap
     * of 30 × 1024 × 1024 = 31,457,280 bytes. Request code 200 is matched in onActivityResult.
     */
    private void pickVideo() {
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 102);
        long maxSize = 30*1024*1024;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    private void loadUploadToken(){
        // The loading dialog stays up across both network steps. It is closed on token failure, on
        // a reply without a token, or when the upload completes.
        showLoadingDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The user id and verify code are sent both as separate headers and together in one Cookie
        // header.
        String userSeqId= UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();

        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie","userSeqId="+userSeqId+";verifycode="+verifycode)
                .build();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("app_id", "YOUR_APP_ID");
        RequestBody body = bodyBuilder.build();

        // The token is requested with PUT and a form body holding only app_id.
        Request request = new Request.Builder().headers(headers)
                .put(body)
                .url("https://api.video-app.example/Manage/videoToken")
                .build();

        Call call = client.newCall(request);
        // The call is asynchronous, and OkHttp runs these callbacks on a background thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept in s for parsing.
                String s = response.body().string();
                UploadTokenVO uploadTokenVO = null;
                try {
                    // Malformed JSON is caught and leaves the token object null, which the check
                    // below handles.
                    uploadTokenVO = AppUtils.gson.fromJson(s,UploadTokenVO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // An error page or a reply without data gives no token: the upload does not start.
                if (uploadTokenVO == null || uploadTokenVO.getData() == null) {
                    dismissLoadDialog();
                    ToastManager.show("上传失败，请重试");
                    return;
                }
                // The upload starts only here, with the token taken from the reply.
                uploadVideo(uploadTokenVO.getData().getUptoken());
            }
        });
    }

    private void uploadVideo(String token){
        // AutoZone lets the upload SDK choose the storage region.
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();

        // Keys with the "x:" prefix are custom variables for Qiniu, sent along with the file. Here
        // title and description both come from the title field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:title", mEditTitle.getText().toString());//标题
        params.put("x:app_id", "YOUR_APP_ID");
        params.put("x:description", mEditTitle.getText().toString());
        // Progress is only logged. The mime type is empty, CRC checking is off, and no
        // cancellation signal is given.
        final UploadOptions uploadOptions = new UploadOptions(params,"", false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("progress", "progress:" + percent);
            }
        }, null);

        final UploadManager  uploadManager = new UploadManager(config);
        final String filePath = path;

        uploadManager.put(new File(filePath), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Closed first so every result below, including an early return, clears the
                // loading dialog.
                dismissLoadDialog();
                // no response body when the upload itself failed
                if (res == null) {
                    ToastManager.show("上传失败，请重试");
                    return;
                }
                //res包含hash、key等信息，具体字段取决于七牛云上的设置
                try {
                    // The reply must contain "code"; if it is missing, a JSONException is only
                    // printed and no message is shown. With a successful transfer, code 0 leads to
                    // publishing and any other code shows the reply's "ext" text. A failed
                    // transfer shows the generic retry message.
                    int code = res.getInt("code");
                    if (info.isOK() && code == 0) {
                        ReleaseVideo video = AppUtils.gson.fromJson(res.toString(),ReleaseVideo.class);
                        title = video.getTitle();
                        // The uuid from the upload reply becomes the videoUrl sent with the post.
                        videoUrl = video.getUuid();
                        releaseVideo();
                    } else if(info.isOK() && code != 0) {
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

    /**
     * 发布微 视频秀
     */
    private void releaseVideo() {
        // The post body is built from state set earlier: topic and panda from their result
        // screens, title and videoUrl from the upload reply. Topic and panda are 0 and empty when
        // none was chosen.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        // Every '#' is removed, so "#travel#" is sent as "travel".
        hashMap.put("topic", topicName.replace("#", ""));//去掉井号
        // Sends the editor's plain text, not the rich content that saveDrafts stores.
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", 2);
        hashMap.put("title", title);
        hashMap.put("videoUrl", videoUrl);
        // The reply is read as a String, and WHAT_RELEASE routes the result to the handler above.
        apiRequests.postEntityRequestFSQ(String.class, AppUtils.gson.toJson(hashMap), "message/push.do", WHAT_RELEASE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_button) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_fabu_button) {
            // Without a chosen video path, no token request is made.
            if (path == null || path.length() == 0) {
                ToastManager.show("请上传视频");
            } else {
                loadUploadToken();
            }
        } else if (v.getId() == R.id.iv_full_expression) {
            // The emoji button has three cases. If the panel is hidden, it hides the keyboard and
            // shows panel type 0. If type 0 is showing, it closes the panel and brings the
            // keyboard back. If the panel shows another type, it switches to type 0 and swaps the
            // icons.
            if (mEmojiLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEmojiTopic.getWindowToken(), 0);//强制隐藏键盘
                // The 150 ms delay lets the keyboard go first. While the keyboard is still
                // detected, the layout listener would set the panel back to GONE.
                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(0);
                    }
                }, 150);
            } else if (mEmojiLayout.getType() == 0) {
                mEmojiLayout.setVisibility(View.GONE);
                mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mRichEditor, InputMethodManager.SHOW_FORCED);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEmojiTopic.getWindowToken(), 0);//强制隐藏键盘
                mEmojiLayout.setType(0);
                mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
            }
        } else if (v.getId() == R.id.iv_full_expression_text) {//符号
            // Same three cases as the emoji button, using panel type 1 for symbols, with the roles
            // of the two icons swapped.
            if (mEmojiLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRichEditor.getWindowToken(), 0);//强制隐藏键盘

                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(1);
                    }
                }, 150);
            } else if (mEmojiLayout.getType() == 1) {
                mEmojiLayout.setVisibility(View.GONE);
                mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mRichEditor, InputMethodManager.SHOW_FORCED);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRichEditor.getWindowToken(), 0);//强制隐藏键盘
                mEmojiLayout.setType(1);
                mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
            }
        } else if (v.getId() == R.id.iv_full_expression_topic) {//话题
            // Only one topic may be inserted, so an existing insert model blocks opening the topic
            // picker.
            if (mRichEditor.insertModelList.size() > 0) {
                ToastManager.show("话题只能选择一个呦");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, TopicSelectActivity.class);
                // Request code 300 is matched in onActivityResult.
                startActivityForResult(intent, 300);
            }
        } else if (v.getId() == R.id.baseitem_func_pokepanda_layout) {
            Intent intent = new Intent();
            intent.setClass(mContext, PokePandActivity.class);
            // Request code 500 is matched in onActivityResult.
            startActivityForResult(intent, 500);
        }else if (v.getId() == R.id.immmgg){
            pickVideo();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a picker result only when both the request code and the picker's result code
        // match. Only the first selected Media is used.
        if (requestCode == 200 && resultCode == 19901026) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            if (select.size() != 0) {
                Media media = select.get(0);

                // The thumbnail and play icon appear only for a non-empty path. path is assigned
                // either way, so an empty path still blocks release.
                if (media.path != null && !media.path .equals("")) {
                    Glide.with(context).load(media.path) .into(mAddVideo);
                    mPlayerImg.setVisibility(View.VISIBLE);
                }
                path = media.path;
            }

        } else if (requestCode == 300 && resultCode == 1) {
            // The topic goes into the editor as a special "#" string in a set colour, and this
            // insert model is also what the one-topic check counts. The id defaults to 0 if it is
            // missing.
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);
            InsertModel insertModel = new InsertModel("#", topicName, "#4ead85");
            mRichEditor.insertSpecialStr(insertModel);
        } else if (requestCode == 500 && resultCode == 1) {//熊猫
            // After a panda is picked, the left pointer is shown, the right one is hidden, and the
            // name appears in the theme green.
            mPokePandaImgLeft.setVisibility(View.VISIBLE);
            mPokePandaImgRight.setVisibility(View.GONE);
            pandaName = data.getStringExtra("panda");
            pandaID = data.getIntExtra("id", 0);
            mPokePandaTv.setText(pandaName);
            mPokePandaTv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
        }

    }
}
