/*
 * Runs the screen where a user writes a post with up to nine picked images, an optional topic and
 * an optional mention, then publishes it or saves it as a draft. Publishing with images is a chain
 * of callbacks: getUploadToken fetches an upload token, uploadPic sends each image to Qiniu
 * storage, getUrl turns each stored key into a URL kept in urls at that image's index, and once
 * uploadOK sees every slot filled, pushImg posts the message. Without images, fabu posts at once.
 * selectList, urls and the topic and mention fields are shared state: picker results write them
 * and the publish path reads them. An emoji panel and the soft keyboard take turns below the
 * editor, switched by two buttons and a layout listener.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import cn.ixtato.app.componenthome.fans.adapter.GridImageAdapter;
import cn.ixtato.app.componenthome.fans.customs.BottomWindow;
import cn.ixtato.app.componenthome.fans.customs.FullyGridLayoutManager;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.util.PictureMimeType;
import cn.ixtato.app.componenthome.fans.util.PopPhotoWindowUtil;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.FaBuVO;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.LocalMedia;
import cn.ixtato.app.componenthome.fans.vo.PictureParameter;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO2;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 发布页面
public class FabuPicAcitivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    private static final int GET_UPLOAD_TOKEN = 1;
    /**
     * Request tag for the image URL lookup in getUrl; FA_BU tags both publish posts.
     */
    private static final int GET_URL = 1;
    private static final int FA_BU = 2;
    /**
     * Picker Media list from the last picker result. It is null until the picker first returns,
     * and it is handed back to the picker under default_list on every later launch.
     */
    ArrayList<com.dmcbig.mediapicker.entity.Media> select;
    private TextView tv_fabu_button;
    private TextView tv_cancel_button;

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;

    //表情
    private ImageView iv_full_expression_text;
    private ImageView iv_full_expression;
    private ImageView left_pokepanda_pointer_iv;
    private ImageView baseitem_func_pokepanda_pointer_iv;
    private ImageView iv_full_expression_topic;
    private TextView inserted_text_num;

    private TextView baseitem_func_pokepanda_name_tv;
    private EmojiLayout elEmotion_full;
    private RelativeLayout baseitem_func_pokepanda_layout;
    private RichEditor myquestion_content;
    /**
     * 0 and "" mean no mention chosen; the same holds for topicID and topicName. Both publish
     * payloads send these values as they stand.
     */
    private int pandaID = 0;
    private String pandaName = "";
    private int topicID = 0;
    private String topicName = "";

    /**
     * One slot per possible image, indexed like selectList; an empty string marks an image whose
     * URL has not come back yet.
     */
    private String[] urls = new String[9];

    private List<InsertModel> insertModelList = new ArrayList<>();

    //上传图片地址
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed to both the adapter and the picker as the cap. urls must have at least this many
     * slots, because uploadOK and pushImg index it by selectList position.
     */
    private int maxSelectNum = 9;//上传图片最大9张

    /**
     * Created anew each time selectSave runs; onDismiss acts on the latest one.
     */
    private BottomWindow saveWindow;

    /**
     * Each view here gets its own anonymous listener, so this activity-level handler has nothing
     * to do.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Window flags are set before setContentView. On KitKat and later the status bar stops being
     * translucent and content is laid out under it; from Lollipop on, the bar itself is made
     * transparent.
     */
    @Override
    public void setupViewLayout() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.fabu_pic_activity);
    }

    @Override
    public void initView() {
        //发布内容总字数
        inserted_text_num = (TextView) findViewById(R.id.inserted_text_num);
        //熊猫指针
        left_pokepanda_pointer_iv = (ImageView) findViewById(R.id.left_pokepanda_pointer_iv);
        //熊猫文本
        baseitem_func_pokepanda_name_tv = (TextView) findViewById(R.id.baseitem_func_pokepanda_name_tv);
        //熊猫小指针
        baseitem_func_pokepanda_pointer_iv = (ImageView) findViewById(R.id.baseitem_func_pokepanda_pointer_iv);

        //表情
        elEmotion_full = (EmojiLayout) findViewById(R.id.elEmotion_full);

        myquestion_content = (RichEditor) findViewById(R.id.myquestion_content);
        myquestion_content.setLongClickable(false);
        myquestion_content.setTextIsSelectable(false);

        myquestion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the raw character count and turns it to common_title_bg above 140, so 140
                // stays gray_66 and 141 changes colour. Nothing here stops typing past the limit.
                inserted_text_num.setText(editable.length() + "");
                if (editable.length() > 140) {
                    inserted_text_num.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    inserted_text_num.setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
        });

        elEmotion_full.attachEditText(myquestion_content);


        //键盘按钮点击
        iv_full_expression_text = (ImageView) findViewById(R.id.iv_full_expression_text);
        // Handles three states for panel type 1. If the panel is hidden, the keyboard is hidden
        // first and the panel appears 150 ms later. If the panel already shows type 1, it is
        // hidden and the keyboard is forced up. If it shows the other type, it stays visible,
        // switches to type 1, and both button icons swap.
        iv_full_expression_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (elEmotion_full.getVisibility() == View.GONE) {
                    //首先隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                    //延迟显示表情布局
                    elEmotion_full.postDelayed(new Runnable() {
                        //Runnable对象 此方法包含要运行的代码，显示表情
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                            elEmotion_full.setType(1);
                        }
                    }, 150);
                } else if (elEmotion_full.getType() == 1) {
                    //隐藏表情布局
                    elEmotion_full.setVisibility(View.GONE);
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                    //弹出软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);

                    elEmotion_full.setType(1);
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                }
            }
        });


        iv_full_expression = (ImageView) findViewById(R.id.iv_full_expression);
        // Mirrors the button above for panel type 0, with the two buttons' icons swapped the other
        // way.
        iv_full_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (elEmotion_full.getVisibility() == View.GONE) {
                    //首先隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);
                    //延迟显示表情布局
                    elEmotion_full.postDelayed(new Runnable() {
                        //Runnable对象 此方法包含要运行的代码，显示表情
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                            elEmotion_full.setType(0);
                        }
                    }, 150);
                } else if (elEmotion_full.getType() == 0) {
                    elEmotion_full.setVisibility(View.GONE);
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);

                    elEmotion_full.setType(0);
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                }
            }
        });


        //点击#topic#
        iv_full_expression_topic = (ImageView) findViewById(R.id.iv_full_expression_topic);
        iv_full_expression_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any special string already in the editor, counted by its insertModelList, blocks
                // opening the topic picker, so a post carries at most one topic.
                if (myquestion_content.insertModelList.size() > 0) {
                    ToastManager.show("话题只能选择一个呦");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FabuPicAcitivity.this, TopicSelectActivity.class);
                    startActivityForResult(intent, 300);
                }
            }
        });


        //点击提及功能
        baseitem_func_pokepanda_layout = (RelativeLayout) findViewById(R.id.baseitem_func_pokepanda_layout);
        // The result returns under request 500 in onActivityResult; a new pick overwrites the
        // earlier mention.
        baseitem_func_pokepanda_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FabuPicAcitivity.this, PokePandActivity.class);
                startActivityForResult(intent, 500);
            }
        });


        tv_fabu_button = (TextView) findViewById(R.id.tv_fabu_button);
        tv_fabu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With images, the upload chain runs and ends in pushImg; without images, fabu
                // posts straight away. Only getUploadToken opens the loading dialog.
                if (selectList.size() > 0) {
                    getUploadToken();
                } else {
                    fabu();
                }
            }
        });

        tv_cancel_button = (TextView) findViewById(R.id.tv_cancel_button);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text finishes at once, even if images were picked; any text brings up the
                // save sheet.
                if (!myquestion_content.getText().toString().equals("")) {
                    selectSave();
                } else {
                    finish();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FabuPicAcitivity.this, 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(FabuPicAcitivity.this, onAddPicClickListener);

        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap previews every selected path in a popup, starting at the tapped index, but
                // only for media that PictureMimeType maps to 1; other types do nothing.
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
                            PopPhotoWindowUtil.popPhotoWindow(FabuPicAcitivity.this, photoAddress, position);
                            break;
                    }
                }
            }

            @Override
            public void onImgDelete() {
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The add cell in the image grid opens the picker through go().
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            go();
        }
    };

    /**
     * Launches the picker in mode 100 with a per-file cap of 3145728 bytes (3 × 1024 × 1024) and
     * at most maxSelectNum items; the result comes back as request 200.
     */
    void go() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        long maxSize = 3145728L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", maxSelectNum);
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    /**
     * Removes every picker Media whose path equals the given one, so duplicates all go. It uses
     * the iterator's own remove so the list is not changed under the loop. select must already
     * hold a picker result.
     */
    public void removeSelected(String path) {
        Iterator<com.dmcbig.mediapicker.entity.Media> iterator = select.iterator();
        while (iterator.hasNext()) {
            com.dmcbig.mediapicker.entity.Media temp = iterator.next();
            String temppath = temp.path;
            if (path.equals(temppath)) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选图返回
        if (requestCode == 200 && resultCode == 19901026) {
            // Results count only with that exact result code. The returned list replaces
            // selectList entirely rather than adding to it: picking 2 and then confirming 3 on
            // reopening leaves 3.
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            selectList.clear();

            for (com.dmcbig.mediapicker.entity.Media media : select) {
                LocalMedia lmedia = new LocalMedia(media.path, 0, 1, "image/png", select.size());
                selectList.add(lmedia);
            }

            adapter.notifyDataSetChanged();
        } else if (requestCode == 300 && resultCode == 1) { // 发布页添加话题
            // The topic goes into the editor as a special string built from "#", the name and a
            // green colour. Both publish methods strip every '#' from topicName.
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);
            InsertModel insertModel = new InsertModel("#", topicName, "#4ead85");
            myquestion_content.insertSpecialStr(insertModel);
        } else if (requestCode == 500 && resultCode == 1) { // 发布页添加提及
            // The chosen name replaces the small pointer and is tinted green, and the left pointer
            // is shown.
            left_pokepanda_pointer_iv.setVisibility(View.VISIBLE);
            baseitem_func_pokepanda_pointer_iv.setVisibility(View.GONE);
            pandaName = data.getStringExtra("panda");
            pandaID = data.getIntExtra("id", 0);
            baseitem_func_pokepanda_name_tv.setText(pandaName);
            baseitem_func_pokepanda_name_tv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
        }
    }
    @Override
    public void listener() {
        // Installs the keyboard watcher that hides the emoji panel whenever the keyboard comes up.
        setListenerToRootView();
    }

    @Override
    public void logicDispose() {

    }

    /**
     * The loading dialog opened here is closed on network failure, a reply without a token or a
     * failed upload, or later by the URL lookup or the publish result.
     */
    private void getUploadToken() {
        // urls is cleared before any upload, so URLs left from an earlier attempt cannot make
        // uploadOK pass early.
        showLoadingDialog();
        refreshUrls();
        // A new client is built for each call, with 60 s connect, write and read timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();

        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        // Credentials are sent both as separate headers and again inside one Cookie header, as
        // userSeqId=…;verifycode=….
        okhttp3.Headers headers = new okhttp3.Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                .build();

        okhttp3.FormBody.Builder bodyBuilder = new okhttp3.FormBody.Builder();
        bodyBuilder.add("app_id", "YOUR_APP_ID");
        okhttp3.RequestBody body = bodyBuilder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .headers(headers)
                .post(body)
                .url("http://api.example/oss/token/get")
                .build();

        Call call = client.newCall(request);

        // enqueue returns at once; the rest of the publish chain continues from these callbacks.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Response headers go to HttpHeaderHelper before the body is read. An OkHttp body
                // can be read only once, so its text is kept in responseBody.
                HttpHeaderHelper.parseVerifyCode(response.headers());
                String responseBody = response.body().string();
                Gson gson = new GsonBuilder().create();

                try {
                    final UploadTokenVO2 uploadTokenVO2 = gson.fromJson(responseBody, UploadTokenVO2.class);
                    // Every image upload starts here at the same time with the same token. They
                    // can finish in any order, which is why each carries its index i.
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            uploadPic(uploadTokenVO2.getData().getToken(), i);
                        }
                    } else {//没有图片，只有话题和文字
                        // Reached only if selectList became empty after the click, since the
                        // publish button calls getUploadToken only when there are images.
                        fabu();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                    ToastManager.show("发布失败，请重试");
                }
            }
        });

    }

    /**
     * Image URLs are sent in selectList order. This payload carries the topic, the mention,
     * message, type and imgurls, posted as one JSON body.
     */
    private void pushImg(String[] urls) {
        // Builds one entry per selected image from urls by index, so three images use urls[0..2]
        // and the other slots are ignored. Each thumbnail path is the literal "string".
        List<PictureParameter> listImg = new ArrayList<>();

        //赋值
        for (int i = 0; i < selectList.size(); i++) {
            PictureParameter p = new PictureParameter();
            p.setPath(urls[i]);
            p.setThumbnailpath("string");
            listImg.add(p);
        }

        UserManager.getInstance().getVerifycode();
        Gson gson = new Gson();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        // The topic field carries topicName with every '#' removed; topicid and atid are sent even
        // when 0.
        hashMap.put("topic", topicName.replace("#", ""));
        hashMap.put("message", myquestion_content.getText().toString());
        hashMap.put("type", 1);
        hashMap.put("imgurls", listImg);

        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    // msg.what of -1 means failure; any other value counts as success, closes the
                    // dialog and finishes the activity.
                    if (msg.what != -1) {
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
        //有图发布
        apiRequests.postEntityRequestFSQ(String.class, gson.toJson(hashMap), "message/push.do", FA_BU);

    }

    /**
     * Publishes without uploading. The fields go into a FaBuVO, which is serialized to a JSON
     * string and passed as the value of messageParameter in the map given to
     * postEntityRequestFans, while pushImg posts its JSON directly.
     */
    private void fabu() {
        FaBuVO fabuVo = new FaBuVO();
        fabuVo.setAtid(pandaID);
        fabuVo.setAtname(pandaName);
        fabuVo.setTopicid(topicID);
        fabuVo.setTopic(topicName.replace("#", ""));
        fabuVo.setMessageUrlParam(null);
        fabuVo.setType(1);
        fabuVo.setTitle("");
        fabuVo.setMessage(myquestion_content.getText().toString());
        fabuVo.setVideoImg("");
        fabuVo.setVideoUrl("");
        List<PictureParameter> imagUrls = new ArrayList<>();

        // 图片地址写死
        for (int i = 0; i < selectList.size(); i++) {
            // Every selected image gets the same fixed path and thumbnail; with no images the list
            // is empty.
            PictureParameter p = new PictureParameter();
            p.setPath("https:\\/\\/img.example\\/ml_img\\/original\\/2018\\/09\\/28\\/FryuhSuQ8gjG-MN4Qb1aYaenUk61.jpg");
            p.setThumbnailpath("https:\\/\\/img.example\\/ml_img\\/original\\/2018\\/09\\/28\\/FryuhSuQ8gjG-MN4Qb1aYaenUk61.jpg");
            imagUrls.add(p);
        }
        fabuVo.setImgurls(imagUrls);

        Gson gson = new Gson();

        String messageParameter = gson.toJson(fabuVo);

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("messageParameter", messageParameter);

        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    if (msg.what != -1) {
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

        apiRequests.postEntityRequestFans(String.class, hashMap, "message/push.do", FA_BU);

    }

    /**
     * Resets all slots, not just those in use, so uploadOK starts from empty however many images
     * there are.
     */
    private void refreshUrls() {
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "";
        }
    }

    /**
     * Uploads image i of selectList with the token from getUploadToken, using a new UploadManager
     * for each image and AutoZone to choose the upload region. The x: entries travel as custom
     * upload variables, and progress is only logged.
     */
    private void uploadPic(final String uptoken, final int i) {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        Map<String, String> params = new HashMap<>();
        // 设置自定义参数
        params.put("x:title", "");
        params.put("x:app_id", "YOUR_APP_ID");
        params.put("x:description", "");
        // The arguments are the params, an empty MIME type, no CRC check, the progress handler and
        // no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(params, "", false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.e("progress", "progress:" + percent);
                    }
                }, null);

        UploadManager uploadManager = new UploadManager(config);
        // The key argument is null; the stored key is read back from the reply instead.
        uploadManager.put(new File(selectList.get(i).getPath()), null, uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload closes the loading dialog and says so. Its slot stays
                        // "", so uploadOK never turns true and pushImg is not reached for this
                        // attempt.
                        if (info.isOK()) {
                            try {
                                // data in the reply is itself a JSON string, so it is parsed a
                                // second time to reach key.
                                String data = res.getString("data");
                                JSONObject dataObj = null;
                                dataObj = new JSONObject(data);
                                final String pic_key = dataObj.getString("key");
                                Log.e("CXP", "pic_key");
                                getUrl(pic_key, i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Log.i("qiniu", "Upload Fail");
                            dismissLoadDialog();
                            ToastManager.show("发布失败，请重试");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, uploadOptions);
    }

    /**
     * Asks the image service for the URL of a stored key and writes it to urls[i], which ties the
     * URL to the image's place in selectList whatever order the replies arrive in. The reply that
     * fills the last empty slot triggers pushImg: with three images answering in the order 2, 0,
     * 1, only the third reply sees uploadOK true.
     */
    private void getUrl(String key, final int i) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("key", key);

        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    if (-1 != msg.what) {
                        // msg.obj holds the raw reply text, and its data field is a nested JSON
                        // string holding imgurl.
                        String data = new JSONObject(msg.obj.toString()).getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        urls[i] = (String) dataObj.get("imgurl");

                        if (uploadOK()) {
                            for (int j = 0; j < urls.length; j++) {
                                Log.e("cc", urls[j] + "\n");
                            }
                            pushImg(urls);
                        }
                    } else {
                        dismissLoadDialog();
                        ToastManager.show("发布失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        apiRequests.getEntityKeyValueRequestWithFullUrl(String.class, "http://api.example/oss/image/get", hashMap, GET_URL);

    }

    /**
     * Returns true once every slot below selectList.size() is non-empty, so with three images only
     * urls[0..2] are checked; an empty selectList gives true. It holds the activity's lock while
     * it checks.
     */
    private synchronized boolean uploadOK() {
        for (int i = 0; i < selectList.size(); i++) {
            if (urls[i].equals("")) {
                return false;
            }
        }

        return true;
    }

    /**
     * The listener fires on every layout pass of the root layout, including when the keyboard
     * opens. When the keyboard is detected, the emoji panel is hidden and both icons are reset, so
     * panel and keyboard do not show together.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean mKeyboardUp = isKeyboardShown(rootView);
                        if (mKeyboardUp == true) {
                            elEmotion_full.setVisibility(View.GONE);
                            iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                            iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                        }
                    }
                });
    }

    /**
     * Shows a bottom sheet with three choices: save writes a draft and leaves, delete leaves
     * without saving, and cancel only closes the sheet. The activity is handed to BottomWindow as
     * its third argument.
     */
    private void selectSave() {
        View picTypeChoiceView = View.inflate(this, R.layout.save_choice_dialog, null);
        TextView tv_save = (TextView) picTypeChoiceView.findViewById(R.id.tv_save);
        TextView tv_del = (TextView) picTypeChoiceView.findViewById(R.id.tv_del);
        TextView tv_cancel = (TextView) picTypeChoiceView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWindow.dismiss();
            }
        });


        saveWindow = new BottomWindow(this, picTypeChoiceView, this);
        saveWindow.show();


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                finish();
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWindow.dismiss();
                finish();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWindow.dismiss();
            }
        });

    }

    /**
     * Reads the stored DraftList or starts an empty one, puts the new item at index 0 so the
     * newest draft comes first, and writes the whole list back. Only the rich text, the time and
     * the first inserted special string are kept; images and the mention are not stored.
     */
    private void save() {
        DraftList dList = DraftSpUtils.getObject(this, DraftList.class);
        if (dList == null) {
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        DraftBoxItem item = new DraftBoxItem();

        item.setContent(myquestion_content.getRichContent());
        item.setTime(System.currentTimeMillis());

        if(myquestion_content.getRichInsertList() != null && myquestion_content.getRichInsertList().size() >0){
            item.setInsertModel(myquestion_content.getRichInsertList().get(0));
        }else{
            item.setInsertModel(null);
        }

        dList.getDraftList().add(0, item);

        DraftSpUtils.putObject(this, dList);
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame and treats a gap
     * above 100 dp as the keyboard. At density 3 the threshold is 300 px, so an 800 px keyboard
     * gives true and a 48 px bar gives false.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Runs when the save sheet closes and restores full background opacity; any exception raised
     * while doing so is ignored.
     */
    @Override
    public void onDismiss() {
        try {
            saveWindow.setBackgroundAlpha(1f);
        } catch (Exception e) {
        }
    }
}
