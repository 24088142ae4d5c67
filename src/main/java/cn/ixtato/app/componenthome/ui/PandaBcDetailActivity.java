/*
 * Shows one article's body as HTML with tappable links. logicDispose reads the "url" intent extra
 * and sends it as the detailId of a single POST request. The response comes back through the
 * apiRequests handler, which on status "4000" runs the content through getClickableHtml and puts
 * the result in tvContent. getClickableHtml parses the HTML with an image getter bound to that
 * TextView, then setLinkClickable rewraps each link. initView must run first so that tvContent and
 * its movement method exist when the response arrives.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.ArticleDetailSingleInfo;
import cn.ixtato.app.componenthome.util.HtmlImageGetter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;

@Route(path = "/live/pandabcdetail")
public class PandaBcDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    protected View mLlRootHead;
    private TextView tvContent;
    private String content;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_panda_bc_detail);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        tvTitle.setText("图文底层页");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        // LinkMovementMethod is the method the TextView keeps, and it is what routes taps to the
        // ClickableSpans added in setLinkClickable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        mLlRootHead = findViewById(R.id.topv);
        // Sizes the header spacer to the status bar height; the cast requires the spacer's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FunctionUtils.isFastDoubleClick())
                    onFinish();
            }
        });

    }

    @Override
    public void logicDispose() {
        // The "url" extra is not loaded as an address; it is sent as the detailId of the request.
        String itemID = getIntent().getStringExtra("url");
        getarticledetailsingle(itemID);
    }

    /**
     * Adds a ClickableSpan over the same range and with the same flags as the given URLSpan; the
     * URLSpan itself is removed from the builder and opened from that span.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        // Range and flags are read before removeSpan, because after removal the builder no longer
        // reports them for this span.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {  // 处理超链接点击事件
                if (!FunctionUtils.isFastDoubleClick()) {
                    String url = urlSpan.getURL();
                    Toast.makeText(PandaBcDetailActivity.this, url, Toast.LENGTH_SHORT).show();
                    System.out.println(url);
                    // The original URLSpan still holds its URL after removal, so it can still
                    // handle the click.
                    urlSpan.onClick(view);
                }
            }
        };
        // 设置可点击文本
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(Context context, String html, TextView textView) {
        Spanned spannedHtml = Html.fromHtml(html, new HtmlImageGetter(context, textView), null);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // The spans are collected into an array first, so removing and adding spans inside the
        // loop does not disturb the iteration.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                if (msg.what == WHAT_ARTICLEDETAIL_SINGLE) {
                    ArticleDetailSingleInfo info = (ArticleDetailSingleInfo) msg.obj;
                    // Only status "4000" updates the text, and any other status leaves the view as
                    // it was; a null status or null data throws, and the catch below logs it.
                    if (info.getStatus().equals("4000")) {
                        content = info.getData().getContent();
                        CharSequence chars = getClickableHtml(context, content, tvContent);
                        tvContent.setText(chars);
                    }
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    /**
     * This request code is passed to postEntityRequest and comes back in msg.what, which is how
     * the handler recognises this response.
     */
    private static final int WHAT_ARTICLEDETAIL_SINGLE = 1;

    private void getarticledetailsingle(String itemID) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("detailId", itemID);
        reqMap.put("action", LiveConstans.ACTION_ARTICLEDETAIL_SINGLE);
        apiRequests.postEntityRequest(ArticleDetailSingleInfo.class, reqMap,
                LiveConstans.ARTICLEDETAILSINGLE, WHAT_ARTICLEDETAIL_SINGLE);
    }
}
