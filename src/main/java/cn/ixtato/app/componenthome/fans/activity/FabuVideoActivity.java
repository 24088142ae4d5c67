/*
 * Composes and publishes a video post: the user picks one video, writes a title and text with
 * emoji and at most one topic tag, and can tag a panda. Publishing chains three asynchronous
 * steps: getUploadToken fetches an upload token, uploadVideo sends the file to Qiniu with it, and
 * fabu posts the returned key plus the form fields as JSON. The video path, topic and panda arrive
 * through onActivityResult and stay in fields until fabu reads them. Leaving with text offers to
 * keep a draft, stored newest first through DraftSpUtils.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.customs.BottomWindow;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.FaBuVO;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.PictureParameter;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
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

import org.json.JSONObject;

public class FabuVideoActivity extends BaseActivity implements View.OnClickListener,PopupWindow.OnDismissListener{

    /**
     * Passed as the last argument of every postEntityRequestFans call in this class.
     */
    private static final int FA_BU = 2;
    private TextView inserted_text_num;
    private EditText et_video_title;
    private ImageView iv_full_expression_text;
    private ImageView left_pokepanda_pointer_iv;
    private RelativeLayout baseitem_func_pokepanda_layout;
    private TextView baseitem_func_pokepanda_name_tv;
    private ImageView baseitem_func_pokepanda_pointer_iv;
    private ImageView iv_full_expression_topic;
    private RichEditor myquestion_content;
    private EmojiLayout elEmotion_full;
    private ImageView iv_full_expression;
    /**
     * Stays 0 with an empty name until the panda picker returns result code 1, so a post without a
     * chosen panda sends 0 and "".
     */
    private int pandaID = 0;
    private String pandaName = "";
    /**
     * Same defaults as the panda fields; set only by the topic picker result (request 300).
     */
    private int topicID = 0;
    private String topicName = "";
    private TextView tv_cancel_button,tv_fabu_button;
    /**
     * Built anew on each selectSave call; onDismiss reads it, so it must be set before the window
     * can be dismissed.
     */
    private BottomWindow saveWindow;


    @Override
    public void setupViewLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Clear the translucent status bar flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // LAYOUT_FULLSCREEN lets the content draw behind the status bar; on Lollipop and later
            // the bar is also made transparent so that content shows through.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);

            }
        }
        setContentView(R.layout.fabu_video_activity);
    }


    @Override
    public void initView() {
        inserted_text_num = (TextView) findViewById(R.id.inserted_text_num);
        et_video_title = (EditText) findViewById(R.id.et_video_title);
        left_pokepanda_pointer_iv = (ImageView) findViewById(R.id.left_pokepanda_pointer_iv);

          baseitem_func_pokepanda_name_tv = (TextView) findViewById(R.id.baseitem_func_pokepanda_name_tv);
        baseitem_func_pokepanda_pointer_iv = (ImageView) findViewById(R.id.baseitem_func_pokepanda_pointer_iv);
        elEmotion_full = (EmojiLayout) findViewById(R.id.elEmotion_full);
        myquestion_content = (RichEditor) findViewById(R.id.myquestion_content);
        myquestion_content.setLongClickable(false);
        myquestion_content.setTextIsSelectable(false);
        // Keeps the counter next to the editor in step with the text length after every edit.
        myquestion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inserted_text_num.setText(s.length()+"");
                // Past 140 characters the counter changes colour, e.g. 141 characters switches it
                // to common_title_bg and deleting one restores gray_66; nothing here stops the
                // text from growing.
                if (s.length() > 140) {
                    inserted_text_num.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    inserted_text_num.setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
        });
        // Binds the emoji panel to the rich editor.
        elEmotion_full.attachEditText(myquestion_content);
        iv_full_expression_text= (ImageView) findViewById(R.id.iv_full_expression_text);
        // Both emoji buttons share one panel and differ only in the panel type they request, 1
        // here and 0 for iv_full_expression below.
        iv_full_expression_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel hidden: close the keyboard first, then show the panel 150 ms later. The
                // root layout listener hides the panel whenever the keyboard still measures as
                // open, so showing it at once could be undone on the next layout pass.
                if (elEmotion_full.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                    elEmotion_full.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                            elEmotion_full.setType(1);
                        }
                    }, 150);
                } else {
                    // Panel already open with this button's type: close it and force the keyboard
                    // back, so a second tap toggles between panel and keyboard.
                    if(elEmotion_full.getType() == 1){
                        elEmotion_full.setVisibility(View.GONE);
                        iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);
                    }else{
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                        elEmotion_full.setType(1);
                        iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                        iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                    }
                }
            }
        });

        iv_full_expression = (ImageView) findViewById(R.id.iv_full_expression);
        iv_full_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the handler above for panel type 0; the icon roles of the two buttons
                // are swapped.
                if (elEmotion_full.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                    elEmotion_full.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                            elEmotion_full.setType(0);
                        }
                    }, 150);
                } else {
                    if(elEmotion_full.getType() == 0){
                        elEmotion_full.setVisibility(View.GONE);
                        iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);
                    }else{
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                        elEmotion_full.setType(0);
                        iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                    }
                }
            }
        });

        iv_full_expression_topic = (ImageView) findViewById(R.id.iv_full_expression_topic);
        iv_full_expression_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topic already inserted into the editor blocks a second one; the toast shows
                // and the picker is not opened.
                if(myquestion_content.insertModelList.size() > 0) {
                    ToastManager.show("话题只能选择一个呦");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FabuVideoActivity.this, TopicSelectActivity.class);
                    // The reply arrives in onActivityResult under request code 300.
                    startActivityForResult(intent, 300);
                }
            }
        });

        baseitem_func_pokepanda_layout = (RelativeLayout) findViewById(R.id.baseitem_func_pokepanda_layout);
        baseitem_func_pokepanda_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FabuVideoActivity.this, PokePandActivity.class);
                // The reply arrives in onActivityResult under request code 500.
                startActivityForResult(intent, 500);
            }
        });

        imageView = (ImageView) findViewById(R.id.immmgg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go();
            }
        });

        tv_fabu_button = (TextView) findViewById(R.id.tv_fabu_button);
        tv_fabu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the publish chain; the video path is only checked later, inside
                // uploadVideo, after the token has come back.
                getUploadToken();
            }
        });

        tv_cancel_button = (TextView) findViewById(R.id.tv_cancel_button);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the body text is checked, so a title or picked video alone does not bring
                // up the save choice.
                if(!myquestion_content.getText().toString().equals("")
                    ) {
                    selectSave();
                }else {
                    finish();
                }

            }
        });

        ic_play = (ImageView) findViewById(R.id.ic_play);
    }

    /**
     * Shows a bottom sheet with save, delete and cancel. Save stores a draft and leaves, delete
     * leaves without storing, and cancel only closes the sheet. Passing this as listener routes
     * dismissal to onDismiss.
     */
    private void selectSave() {
        View picTypeChoiceView = View.inflate(this, R.layout.save_choice_dialog, null);
        TextView tv_save = (TextView) picTypeChoiceView.findViewById(R.id.tv_save);
        TextView tv_del = (TextView) picTypeChoiceView.findViewById(R.id.tv_del);
        TextView tv_cancel = (TextView) picTypeChoiceView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWindow.dismiss();
            }
        });
        saveWindow = new BottomWindow(this, picTypeChoiceView, this);
        saveWindow.show();
        tv_save.setOnClickListener(v -> {
            save();
            finish();
        });

        tv_del.setOnClickListener(v -> {
            saveWindow.dismiss();
            finish();
        });

        // This lambda replaces the anonymous listener set on tv_cancel above, since a view keeps
        // only one click listener.
        tv_cancel.setOnClickListener(v -> {
            saveWindow.dismiss();
        });

    }

    /**
     * Reads the stored list, or starts an empty one when nothing is stored yet, then puts the new
     * item at index 0 so the newest draft comes first before writing the whole list back.
     */
    private void save() {
        DraftList dList = DraftSpUtils.getObject(FabuVideoActivity.this, DraftList.class);
        if(dList == null){
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        DraftBoxItem item = new DraftBoxItem();
        item.setContent(myquestion_content.getRichContent());
        item.setTime(System.currentTimeMillis());
        // Only the first inserted model is kept, which matches the one-topic limit the topic
        // button enforces.
        if(myquestion_content.getRichInsertList() !=null && myquestion_content.getRichInsertList().size()>0) {
            item.setInsertModel(myquestion_content.getRichInsertList().get(0));
        }else{
            item.setInsertModel(null);
        }
        ToastManager.show(myquestion_content.getRichContent());
        dList.getDraftList().add(0,item);
        DraftSpUtils.putObject(FabuVideoActivity.this, dList);
    }

    @Override
    public void onClick(View view) {

    }


    ImageView imageView;
    private ImageView ic_play;
    private String path;
    /**
     * Opens the media picker for a single video; the result comes back under request code 200.
     */
    void go(){
        Intent intent = new Intent(this, PickerActivity.class);
        // 102: pick videos only
        intent.putExtra("select_mode", 102);
        // 31457280 equals 30 × 1024 × 1024 and is handed to the picker as its size limit.
        long maxSize = 31457280L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", 1);
        // Passing the previous result back lets the picker reopen with the earlier choice; on the
        // first call select is still null.
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }
    ArrayList<Media> select;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a selection with result code 19901026, not RESULT_OK; any other code
        // leaves select and path unchanged.
        if(requestCode == 200 && resultCode == 19901026) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            if (select.size() != 0) {
                Media m = select.get(0);
                // The thumbnail and play icon are shown only for a non-empty path, but path is
                // copied either way, so uploadVideo rejects an empty one later.
                if (m.path != null && !m.path.equals("")) {
                    Glide.with(context).load(m.path).into(imageView);
                    ic_play.setVisibility(View.VISIBLE);
                }
                path = m.path;
            }
        } else if(requestCode == 300 && resultCode == 1) {
            // The topic text is inserted as a special span with a "#" marker and a green colour;
            // fabu strips every "#" from topicName before sending.
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);
            InsertModel insertModel = new InsertModel("#",topicName,"#4ead85");
            myquestion_content.insertSpecialStr(insertModel);
        } else if(requestCode == 500 && resultCode == 1) {
            // After a panda is chosen, the pointer moves to the left side and the name is shown in
            // the theme green.
            left_pokepanda_pointer_iv.setVisibility(View.VISIBLE);
            baseitem_func_pokepanda_pointer_iv.setVisibility(View.GONE);
            this.pandaName = data.getStringExtra("panda");
            this.pandaID = data.getIntExtra("id", 0);
            baseitem_func_pokepanda_name_tv.setText(pandaName);
            baseitem_func_pokepanda_name_tv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
        }
    }

    @Override
    public void listener() {
        // Hooked up here so that the keyboard watcher is attached once the views exist.
        setListenerToRootView();
    }

    @Override
    public void logicDispose() {

    }

    /**
     * Called from the OkHttp callback with the token. With no video picked it ends the chain
     * itself: it dismisses the loading dialog and returns without uploading.
     */
    private void uploadVideo(String token) {
        if (path == null || path.equals("")) {
            dismissLoadDialog();
            ToastManager.show("请先选择视频");
            return;
        }

        // AutoZone lets the SDK choose the upload region instead of fixing one.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        // 设置附件的metadata

        Map<String, String> params = new HashMap<>();
        // Keys carry the "x:" prefix Qiniu uses for custom upload variables; the title text fills
        // both title and description.
        params.put("x:title",et_video_title.getText().toString());
        params.put("x:app_id","YOUR_APP_ID");
        params.put("x:description",et_video_title.getText().toString());
        // Arguments are the custom variables, an empty MIME type, CRC check off, a progress logger
        // and no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(params,
                "", false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.e("progress","progress:"+percent);
                    }
                }, null);
        UploadManager uploadManager = new UploadManager(config);
        // A null key is passed, so the key reported to the completion handler is what fabu sends
        // as the video URL.
        uploadManager.put(new File(path), null, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject res) {
                                // The dialog closes here whether or not the upload succeeded; on
                                // success fabu runs without it.
                                dismissLoadDialog();
                                if (info.isOK()) {
                                    fabu(key);
                                }else {
                                    ToastManager.show("上传失败，请重试");
                                }
                                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            }
                        }, uploadOptions);
    }

    /**
     * Posts the text alone as a type 1 message to "message/push.do", without any video key.
     */
    private void pushVideo() {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("message",myquestion_content.getText().toString());
        hashMap.put("type",1);
        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    // what == -1 marks failure; any other value is treated as success and closes
                    // the screen.
                    if(msg.what == -1) {
                        dismissLoadDialog();
                        ToastManager.show("发布失败，请重试");
                    } else {
                        dismissLoadDialog();
                        ToastManager.show("发布成功！");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        apiRequests.postEntityRequestFans(String.class, hashMap,"message/push.do",FA_BU);
    }

    /**
     * Builds the post from the state gathered on this screen: panda, topic, title, body text and
     * the uploaded key. The image list is empty and the cover image is "". Serialised with Gson
     * into one form field, messageParameter.
     */
    private void fabu(String key) {
        FaBuVO fabuVo = new FaBuVO();
        fabuVo.setAtid(pandaID);
        fabuVo.setAtname(pandaName);
        fabuVo.setTopicid(topicID);
        // Removes every "#", so for example "#cats#" is sent as "cats".
        fabuVo.setTopic(topicName.replace("#", ""));
        fabuVo.setMessageUrlParam(null);
        fabuVo.setType(2);
        fabuVo.setTitle(et_video_title.getText().toString());
        fabuVo.setMessage(myquestion_content.getText().toString());
        fabuVo.setVideoImg("");
        fabuVo.setVideoUrl(key);
        List<PictureParameter> imagUrls =  new ArrayList<>();
        fabuVo.setImgurls(imagUrls);
        String messageParameter = new Gson().toJson(fabuVo);
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("messageParameter",messageParameter);
        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    // Same outcome rule as pushVideo, tested the other way round: only -1 counts
                    // as failure.
                    if(-1 != msg.what) {
                        dismissLoadDialog();
                        ToastManager.show("发布成功！");
                        finish();
                    } else {
                        dismissLoadDialog();
                        ToastManager.show("发布失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        apiRequests.postEntityRequestFans(String.class, hashMap,"/message/push.do",FA_BU);
    }

    private void getUploadToken() {
        // The dialog stays up through the token request and the upload. It is dismissed in
        // onFailure, when the token reply or video path is unusable, or in the upload completion handler.
        this.showLoadingDialog();

        // The client is built for each publish tap, with its own connect, write and read timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        // The user id and verify code go both as plain headers and together as a Cookie of the
        // form userSeqId=<id>;verifycode=<code>.
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + "" + ";"
                        + "verifycode=" + verifycode)
                .build();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("app_id", "YOUR_APP_ID");
        RequestBody body = bodyBuilder.build();

        // The token is requested with PUT and a form body holding the app id.
        Request request = new Request.Builder()
                .headers(headers)
                .put(body)
                .url("https://api.fanapp.example/Manage/videoToken")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                FabuVideoActivity.this.dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Response headers go to HttpHeaderHelper before the body is read; the body can be
                // read only once, so it is kept in responseString.
                HttpHeaderHelper.parseVerifyCode(response.headers());
                String responseString = response.body().string();

                Gson gson = new GsonBuilder().create();
                ToastManager.show(responseString);

                UploadTokenVO uploadTokenVO = null;
                // A malformed reply is caught and leaves uploadTokenVO null, so it ends in the
                // same failure branch as a reply with no data.
                try {
                    uploadTokenVO = gson.fromJson(responseString,UploadTokenVO.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (uploadTokenVO == null || uploadTokenVO.getData() == null) {
                    FabuVideoActivity.this.dismissLoadDialog();
                    ToastManager.show("上传失败，请重试");
                    return;
                }
                // The chain continues into uploadVideo, which owns the dialog from here on.
                uploadVideo(uploadTokenVO.getData().getUptoken());
            }
        });
    }

    // Handle global layout change
    private void setListenerToRootView(){
        // Watches the screen's root layout: each pass that finds the keyboard open hides the emoji
        // panel and resets both emoji icons, so panel and keyboard are never both shown.
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout(){
                        boolean mKeyboardUp = isKeyboardShown(rootView);
                        if(mKeyboardUp){
                            elEmotion_full.setVisibility(View.GONE);
                            iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                            iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                        }
                    }
                });
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame. At density 3.0
     * the threshold is 300 px, so a root bottom of 2200 against a frame bottom of 1400 gives 800
     * and counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The gap is the part of the root view hidden by the keyboard; small gaps such as a
        // navigation bar stay below the threshold.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }
    @Override
    public void onDismiss() {
        // Restores full background opacity after the bottom sheet closes; the exception is
        // swallowed, which covers a call made before saveWindow has been created.
        try {
            saveWindow.setBackgroundAlpha(1f);
        } catch (Exception e) {
        }
    }
}
