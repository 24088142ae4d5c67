/*
 * Runs a screen for composing and publishing a post made of rich text with emoji, at most one
 * topic, an optional tagged panda, and either up to nine images or one video. On start,
 * logicDispose either restores a draft passed in the intent or opens the topic picker at once.
 * Picked media switches the layout between the image grid and the video preview, and that
 * visibility later chooses the publish path. Video posts fetch a token, upload the file with the
 * Qiniu UploadManager and publish with the returned key. Image posts fetch a token, upload every
 * image concurrently, resolve each key to a URL into urls, and publish once every slot is filled.
 * Cancelling with text offers to save a draft through DraftSpUtils.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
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
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO2;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.bumptech.glide.Glide;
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FabuSubjectAcitivity extends BaseActivity implements View.OnClickListener,PopupWindow.OnDismissListener
{
    /**
     * Filled from the panda picker result (request 500) and sent as atid in fabu; it stays 0 when
     * no panda was picked.
     */
    private int pandaID=0; //熊猫的iD
    private String pandaName=""; //熊猫的name
    /**
     * Topic id and name come from the topic picker, either the first launch (request 400) or the
     * topic button (request 300); fabu strips '#' from the name before sending.
     */
    private int topicID=0;
    private String topicName="";
    private RelativeLayout baseitem_func_pokepanda_layout;
    private TextView baseitem_func_pokepanda_name_tv;
    private ImageView baseitem_func_pokepanda_pointer_iv;
    private ImageView left_pokepanda_pointer_iv;
    /**
     * Editor holding the post text, emoji spans and the topic span; its insertModelList is what
     * limits a post to one topic.
     */
    private RichEditor myquestion_content;
    private TextView inserted_text_num;
    private ImageView iv_full_expression_topic, iv_full_expression, iv_full_expression_text;
    private EmojiLayout elEmotion_full;
    /**
     * Both sheets use this activity as their dismiss listener, but onDismiss only resets
     * inputWindow's background alpha.
     */
    private BottomWindow inputWindow=null,saveWindow=null;
    private View picTypeChoiceView;
    /**
     * Request tags passed to ApiRequests so each reply can be told apart: GET_URL for key-to-URL
     * lookups, FA_BU for the publish call.
     */
    private static final int GET_URL = 1;
    private static final int FA_BU = 2;
    /**
     * One URL slot per image index: refreshUrls blanks all nine before an upload run, getUrl fills
     * slot i, and uploadOK checks only the first selectList.size() slots.
     */
    private String[] urls=new String[9];

    /**
     * The same list instance is handed to the adapter through setList, so any change here must be
     * followed by notifyDataSetChanged.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private LinearLayout ll_video;
    private EditText et_video_title;
    ImageView imageView,immmgg;
    private ImageView ic_play;
    private int maxSelectNum = 9;
    /**
     * Records which picker mode go() launched, so onActivityResult knows whether the returned
     * media are images or a video.
     */
    private boolean isPic=false;
    /**
     * Set in onActivityResult once media are returned and sent as the post type in fabu.
     */
    private int pic_video_type=1; //1表示图片，2表示视频
    /**
     * Local file of the picked video; set only when a video with a non-empty path comes back, and
     * read by uploadVideo.
     */
    private String path;
    private TextView tv_fabu_button,tv_cancel_button;
    /**
     * The grid's add tile reopens the picker in image mode.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            go(true);
        }
    };

    /**
     * Runs before the layout is inflated: from KitKat on it drops the translucent flag and lays
     * content out under the status bar, and from Lollipop on also makes the status bar
     * transparent.
     */
    @Override
    public void setupViewLayout()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.fabu_subject_activity);

    }
    /**
     * Binds every view and wires all click and text listeners; the adapter is built on selectList
     * here, so selectList must exist before this runs.
     */
    @Override
    public void initView() {

        et_video_title=(EditText)findViewById(R.id.et_video_title);
        ll_video=(LinearLayout)findViewById(R.id.ll_video);
        inserted_text_num=(TextView)findViewById(R.id.inserted_text_num);
        left_pokepanda_pointer_iv=(ImageView)findViewById(R.id.left_pokepanda_pointer_iv);
        baseitem_func_pokepanda_name_tv=(TextView)findViewById(R.id.baseitem_func_pokepanda_name_tv);
        baseitem_func_pokepanda_pointer_iv=(ImageView)findViewById(R.id.baseitem_func_pokepanda_pointer_iv);
        elEmotion_full=(EmojiLayout)findViewById(R.id.elEmotion_full);
        myquestion_content=(RichEditor)findViewById(R.id.myquestion_content);
        myquestion_content.setLongClickable(false);
        myquestion_content.setTextIsSelectable(false);
        // Keeps the character counter in step with the editor.
        myquestion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example 141 characters shows "141" in the title color, while 140 or fewer
                // stays gray; only the color changes and input is not cut off.
                inserted_text_num.setText(editable.length()+"");
                if(editable.length()>140){
                    inserted_text_num.setTextColor(getResources().getColor(R.color.common_title_bg));
                }else{
                    inserted_text_num.setTextColor(getResources().getColor(R.color.gray_66));


                }
            }
        });
        // Lets emoji taps in the panel be written into the editor.
        elEmotion_full.attachEditText(myquestion_content);
        iv_full_expression_text = (ImageView)findViewById(R.id.iv_full_expression_text);
        // Text-emoji button has three states: panel hidden hides the keyboard and shows panel type
        // 1 after a delay; panel showing type 1 hides it and brings the keyboard back; panel
        // showing type 0 switches it to type 1 at once and swaps both icons.
        iv_full_expression_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delay gives the keyboard time to go down before the panel takes its place.
                if (elEmotion_full.getVisibility() == View.GONE) {//如果表情布局还没有显示
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);//先隐藏键盘
                    elEmotion_full.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));//显示表情布局，更改imageview的图片为“键盘"
                            elEmotion_full.setType(1);
                        }
                    }, 150);//延迟150毫秒显示布局，不然会很“假”
                } else if (elEmotion_full.getType() == 1) {//如果表情布局已经显示，并且显示的是表情布局

                    elEmotion_full.setVisibility(View.GONE);//隐藏表情布局
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));//imageview的图片换为“表情”
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);//显示键盘
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);//先隐藏键盘
                    elEmotion_full.setType(1);
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));//显示表情布局，更改imageview的图片为“键盘"
                }
            }
        });
        iv_full_expression = (ImageView)findViewById(R.id.iv_full_expression);
        // Mirror of the button above for panel type 0, so the two buttons share one panel and each
        // can switch it to its own type.
        iv_full_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elEmotion_full.getVisibility() == View.GONE) {//如果表情布局还没有显示
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);//先隐藏键盘
                    elEmotion_full.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            elEmotion_full.setVisibility(View.VISIBLE);
                            iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));//显示表情布局，更改imageview的图片为“键盘"
                            elEmotion_full.setType(0);
                        }
                    }, 150);//延迟150毫秒显示布局，不然会很“假”
                } else if (elEmotion_full.getType() == 0) {//如果表情布局已经显示，并且显示的是表情布局

                    elEmotion_full.setVisibility(View.GONE);//隐藏表情布局
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));//imageview的图片换为“表情”
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myquestion_content, InputMethodManager.SHOW_FORCED);//显示键盘
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myquestion_content.getWindowToken(), 0);//先隐藏键盘
                    elEmotion_full.setType(0);
                    iv_full_expression.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                    iv_full_expression_text.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                }
            }
        });
        iv_full_expression_topic = (ImageView)findViewById(R.id.iv_full_expression_topic);
        // Only one topic is allowed: an existing insert model blocks the picker with a toast;
        // otherwise the picker result arrives as request 300.
        iv_full_expression_topic.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {

                if(myquestion_content.insertModelList.size() >0)
                {
                    ToastManager.show("话题只能选择一个呦");
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(FabuSubjectAcitivity.this, TopicSelectActivity.class);
                    startActivityForResult(intent, 300);
                }

            }
        });


        baseitem_func_pokepanda_layout=(RelativeLayout)findViewById(R.id.baseitem_func_pokepanda_layout);
        // Opens the panda picker; its result arrives in onActivityResult as request 500 with
        // resultCode 1.
        baseitem_func_pokepanda_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(FabuSubjectAcitivity.this, PokePandActivity.class);
                startActivityForResult(intent, 500);


            }
        });

        imageView=(ImageView)findViewById(R.id.img);
        // Placeholder image asks first whether to pick images or a video.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               selectType();
            }
        });
        immmgg=(ImageView)findViewById(R.id.immmgg);
        // Tapping the video preview reopens the picker in video mode to replace the clip.
        immmgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(false);
            }
        });
        tv_fabu_button=(TextView)findViewById(R.id.tv_fabu_button);
        // ll_video becomes visible only after a video pick, so text-only posts and image posts
        // both go through getUploadToken2.
        tv_fabu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll_video.getVisibility()==View.VISIBLE)
                getUploadToken();
                else
                {
                    getUploadToken2();

                }
            }
        });
        tv_cancel_button=(TextView)findViewById(R.id.tv_cancel_button);
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is checked: with an empty editor the screen closes at once, even
                // when media are picked.
                if(!myquestion_content.getText().toString().equals(""))
                selectSave();

                else
                {
                    finish();
                }
            }
        });
        ic_play=(ImageView)findViewById(R.id.ic_play);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Grid of five columns for picked images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.notifyDataSetChanged();
        // Only items whose type PictureMimeType.pictureToVideo maps to 1 open a preview; other
        // types do nothing on tap.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);

                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览
                            // 图片 可自定义 样式
                            ArrayList<String> photoAddress=new ArrayList<String>();
                            // All selected paths are collected so the preview can page through
                            // every image, starting at the tapped position.
                            for (LocalMedia m : selectList){
                                photoAddress.add(m.getPath());
                            }
                            PopPhotoWindowUtil.popPhotoWindow(FabuSubjectAcitivity.this,photoAddress,position);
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
     * Shows the save sheet: save stores a draft and closes, delete closes without saving, and
     * cancel only dismisses the sheet.
     */
    private void selectSave() {
        View  picTypeChoiceView = View.inflate(this, R.layout.save_choice_dialog, null);
        TextView tv_save = (TextView) picTypeChoiceView.findViewById(R.id.tv_save);
        TextView tv_del = (TextView) picTypeChoiceView.findViewById(R.id.tv_del);
        TextView tv_cancel = (TextView) picTypeChoiceView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                saveWindow.dismiss();
            }
        });

        saveWindow = new BottomWindow(this,picTypeChoiceView,this);
        saveWindow.show();

        // save runs before finish so the draft is written while the editor still holds its
        // content.
        tv_save.setOnClickListener(v -> {

            save();
            finish();
        });

        tv_del.setOnClickListener(v -> {
            saveWindow.dismiss();
            finish();
        });

        tv_cancel.setOnClickListener(v -> {
            saveWindow.dismiss();
        });

    }

    /**
     * Drafts are kept as one DraftList object; a missing list is replaced by an empty one, so the
     * first save still works.
     */
    private void save() {
        DraftList dList;
        dList = DraftSpUtils.getObject(this, DraftList.class);
        if (dList == null){
            dList = new DraftList();
            dList.setDraftList(new ArrayList<>());
        }
        DraftBoxItem item = new DraftBoxItem();
        item.setContent(myquestion_content.getRichContent());
        item.setTime(System.currentTimeMillis());
        // A draft keeps at most the first insert model, which matches the one-topic limit.
        if(myquestion_content.getRichInsertList()!=null&&myquestion_content.getRichInsertList().size()>0){
            item.setInsertModel(myquestion_content.getRichInsertList().get(0));
        }else{
            item.setInsertModel(null);
        }
        ToastManager.show(myquestion_content.getRichContent());
        // Inserting at index 0 keeps the stored list newest first; picked media are not part of
        // the draft.
        dList.getDraftList().add(0,item);
        DraftSpUtils.putObject(this, dList);
    }

    /**
     * Bottom sheet choosing the picker mode; either choice dismisses the sheet before opening the
     * picker.
     */
    private void selectType(){
        picTypeChoiceView = View.inflate(this, R.layout.pic_type_choice_dialog, null);
        TextView tv_pic = (TextView) picTypeChoiceView.findViewById(R.id.tv_pic);
        TextView tv_video = (TextView) picTypeChoiceView.findViewById(R.id.tv_video);
        TextView tv_cancel = (TextView) picTypeChoiceView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
              inputWindow.dismiss();
            }
        });
        inputWindow = new BottomWindow(this,picTypeChoiceView,this);
        inputWindow.show();

        tv_pic.setOnClickListener(v -> {
            inputWindow.dismiss();
            go(true);
        });

        tv_video.setOnClickListener(v -> {

            inputWindow.dismiss();
            go(false);
        });

        tv_cancel.setOnClickListener(v -> {
            inputWindow.dismiss();
        });
    }
    /**
     * Launches the picker with request 200: image mode 100 with up to 9 items, video mode 102 with
     * one item, and the previous result passed as default_list so it comes back preselected.
     */
    void go(boolean isImage) {
        isPic=isImage;
        Intent intent = new Intent(this, PickerActivity.class);
        if (isImage)
            intent.putExtra("select_mode", 100);
        else
            intent.putExtra("select_mode", 102);

        // Size limit per item: 3145728 bytes (3 MiB) for images and ten times that, 30 MiB, for a
        // video.
        long maxSize = isImage ? 3145728L : 31457280L;
        intent.putExtra("max_select_size", maxSize);

        if (isImage)
            intent.putExtra("max_select_count", 9);       //根据操作类型传入输入
        else
            intent.putExtra("max_select_count", 1);


        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }
    /**
     * Builds the post and publishes it: the FaBuVO is serialized with Gson into a single form
     * field, messageParameter, and posted to the push endpoint.
     */
    private void fabu(String key)
    {
        FaBuVO vo=new FaBuVO();
        vo.setAtid(pandaID);
        vo.setAtname(pandaName);
        vo.setTopicid(topicID);
        // For example a topic name "#abc#" is sent as "abc".
        vo.setTopic(topicName.replace("#",""));
        vo.setMessageUrlParam(null);
        vo.setType(pic_video_type);
        vo.setTitle("");
        vo.setMessage(myquestion_content.getText().toString());
        vo.setVideoImg("");
        // key is the stored key of an uploaded video, or "" when publishing images or text alone.
        vo.setVideoUrl(key);
        List<PictureParameter> imagUrls=new ArrayList<PictureParameter>();
        // Each image entry carries the path held in selectList and an empty thumbnail path.
        for (int i = 0; i <selectList.size() ; i++)
        {
            PictureParameter p=new PictureParameter();
            p.setPath(selectList.get(i).getPath());
            p.setThumbnailpath("");
            imagUrls.add(p);
        }
        vo.setImgurls(imagUrls);
        String messageParameter;
        messageParameter=new Gson().toJson(vo);
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("messageParameter",messageParameter);
        new  ApiRequests(new HandlerListener()

        {
            @Override
            public void handlerMessage(HandlerMessage msg)

            {
                try
                {


                    // Any tag other than -1 counts as success, which closes the screen; -1 keeps
                    // the screen open for a retry.
                    if (-1 != msg.what)

                    {
                        dismissLoadDialog();
                        ToastManager.show("发布成功！");
                        finish();

                    }
                    else
                    {
                        dismissLoadDialog();
                        ToastManager.show("发布失败，请重试");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }
            }

        }
        ).postEntityRequestFans(String.class,hashMap,"/message/push.do",FA_BU);
    }
    /**
     * Drops every entry of select whose path equals the given one; the iterator's remove lets
     * entries be deleted while looping, and path must not be null.
     */
    public void removeSelected(String path) {
        for (Iterator<Media> iterator = select.iterator();
             iterator.hasNext();) {
            String temp = iterator.next().path;
            if (path.equals(temp))
                iterator.remove();
        }
    }
    /**
     * Last picker result, handed back to the picker as default_list on the next launch.
     */
    ArrayList<Media> select;
    /**
     * Dispatches on request code: 200 for media, 300 and 400 for topics, 500 for the panda;
     * results with other codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Media come back only with result code 19901026 and the select_result list.
        if (requestCode == 200 && resultCode == 19901026) {
            select=data.getParcelableArrayListExtra("select_result");
            Log.i("select","select.size"+select.size());
            // An empty result leaves the current layout and selection untouched.
            if(select.size()!=0)
            {
                if(isPic)
                    {
                        pic_video_type=1;
                        imageView.setVisibility(View.GONE);
                        ll_video.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                else
                {
                    pic_video_type=2;
                    imageView.setVisibility(View.GONE);
                    ll_video.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                if(!isPic)
                {
                    // For a video only the first item is used; Glide loads its thumbnail and the
                    // play icon appears.
                    Media media=select.get(0);
                    if(media.path!=null&&!media.path.equals(""))
                    {
                        Glide.with(context).load(media.path).into(immmgg);
                        ic_play.setVisibility(View.VISIBLE);
                        path = media.path;
                    }
                }

                //上传照片
                else

                {
                    // The list is rebuilt rather than appended, because the picker result already
                    // includes the preselected items passed as default_list.
                    selectList.clear();
                    for (Media media : select) {
                        LocalMedia lmedia = new LocalMedia(media.path, 0L, 1, "image/png", select.size());
                        selectList.add(lmedia);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }
        else if (requestCode == 300&& resultCode == 1)  //话题选择
        {
            ///获取话题名称
            topicName=data.getStringExtra("topic");
            // Topic id defaults to 0 if missing; the name is inserted into the editor as a colored
            // span wrapped in '#'.
            topicID=data.getIntExtra("id",0);
            InsertModel insertModel = new InsertModel("#", topicName,"#4ead85");
            myquestion_content.insertSpecialStr(insertModel);
        }
        else if (requestCode == 400&& resultCode == 1)  //话题选择第一次进来
        {
            ///获取话题名称
            topicName=data.getStringExtra("topic");
            // Same handling as request 300, for the topic picker opened automatically on start.
            topicID=data.getIntExtra("id",0);
            InsertModel insertModel = new InsertModel("#", topicName,"#4ead85");
            myquestion_content.insertSpecialStr(insertModel);
        }
        else if (requestCode == 500 && resultCode == 1)      //熊猫选择
        {
            // Swaps the two pointer icons and shows the picked panda's name in the theme green.
            left_pokepanda_pointer_iv.setVisibility(View.VISIBLE);
            baseitem_func_pokepanda_pointer_iv.setVisibility(View.GONE);
            //获取熊猫name
            pandaName=data.getStringExtra("panda");
            pandaID=data.getIntExtra("id",0);
            baseitem_func_pokepanda_name_tv.setText(pandaName);
            baseitem_func_pokepanda_name_tv.setTextColor(getResources().getColor(R.color.text_theme_green_4_fans));
        }

    }

    /**
     * Starts watching layout changes so the emoji panel hides when the keyboard appears.
     */
    @Override
    public void listener() {

        setListenerToRootView();
    }

    /**
     * Two entry modes: a DraftBoxItem under "content" restores a draft, otherwise the topic picker
     * opens right away (request 400).
     */
    @Override
    public void logicDispose() {
        Intent intent=getIntent();
        if( intent!=null&&intent.getSerializableExtra("content")!=null)
        {
            DraftBoxItem draftBoxItem=(DraftBoxItem) intent.getSerializableExtra("content");
            // Stored emoji codes are turned back into images sized to the editor's text size after
            // the text is set.
            myquestion_content.setText(draftBoxItem.getContent());
            myquestion_content.setCursorVisible(false);

            Editable editable = myquestion_content.getEditableText();
            EmojiUtils.replaceEmoticonsByDefault(Emoji.getContext(), editable,
                    0, editable.toString().length(), (int)myquestion_content.getTextSize());

            int editEnd = myquestion_content.getSelectionEnd();
            myquestion_content.setSelection(editEnd);
            // Redraws the saved topic span so it shows as a topic again and not as plain text.
            myquestion_content.drawSpecialStr(draftBoxItem.getInsertModel());
        }
        else
        {


            Intent intent1 = new Intent();
            intent1.setClass(FabuSubjectAcitivity.this, TopicSelectActivity.class);
            startActivityForResult(intent1, 400);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The catch covers dismissals that happen while inputWindow is still null, such as closing the
     * save sheet before the type sheet was ever opened.
     */
    @Override
    public void onDismiss() {
        try{
            inputWindow.setBackgroundAlpha(1);
        }catch(Exception e){
        }
    }


    /**
     * Uploads the video at path with the Qiniu SDK; zone is chosen automatically and the title
     * field fills both x:title and x:description.
     */
    private void uploadVideo(String token) {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        Map<String, String> params=new HashMap<>();
        params.put("x:title",et_video_title.getText().toString());
        params.put("x:app_id","YOUR_APP_ID");
        params.put("x:description",et_video_title.getText().toString());
        UploadOptions uploadOptions=new UploadOptions(params,"",false
                ,new UpProgressHandler() {
            public void progress(String key, double percent) {
                Log.e("progress","progress:"+percent);

            }
        }, null);
        UploadManager uploadManager=new UploadManager(config);
        // A null key lets the service pick the stored key, which complete() receives and passes to
        // fabu.
        uploadManager.put(new File(path), null, token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        // The loading dialog is closed before either branch, so a successful
                        // upload publishes without it.
                        dismissLoadDialog();
                        if (info.isOK())
                            fabu(key);
                        else
                            ToastManager.show("上传失败，请重试");
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, uploadOptions);
    }

    /**
     * Blanks all nine slots so uploadOK cannot count URLs left from an earlier publish attempt.
     */
    private void refreshUrls() {
        for (int i = 0; i < 9; i++)
        {
            urls[i]="";
        }
    }
    /**
     * Image and text publish path: shows the loading dialog, clears urls, fetches an upload token,
     * then uploads images or publishes directly.
     */
    private  void getUploadToken2() {
        showLoadingDialog();
        refreshUrls();
        // 添加 头文件
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        OkHttpClient client = builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId )
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId="+userSeqId+";verifycode="+verifycode)
                .build();
        FormBody.Builder bodyBuilder=new FormBody.Builder();
        bodyBuilder.add("app_id","YOUR_APP_ID");
        RequestBody body=bodyBuilder.build();
        Request request = new Request
                .Builder()
                .url("http://gateway.example/oss/token/get")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stores the verify code from the response headers before the body is read.
                HttpHeaderHelper.parseVerifyCode(response.headers());
                String s1 = response.body().string();
                Gson gson=new GsonBuilder().create();
                try
                {
                    final UploadTokenVO2 uploadTokenVO2=gson.fromJson(s1,UploadTokenVO2.class);
                    // For example three images start uploadPic for indexes 0, 1 and 2 at once with
                    // the same token; each finishes on its own through getUrl.
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            uploadPic(uploadTokenVO2.getData().getToken(),i);
                        }
                    }else{
                        // With no images the post is published at once with no media key.
                        fabu("");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uploads the image at index i; on success the returned key and the index go to getUrl, while
     * failures are only logged.
     */
    private void uploadPic(String uptoken,final int i) {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        Map<String, String> params=new HashMap<>();   //此处填写自定义参数
        params.put("x:title","");      //此处填写自定义参数
        params.put("x:app_id","YOUR_APP_ID");      //此处填写自定义参数
        params.put("x:description","");      //此处填写自定义参数
        UploadOptions uploadOptions=new UploadOptions(params,"",false
                ,new UpProgressHandler() {
            public void progress(String key, double percent) {
                Log.e("progress","progress:"+percent);

            }
        }, null);
        UploadManager uploadManager=new UploadManager(config);      //此处新建一个上传管理器
        uploadManager.put(new File(selectList.get(i).getPath()), null, uptoken,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                               // data is read as a string and parsed again, so the key is taken
                               // from inside that nested JSON.
                               String data = res.getString("data");
                                JSONObject jsonObject = new JSONObject(data);
                                String pic_key = jsonObject.getString("key");
                                ToastManager.show("pic_key:"+pic_key);
                                getUrl(pic_key, i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, uploadOptions);
    }

    /**
     * Asks the image endpoint to turn a stored key into a URL and saves it in slot i; each reply
     * then checks whether all images are done.
     */
    private void getUrl(String key, final int i) {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("key",key);
        new  ApiRequests(new HandlerListener()

        {
            @Override
            public void handlerMessage(HandlerMessage msg)

            {
                try
                {
                    if (-1 != msg.what)

                    {
                        String data = new JSONObject(msg.obj.toString()).getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        // i is the index captured from uploadPic, so replies land in their own
                        // slot whatever order they arrive in.
                        urls[i] = (String) dataObj.get("imgurl");
                        // For example with three images whose replies come back in the order 2, 0,
                        // 1, only the reply for index 1 finds every slot filled and calls fabu.
                        if(uploadOK())
                        {
                            for(int i=0;i<9;i++)
                            {
                                Log.e("cc",urls[i]+"\n");
                            }
                            fabu("");
                        }
                    }
                    else
                    {
                        dismissLoadDialog();
                        ToastManager.show("发布失败");

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }
            }

        }
        ).getEntityKeyValueRequestWithFullUrl(String.class,"http://gateway.example/oss/image/get",hashMap,GET_URL);
    }

    /**
     * True when the first selectList.size() slots all hold a non-empty URL; with no images it
     * returns true. It is synchronized on the activity.
     */
    private synchronized boolean uploadOK() {
        boolean b=true;
        for (int i = 0; i <selectList.size() ; i++)
        {
            if(urls[i].equals(""))
                b=false;
        }
        return b;
    }

    /**
     * Video publish path: requests a video upload token with a PUT that carries the session
     * headers and an app_id form field.
     */
    private void getUploadToken() {
        showLoadingDialog();
        // 添加 头文件
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        OkHttpClient client = builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId )
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId="+userSeqId+";verifycode="+verifycode)
                .build();
        FormBody.Builder bodyBuilder=new FormBody.Builder();
        bodyBuilder.add("app_id","YOUR_APP_ID");
        RequestBody body=bodyBuilder.build();
        Request request = new Request
                .Builder()
                .headers(headers)
                .put(body)
                .url("https://upload-api.example/Manage/videoToken")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpHeaderHelper.parseVerifyCode(response.headers());
                String s1 = response.body().string();
                Gson gson=new GsonBuilder().create();
                // The raw response body is shown as a toast before parsing.
                ToastManager.show(s1);
                UploadTokenVO UploadTokenVO1=null;
                try {
                    UploadTokenVO1=gson.fromJson(s1,UploadTokenVO.class);
                } catch (com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                }
                // An unparsable reply or one without data ends the attempt with a toast and closes
                // the dialog.
                if (UploadTokenVO1 == null || UploadTokenVO1.getData() == null) {
                    dismissLoadDialog();
                    ToastManager.show("上传失败，请重试");
                    return;
                }
                uploadVideo(UploadTokenVO1.getData().getUptoken());
            }
        });

    }

    /**
     * After every layout pass, a visible keyboard hides the emoji panel and resets both icons, so
     * the panel and keyboard are never shown together.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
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
     * Measures how far the visible frame's bottom lies above the root view's bottom.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEY_BOARD_MIN_HEIGHT = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        // heightDiff is in pixels, so the 100 dp limit is scaled by density: at density 3 the
        // limit is 300 px, so a 250 px gap means no keyboard and an 800 px gap means it is up.
        int heightDiff = rootView.getBottom() - r.bottom;

        /**
         * 可见区域底部比根布局底部高出100dp以上时，认为键盘已弹出
         */
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density;
    }
}
