/*
 * Shows one expert's page built from a single fetched record: a text description, a horizontally
 * scrolling image banner and an embedded video, each in its own section that stays hidden unless
 * the record has data for it. onCreateViewLazy binds the views, embeds the player and, after a
 * short delay, either calls initData or shows a no-network panel whose tap retries. initData
 * passes the response to flatProfessorData, which stores it in professorEntity, sets each
 * section's visibility from data.get(0) and, when a video id is present, makes a second request
 * whose HLS address decides whether the video section appears. setUserVisibleHint, onPause and
 * onResume pause or resume the shared GSYVideoManager and toggle the shared OrientationUtils only
 * when OrientationManager's listener refers to this fragment or its player. CardAdapter reads its
 * images from professorEntity and datas.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.NoAutoSlideScrollView;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.IntoProfessorEntity;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.BannerAdapterHelper;
import library.BannerRecyclerView;
import library.BannerScaleHelper;
import library.CardScaleHelper;

/**
 * 走进专家
 */
public class IntoProfessor extends LazyFragment {


    /**
     * Receives the separately inflated board_video layout that holds the player.
     */
    private FrameLayout into_professor_container;
    private SampleCoverVideo into_professor_samplecovervideo;
    private TextView into_professor_video_label;
    private TextView into_professor_lable;
    private TextView into_professor_content;
    private TextView tv_time;
    private BannerRecyclerView into_professor_recyclerview;
    private LinearLayout into_professor_desc_area, into_professor_banner_area, into_professor_video_area;
    private NoAutoSlideScrollView root_scroll;
    /**
     * Last scroll offset reported while the player is not fullscreen; the global layout listener
     * on root_scroll scrolls back to it after every layout pass.
     */
    private int scrollY;
    private RelativeLayout rl_no_result;
    /**
     * Filled with root_scroll's size on the first layout pass of the no-network panel.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Read from the "KEY_REQUEST_URL" argument and sent by initData as the "userId" request
     * parameter.
     */
    private String requestUrl;
    /**
     * Only the fragment with index 0 dismisses UserPageActivity's loading dialog when data
     * arrives.
     */
    private int fragmentIndex;

    /**
     * The keys put here must match those read in onCreateViewLazy; the lazy-load flag is stored
     * under its own key and is not read in this class.
     */
    public static IntoProfessor newInstance(int index, boolean isLazyLoad, String dataUrl) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        bundle.putString("KEY_REQUEST_URL", dataUrl);
        bundle.putInt("index", index);
        IntoProfessor fragment = new IntoProfessor();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The listener is cast inside a try because OrientationManager may hold a listener of
        // another type; a failed cast leaves it null and the video steps below are skipped.
        OrientationManager.SampleOrientationChangedListener sampleOrientationChangedListener = null;
        OrientationUtils orientationUtils = OrientationManager.getInstance().getOrientationUtils();
        try {
            sampleOrientationChangedListener = (OrientationManager.SampleOrientationChangedListener) OrientationManager.getInstance().getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVisibleToUser) {
            if (getActivity() != null) {
                try {
                    Map<String, Object> paramap = new HashMap<String, Object>();
                    // The title is URL-encoded as UTF-8 before being passed to the analytics call;
                    // encode declares UnsupportedEncodingException, which is caught here.
                    paramap.put("title", URLEncoder.encode("走进专家", "UTF-8"));
                    paramap.put("uid", UserManager.getInstance().getFansUserId());
                    AliCountUtils.onResume(getActivity(), "page_6_zj", "6.11.0.0", paramap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Both panels are null until onCreateViewLazy runs, so a visibility change before the
            // view exists only reports analytics and touches video state.
            if (mFlNotNet != null && rl_no_result != null) {
                if (professorEntity == null) {
                }

                // Data is requested only while professorEntity is still null, so showing an
                // already loaded tab again does not send another request.
                if (FunctionUtils.checkNetworkInfo()) {
                    if (professorEntity == null) {
                        mFlNotNet.setVisibility(View.GONE);
                        rl_no_result.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    if (professorEntity == null) {
                        mFlNotNet.setVisibility(View.VISIBLE);
                        rl_no_result.setVisibility(View.GONE);
                        // Tapping the no-network panel hides both panels and retries initData
                        // without checking the network first.
                        mFlNotNet.setOnClickListener(view -> {
                            mFlNotNet.setVisibility(View.GONE);
                            rl_no_result.setVisibility(View.GONE);
                            initData();
                        });
                    }
                }
            }

            // Playback resumes only when the player registered with OrientationManager is this
            // fragment's player, so switching to this tab does not resume another tab's video.
            if (sampleOrientationChangedListener != null && sampleOrientationChangedListener.getSampleCoverVideo().equals(into_professor_samplecovervideo)) {
                GSYVideoManager.onResume();
                if (orientationUtils != null)
                    orientationUtils.setEnable(true);
            }
        } else {
            AliCountUtils.onPause(getActivity());

            if (sampleOrientationChangedListener != null && sampleOrientationChangedListener.getSampleCoverVideo().equals(into_professor_samplecovervideo)) {
                GSYVideoManager.onPause();
                if (orientationUtils != null)
                    orientationUtils.setEnable(false);
            }
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.layout_into_professor);
        requestUrl = getArguments().getString("KEY_REQUEST_URL");
        fragmentIndex = getArguments().getInt("index");

        into_professor_lable = (TextView) findViewById(R.id.into_professor_lable);
        into_professor_content = (TextView) findViewById(R.id.into_professor_content);
        into_professor_video_label = (TextView) findViewById(R.id.into_professor_video_label);
        tv_time = (TextView) findViewById(R.id.tv_time);
        into_professor_recyclerview = (BannerRecyclerView) findViewById(R.id.into_professor_recyclerview);
        into_professor_container = (FrameLayout) findViewById(R.id.into_professor_container);
        // The player layout is inflated without a parent and added to the container once
        // AutoViewUtils has adjusted it.
        View layout1 = LayoutInflater.from(getContext())
                .inflate(R.layout.board_video, null);

        into_professor_samplecovervideo = (SampleCoverVideo) layout1.findViewById(R.id.board_video_scv);
        // Tag and position are the values this player is registered under in the shared GSY video
        // manager.
        into_professor_samplecovervideo.setPlayTag("IntoPro");
        into_professor_samplecovervideo.setPlayPosition(-1024);
        // Playback stops on audio-focus loss; the calls below turn off the fullscreen animation,
        // touch gestures, fullscreen locking and automatic rotation, and keep fullscreen in
        // landscape.
        into_professor_samplecovervideo.setReleaseWhenLossAudio(true);
        into_professor_samplecovervideo.setShowFullAnimation(false);
        into_professor_samplecovervideo.setIsTouchWiget(false);
        into_professor_samplecovervideo.setNeedLockFull(false);
        into_professor_samplecovervideo.setRotateViewAuto(false);
        into_professor_samplecovervideo.setRotateWithSystem(false);
        into_professor_samplecovervideo.setLockLand(true);
        into_professor_samplecovervideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Landscape lock is set again right before entering fullscreen; the two booleans
                // tell GSY to hide the action bar but not the status bar.
                into_professor_samplecovervideo.setLockLand(true);
                into_professor_samplecovervideo.startWindowFullscreen(getContext(), false, true);
            }
        });
        AutoViewUtils.auto(layout1);
        into_professor_container.addView(layout1);

        // Horizontal layout makes the image list scroll sideways as a banner.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        into_professor_recyclerview.setLayoutManager(linearLayoutManager);
        into_professor_desc_area = (LinearLayout) findViewById(R.id.into_professor_desc_area);
        into_professor_banner_area = (LinearLayout) findViewById(R.id.into_professor_banner_area);
        into_professor_video_area = (LinearLayout) findViewById(R.id.into_professor_video_area);
        // All three sections start hidden; flatProfessorData reveals only those whose data is
        // present.
        into_professor_desc_area.setVisibility(View.GONE);
        into_professor_banner_area.setVisibility(View.GONE);
        into_professor_video_area.setVisibility(View.GONE);
        root_scroll = (NoAutoSlideScrollView) findViewById(R.id.root_scroll);
        root_scroll.setOnScrollListener(new NoAutoSlideScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Offsets reported while the player is fullscreen are ignored, so leaving
                // fullscreen restores the page's earlier position.
                if (into_professor_samplecovervideo != null && !into_professor_samplecovervideo.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    IntoProfessor.this.scrollY = scrollY;
                }
            }
        });
        root_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener is never removed, so every layout pass, such as the one after
                // loaded content makes the page taller, scrolls back to the saved offset instead
                // of letting the page jump.
                root_scroll.scrollTo(0, scrollY);
            }
        });
        mFlNotNet = (ViewGroup) findViewById(R.id.rl_no_net);
        rl_no_result = (RelativeLayout) findViewById(R.id.rl_no_result);

        mFlNotNet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once because the listener removes itself at the end.
                int measureWidth = root_scroll.getWidth();
                int measureHeight = root_scroll.getHeight();
                viewWidth = measureWidth;
                viewHeight = measureHeight;
                rl_no_result.getWidth();
                rl_no_result.getHeight();
                mFlNotNet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The 100 ms delay gives root_scroll a layout pass, so its width and height are measured
        // when they are used to size the no-network panel.
        root_scroll.postDelayed(() -> {
            if (FunctionUtils.checkNetworkInfo()) {
                mFlNotNet.setVisibility(View.GONE);
                initData();
            } else {
                // The panel is sized to the scroll view so it covers the whole content area.
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(root_scroll.getWidth(), root_scroll.getHeight());
                mFlNotNet.setLayoutParams(rllp);
                mFlNotNet.setVisibility(View.VISIBLE);
                mFlNotNet.setOnClickListener(view -> {
                    mFlNotNet.setVisibility(View.GONE);
                    initData();
                });
            }

        }, 100);
    }

    private void initData() {
        HashMap<String, Object> reqMap = new HashMap<>();
        // The request is tagged with code 10, which the handler checks to recognise this response.
        reqMap.put("userId", requestUrl);
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // Any other message or result type is ignored, so nothing is shown and the loading
                // dialog stays up.
                if (msg.what == 10 && msg.obj instanceof IntoProfessorEntity) {
                    IntoProfessorEntity entity = (IntoProfessorEntity) msg.obj;
                    flatProfessorData(entity);
                    // The context is checked as UserPageActivity before casting, since the
                    // fragment may be hosted elsewhere.
                    if (IntoProfessor.this.getContext() instanceof UserPageActivity && fragmentIndex == 0) {
                        UserPageActivity activity = (UserPageActivity) IntoProfessor.this.getContext();
                        activity.dismissLoadDialog();
                    }
                }
            }
        }).getEntityKeyValueRequestFans(IntoProfessorEntity.class, "lookv/list.do", reqMap, 10);
    }

    /**
     * Copy of the image list that CardAdapter indexes into when there are more than three images.
     */
    ArrayList<IntoProfessorEntity.Imgs> datas = new ArrayList<>();

    private void flatProfessorData(IntoProfessorEntity entity) {
        if (entity != null) {
            // Stored before its contents are checked, so even an empty record stops
            // setUserVisibleHint from fetching again.
            this.professorEntity = entity;
            String desc = null;
            // Each field is read in its own try: a null or empty data list makes get(0) throw,
            // leaving that field null while the rest of the method continues.
            try {
                desc = entity.data.get(0).content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<IntoProfessorEntity.Imgs> imgs = null;
            try {
                imgs = entity.data.get(0).imgs;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String cover = null;
            try {
                cover = entity.data.get(0).videoImgUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String videoUrl = null;
            try {
                videoUrl = entity.data.get(0).videoUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String title = null;
            try {
                title = entity.data.get(0).videoTitle;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When description, images and video id are all empty, the no-result panel is sized to
            // the scroll view and shown, and every section stays hidden.
            if (TextUtils.isEmpty(desc) && (imgs == null || imgs.size() <= 0) && TextUtils.isEmpty(videoUrl)) {
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(root_scroll.getWidth(), root_scroll.getHeight());
                rl_no_result.setLayoutParams(rllp);
                rl_no_result.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(desc)) {
                    into_professor_desc_area.setVisibility(View.GONE);
                } else {
                    into_professor_desc_area.setVisibility(View.VISIBLE);
                    into_professor_content.setText(desc);
                }

                if (imgs == null || imgs.size() <= 0) {
                    into_professor_banner_area.setVisibility(View.GONE);
                } else {
                    into_professor_banner_area.setVisibility(View.VISIBLE);

                    // Cleared before refilling so a repeated load does not duplicate images.
                    datas.clear();
                    datas.addAll(entity.data.get(0).imgs);
                    cardAdapter = new CardAdapter();
                    into_professor_recyclerview.setAdapter(cardAdapter);
                    // One image or two to three images use a plain list; more than three attach
                    // BannerScaleHelper. With five images the adapter reports 5000 items, and
                    // starting at position 1000 shows image 1000 % 5 = 0 with room to scroll both
                    // ways.
                    if (datas.size() == 1) {
                    } else if (datas.size() <= 3) {
                    } else {
                        mBannerScaleHelper = new BannerScaleHelper();
                        // 设置第一条默认位置（这里实现让其可以循环滑动）
                        mBannerScaleHelper.setFirstItemPos(1000);
                        mBannerScaleHelper.attachToRecyclerView(into_professor_recyclerview);
                    }
                }

                // Copies are needed because cover, videoUrl and title are assigned twice and
                // cannot be used inside the anonymous handler below.
                String videoCover = cover;
                String videoUrl1 = videoUrl;
                String videoTitle = title;
                if (TextUtils.isEmpty(videoUrl)) {
                    into_professor_video_area.setVisibility(View.GONE);
                } else {
                    HashMap<String, String> reqMap = new HashMap<>();
                    // The record's video id is sent as "pid" to fetch the stream details.
                    reqMap.put("pid", videoUrl);
                    String url = "http://vdn.apps.example/api/getVideoInfoForCBox.do";
                    String lastUrl = DataParseUtil.appendParameter(url, reqMap);
                    new ApiRequests(new HandlerListener() {
                        @Override
                        public void handlerMessage(HandlerMessage msg) {
                            if (msg.what == 10
                                    && msg.obj instanceof VodHlsModel) {
                                try {
                                    VodHlsModel vodHlsModel = (VodHlsModel) msg.obj;
                                    // The video section is shown only when the lookup returns a
                                    // non-empty HLS address; otherwise it keeps the hidden state
                                    // set in onCreateViewLazy.
                                    if (!TextUtils.isEmpty(vodHlsModel.getHls_url())) {
                                        into_professor_video_area.setVisibility(View.VISIBLE);

                                        // The cover image is loaded together with the record's
                                        // video id, not the HLS address.
                                        into_professor_samplecovervideo.loadCoverImage(videoCover, videoUrl1);
                                        // An empty title falls back to the placeholder text on
                                        // both the player and the label.
                                        into_professor_samplecovervideo.setTitle(TextUtils.isEmpty(videoTitle) ? "无标题" : videoTitle);
                                        into_professor_video_label.setText(TextUtils.isEmpty(videoTitle) ? "无标题" : videoTitle);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure while filling the player hides the video
                                    // section.
                                    into_professor_video_area.setVisibility(View.GONE);
                                }
                            } else {
                                into_professor_video_area.setVisibility(View.GONE);
                            }
                        }
                    }).getEntityKeyValueRequest(VodHlsModel.class, lastUrl, 10);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        OrientationManager manager2 = OrientationManager.getInstance();

        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager2.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils utils = manager2.getOrientationUtils();

        // Only the fragment that owns the registered listener pauses the shared player and
        // disables rotation, so pausing one tab does not stop another tab's video.
        if (listener != null && listener.getFragment() == this) {
            if (utils != null) {
                GSYVideoManager.onPause();
                if (utils != null) {
                    utils.setEnable(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        OrientationManager manager2 = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager2.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils utils = manager2.getOrientationUtils();

        // Same ownership check as onPause, so only this fragment's video is resumed.
        if (listener != null && listener.getFragment() == this) {
            if (utils != null) {

                SampleCoverVideo sampleCoverVideo = listener.getSampleCoverVideo();

                if (sampleCoverVideo != null) {
                    Rect videoRect = new Rect();
                    sampleCoverVideo.getGlobalVisibleRect(videoRect);

                    // Playback resumes only when the player's visible rectangle has positive left
                    // and right edges; a player reporting a left edge of 0 stays paused.
                    if (videoRect.left > 0 && videoRect.right > 0) {
                        GSYVideoManager.onResume();
                        utils.setEnable(true);
                    }
                }
            }
        }
    }

    private BaseRecyclerAdapter<IntoProfessorEntity.Imgs> adapter;
    /**
     * Created only when the banner has more than three images.
     */
    private BannerScaleHelper mBannerScaleHelper = null;
    private CardScaleHelper mCardScaleHelper = null;
    private CardAdapter cardAdapter;
    /**
     * Null until the first successful response; setUserVisibleHint uses that null to decide
     * whether to load, and CardAdapter reads its images from it.
     */
    private IntoProfessorEntity professorEntity;
    /**
     * No-network panel; its click retries initData.
     */
    protected ViewGroup mFlNotNet;

    /**
     * Banner adapter; BannerAdapterHelper is told about every created and bound item.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        private BannerAdapterHelper mCardAdapterHelper = new BannerAdapterHelper();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.into_professor_cover, parent, false);
            mCardAdapterHelper.onCreateViewHolder(parent, itemView);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // 这里使用mCardAdapterHelper
            mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
            IntoProfessorEntity.Imgs imgs;

            // Up to three images are read straight from the record by position; with more,
            // positions run past the list and are wrapped into datas, which holds the same images.
            ArrayList<IntoProfessorEntity.Imgs> orign = professorEntity.data.get(0).imgs;
            if (orign.size() <= 3) {
                imgs = orign.get(position);
            } else {
                int size = datas.size();
                // Wraps the virtual position into the real list: with 4 images, position 1002
                // gives 1002 % 4 = 2, the third image.
                int rP = position % size;
                imgs = datas.get(rP);
            }
            // A fixed query string is appended to every image URL; the placeholder shows while
            // loading and on error, and SOURCE keeps the downloaded original in the disk cache.
            Glide.with(getContext()).load(imgs.imgurl + "?resize=p_7,a_160000")
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.mImageView);

            holder.tv_center.setText(imgs.title);
        }

        @Override
        public int getItemCount() {
            // Read inside a try because the adapter can be asked for its count before
            // professorEntity or its data list exists; that case returns 0.
            ArrayList<IntoProfessorEntity.Imgs> imgs = null;
            try {
                imgs = professorEntity.data.get(0).imgs;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // more than three images loop endlessly
            return imgs == null ? 0 : (imgs.size() <= 3 ? imgs.size() : imgs.size() * 1000);
        }

        /**
         * Holds the banner image and its caption text view so onBindViewHolder does not look them
         * up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView mImageView;
            public TextView tv_center;

            public ViewHolder(final View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.iv);
                tv_center = (TextView) itemView.findViewById(R.id.tv_center);
            }
        }
    }

}
