/*
 * Composes and publishes a post made of text, up to nine picked images, one optional topic and one
 * optional tagged panda. Publishing with images is a chain of steps: fetch an upload token, upload
 * the image at `position` to Qiniu, ask the server for that key's image URL, store it in `urls`,
 * then move to the next image until every slot is filled, and finally post the message with the
 * image list. Without images the text is posted directly. The shared `apiRequests` handler drives
 * this chain by dispatching on the `what` code, and `selectList`, `urls`, `position` and
 * `imgToken` carry state between its steps. The picker, topic and panda screens report back
 * through onActivityResult under request codes 200, 300 and 500, and pressing back offers to save
 * a draft.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.BottomDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.GridImageAdapter;
import cn.ixtato.app.componenthome.fans.customs.FullyGridLayoutManager;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.util.PictureMimeType;
import cn.ixtato.app.componenthome.fans.util.PopPhotoWindowUtil;
import cn.ixtato.app.componenthome.fans.util.ReleaseUtils;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;
import cn.ixtato.app.componenthome.fans.vo.LocalMedia;
import cn.ixtato.app.componenthome.fans.vo.PictureParameter;
import cn.ixtato.app.componenthome.fans.vo.UploadTokenVO2;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw picker result, passed back as default_list so the picker reopens with the same choices;
     * it stays null until the picker first returns a result.
     */
    private ArrayList<Media> select;
    private TextView mReleaseCancel;
    private TextView mRelease;
    private RichEditor mRichEditor;
    private ImageView mEmoji;
    private EmojiLayout mEmojiLayout;
    private ImageView mEmojiText;
    private ImageView mEmojiTopic;
    private RelativeLayout mPokePanda;
    private ImageView mPokePandaImgLeft;
    private TextView mPokePandaTv;
    private ImageView mPokePandaImgRight;
    private Context mContext;
    /**
     * The panda and topic ids and names keep these defaults when nothing is chosen, and they are
     * then sent as-is in the publish request.
     */
    private int pandaID = 0;
    private String pandaName = "";
    private int topicID = 0;
    private String topicName = "";

    private RecyclerView mRecyclerView;
    private GridImageAdapter adapter;
    /**
     * One slot per selectable image, indexed like selectList; it is reset before each publish, and
     * uploadOK treats an empty-string slot as not yet uploaded.
     */
    private String[] urls = new String[9];

    private TextView mTvCount;//字数显示

    private String imgToken;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 9;

    /**
     * Index of the image currently being uploaded; it is -1 until the token response sets it to 0.
     */
    private int position = -1;

    /**
     * Request codes that tell the shared apiRequests handler which response it received.
     */
    private static final int WHAT_UPLOAD_TOKEN = 1;
    private static final int WHAT_GET_URL = 2;
    private static final int WHAT_RELEASE = 3;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_release_img);
    }

    @Override
    public void initView() {
        mContext = this;
        mReleaseCancel = findViewById(R.id.tv_cancel_button);
        mRelease = findViewById(R.id.tv_fabu_button);
        mRichEditor =  findViewById(R.id.myquestion_content);
        mTvCount =  findViewById(R.id.inserted_text_num);
        mEmojiLayout =  findViewById(R.id.elEmotion_full);
        mEmoji =  findViewById(R.id.iv_full_expression);
        mEmojiText =  findViewById(R.id.iv_full_expression_text);
        mEmojiTopic =  findViewById(R.id.iv_full_expression_topic);
        mPokePanda =  findViewById(R.id.baseitem_func_pokepanda_layout);
        mPokePandaImgLeft =  findViewById(R.id.left_pokepanda_pointer_iv);
        mPokePandaTv =  findViewById(R.id.baseitem_func_pokepanda_name_tv);
        mPokePandaImgRight =  findViewById(R.id.baseitem_func_pokepanda_pointer_iv);

        mRecyclerView = findViewById(R.id.recycler);

        mRichEditor.setLongClickable(false);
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
                // The counter shows the raw character length. Above 140 it switches to the title
                // colour: 141 characters turns it that colour, while 140 keeps it gray. Publishing
                // is not blocked either way.
                mTvCount.setText( editable.length() + "");
                if(editable.length()>140){
                    mTvCount.setTextColor(getResources().getColor(R.color.common_title_bg));
                } else {
                    mTvCount.setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
        });

        // Emoji taps insert into the rich editor.
        mEmojiLayout.attachEditText(mRichEditor);
        // A five-column grid of thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The add tile calls pickImg through onAddPicClickListener, and the adapter is capped at
        // maxSelectNum (9) items.
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(i);
                    String pictureType = media.getPictureType();
                    // Only media type 1 opens the full-screen preview, which gets every selected
                    // path and starts at the tapped index.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            ArrayList<String> photoAddress = new ArrayList<>();
                            for (LocalMedia m : selectList) {
                                photoAddress.add(m.getPath());
                            }
                            PopPhotoWindowUtil.popPhotoWindow(mContext,photoAddress,i);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onImgDelete() {

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void listener() {
        setListenerToRootView();
        mReleaseCancel.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mEmoji.setOnClickListener(this);
        mEmojiText.setOnClickListener(this);
        mEmojiTopic.setOnClickListener(this);
        mPokePanda.setOnClickListener(this);
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame. The keyboard
     * counts as shown when the gap is more than 100 dp in pixels. For example, at density 3 the
     * threshold is 300 px, so a 200 px gap does not count.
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
     * Runs on every layout pass. While the keyboard is up, it hides the emoji panel and resets
     * both toggle icons, so the panel and the keyboard are not shown together.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(R.id.ll_fabu_activity);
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

    }

    /**
     * Back does not close the screen here. It opens the bottom dialog, and only that dialog's
     * callback saves a draft.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        dialog = new BottomDialog((Activity) mContext, new BottomDialog.DismissDialog() {
            @Override
            public void mOnClick(View v) {
                saveDrafts();
            }
        });
        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    private BottomDialog dialog;

    /**
     * Loads the stored draft list, or starts an empty one if none exists. The new draft goes in at
     * index 0, so the newest comes first. Only the first inserted topic model is kept, and then
     * the whole list is written back.
     */
    private void saveDrafts(){
        DraftList dList = DraftSpUtils.getObject(mContext,DraftList.class);
        if(dList==null){
            dList = new DraftList();
            dList.setDraftList(new ArrayList<DraftBoxItem>());
        }
        DraftBoxItem item = new DraftBoxItem();
        item.setContent(mRichEditor.getRichContent());
        item.setTime(System.currentTimeMillis());
        if(mRichEditor.getRichInsertList()!=null && mRichEditor.getRichInsertList().size()>0){
            item.setInsertModel(mRichEditor.getRichInsertList().get(0));
        }else {
            item.setInsertModel(null);
        }
        dList.getDraftList().add(0, item);
        DraftSpUtils.putObject(mContext,dList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_button) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_fabu_button) {
            // If images are selected, publishing starts with the token request; otherwise it posts
            // the text immediately.
            if (selectList.size() > 0) {
                loadUploadToken();
            } else {
                releaseText();
            }
        } else if (v.getId() == R.id.iv_full_expression) {
            // If the panel is hidden, the keyboard is hidden first and the panel is shown 150 ms
            // later. The delay gives the keyboard time to go down; while it is still up, the
            // layout listener would hide the panel again.
            if (mEmojiLayout.getVisibility() == View.GONE) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEmojiTopic.getWindowToken(), 0);

                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(0);
                    }
                }, 150);

            } else {
                // If the panel is already showing type 0, tapping again closes it and forces the
                // keyboard up. If it is showing the other type, it switches to type 0 without
                // closing.
                if (mEmojiLayout.getType() == 0) {
                    mEmojiLayout.setVisibility(View.GONE);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mRichEditor, InputMethodManager.SHOW_FORCED);
                } else {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmojiTopic.getWindowToken(), 0);
                    mEmojiLayout.setType(0);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                }
            }
        } else if (v.getId() == R.id.iv_full_expression_text) {
            // Same toggle logic as the emoji button, but for panel type 1 and its own icon.
            if (mEmojiLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mRichEditor.getWindowToken(), 0);

                mEmojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiLayout.setVisibility(View.VISIBLE);
                        mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                        mEmojiLayout.setType(1);
                    }
                }, 150);
            } else {
                if (mEmojiLayout.getType() == 1) {
                    mEmojiLayout.setVisibility(View.GONE);
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.emoji_text_flag));
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mRichEditor, InputMethodManager.SHOW_FORCED);
                } else {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mRichEditor.getWindowToken(), 0);
                    mEmojiLayout.setType(1);
                    mEmoji.setImageDrawable(getResources().getDrawable(R.drawable.emoji_flag));
                    mEmojiText.setImageDrawable(getResources().getDrawable(R.drawable.jianpan));
                }
            }
        } else if (v.getId() == R.id.iv_full_expression_topic) {
            // Only one topic is allowed; an existing insert model blocks opening the topic picker.
            if (mRichEditor.insertModelList.size()>0) {
                ToastManager.show("话题只能选择一个呦");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, TopicSelectActivity.class);
                startActivityForResult(intent, 300);
            }
        } else if (v.getId() == R.id.baseitem_func_pokepanda_layout) {
            Intent intent = new Intent();
            intent.setClass(mContext, PokePandActivity.class);
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Shows the loading dialog and resets the URL slots before asking for an upload token. The
     * reply arrives as WHAT_UPLOAD_TOKEN on the shared handler.
     */
    private void loadUploadToken() {
        showLoadingDialog();
        ReleaseUtils.clearUrls(urls);
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("from", "");
        apiRequests.getRequestFans(String.class, "http://apigw.media.example/oss/token/get", reqMap, WHAT_UPLOAD_TOKEN);
    }

    private void pickImg() {
        Intent intent = new Intent(mContext, PickerActivity.class);
        intent.putExtra("select_mode", 100);//设置选择类型
        // 3145728 bytes is 3 × 1024 × 1024, a 3 MiB per-file limit.
        long maxSize = 3145728L;
        intent.putExtra("max_select_size", maxSize); //最大文件大小
        intent.putExtra("max_select_count", maxSelectNum);  //最大选择数量
        intent.putExtra("default_list", select);
        startActivityForResult(intent, 200);
    }

    /**
     * Attached to the grid's add tile in initView; opens the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickImg();
        }
    };

    /**
     * Removes every entry whose path equals the given one. Removing through the iterator avoids a
     * ConcurrentModificationException during the loop.
     */
    public void removeSelected(String path) {
        Iterator<Media> iterator = select.iterator();
        while (iterator.hasNext()) {
            String temp = iterator.next().path;
            if (path.equals(temp)) {
                iterator.remove();
            }
        }
    }

    /**
     * Posts form fields through its own ApiRequests rather than the shared one. The '#' marks are
     * stripped from the topic name, and any reply code other than -1 counts as success.
     */
    private void releaseText() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic", topicName.replace("#", ""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", 1);
        new ApiRequests(new HandlerListener() {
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
        }).postEntityRequestFans(String.class, hashMap, "message/push.do", WHAT_RELEASE);
    }

    /**
     * Builds one image entry per selected item, taking urls[i] in the same order as selectList, so
     * every slot must already be filled. The thumbnail path is always the literal "string".
     */
    private void releaseImg() {
        List<PictureParameter> listImg = new ArrayList<PictureParameter>();
        for (int i = 0; i < selectList.size(); i++) {
            PictureParameter p = new PictureParameter();
            p.setPath(urls[i]);
            p.setThumbnailpath("string");
            listImg.add(p);
        }

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("topicid", topicID);
        hashMap.put("atid", pandaID);
        hashMap.put("atname", pandaName);
        hashMap.put("topic", topicName.replace("#", ""));
        hashMap.put("message", mRichEditor.getText().toString());
        hashMap.put("type", 1);
        hashMap.put("imgurls", listImg);
        // Sent as a JSON body; the reply comes back as WHAT_RELEASE on the shared handler.
        apiRequests.postEntityRequestFSQ(String.class, AppUtils.gson.toJson(hashMap), "message/push.do", WHAT_RELEASE);
    }

    /**
     * Drives the image publish chain: token, then upload and URL lookup for each image, then the
     * final post. Codes -1 and -2 are both treated as failure.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    case -2:
                    case -1:
                        dismissLoadDialog();
                        ToastManager.show("发布失败，请重试");
                        break;

                    case WHAT_UPLOAD_TOKEN:
                        try {
                            UploadTokenVO2 uploadTokenVO2 = AppUtils.gson.fromJson(msg.obj.toString(), UploadTokenVO2.class);
                            // Checks selectList again in case the images were cleared while the
                            // token was loading. If any remain, uploads start at index 0 with the
                            // stored token.
                            if (selectList.size() > 0) {
                                position = 0;
                                imgToken = uploadTokenVO2.getData().getToken();
                                uploadPic(imgToken);
                            } else {
                                releaseText();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadDialog();
                            ToastManager.show("发布失败，请重试");
                        }
                        break;
                    case WHAT_GET_URL:
                        // The "data" field holds a JSON string, so it is parsed a second time
                        // before reading imgurl into the slot for the current position.
                        String url_key = new JSONObject(msg.obj.toString()).getString("data");
                        JSONObject dataObj = new JSONObject(url_key);
                        urls[position] = (String) dataObj.get("imgurl");

                        // With three images, storing the first URL leaves slots 1 and 2 empty, so
                        // position goes 0 → 1 and the next upload starts. After the third URL
                        // every slot is filled and releaseImg runs.
                        if (uploadOK()) {
                            dismissLoadDialog();
                            releaseImg();
                        } else {
                            // When position is already past the last image, nothing more is
                            // uploaded.
                            if (position > selectList.size() - 1) {

                            } else {
                                position++;
                                uploadPic(imgToken);
                            }
                        }
                        break;
                    case WHAT_RELEASE:
                        // The final post succeeded; the screen closes.
                        ToastManager.show("发布成功！");
                        finish();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception in the dispatch, including JSON parsing, is only logged.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Uploads the file at the current position with a null key, leaving the key to the service and
     * token. Only one image is uploaded at a time; the next one starts from the WHAT_GET_URL
     * branch.
     */
    private void uploadPic(String uptoken) {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:title", "");
        params.put("x:app_id", "YOUR_APP_ID");
        params.put("x:description", "");

        // The custom x: parameters travel with the upload, and progress is only logged.
        UploadOptions uploadOptions = new UploadOptions(params, "", false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("progress", "progress:" + percent);
            }
        }, null);

        //创建上传对象
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(new File(selectList.get(position).getPath()), null, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    try {
                        // The response's "data" field is itself a JSON string holding the stored
                        // key. If parsing fails, the trace is printed and the chain stops there.
                        String pic_key = new JSONObject(res.getString("data")).getString("key");
                        Log.e("CXP","pic_key");
                        getUrl(pic_key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                } else {
                    Log.i("qiniu", "Upload Fail");
                    // On an upload failure the loading dialog is closed and the remaining images
                    // are not uploaded.
                    dismissLoadDialog();
                    ToastManager.show("上传图片失败，请重试...");
                }
            }
        }, uploadOptions);
    }

    /**
     * Asks the server for the image URL of an uploaded key; the answer comes back as WHAT_GET_URL.
     */
    private void getUrl(String key){
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("key", key);
        apiRequests.getRequestFans(String.class, IpandaApi.getImgUrl, hashMap, WHAT_GET_URL);
    }


    //一个判断图片是否全部上传完成的方法
    private synchronized boolean uploadOK() {
        // Only the first selectList.size() slots are checked, so unused trailing slots do not
        // matter.
        for (int i = 0; i < selectList.size(); i++) {
            if (urls[i].equals("")) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result. Each pick replaces the previous selection entirely. Every item is wrapped
        // as an image/png LocalMedia that carries the total count.
        if (requestCode == 200 && resultCode == 19901026) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            selectList.clear();
            for (Media media : select) {
                LocalMedia lmedia = new LocalMedia(media.path, 0, 1, "image/png", select.size());
                selectList.add(lmedia);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 300 && resultCode == 1) {
            topicName = data.getStringExtra("topic");
            topicID = data.getIntExtra("id", 0);
            InsertModel insertModel = new InsertModel("#",topicName,"#4ead85");
            mRichEditor.insertSpecialStr(insertModel);
        } else if (requestCode == 500 && resultCode == 1) {
            mPokePandaImgLeft.setVisibility(View.VISIBLE);
            mPokePandaImgRight.setVisibility(View.GONE);
            pandaName = data.getStringExtra("panda");
            pandaID = data.getIntExtra("id", 0);
            mPokePandaTv.setText(pandaName);
            mPokePandaTv.setTextColor(getResources().getColor(
                    R.color.text_theme_green_4_fans));
        }
    }
}
