package cn.ixtato.app.componenthome.fans.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Handles every network result for the detail screen, choosing a branch by message.what. Each
 * branch casts message.obj to the type it expects, so the codes and types must stay paired.
 */
class ForenDetailActivity$17 extends HandlerListener {
    final ForenDetailActivity this$0;

    ForenDetailActivity$17(ForenDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handlerMessage(HandlerMessage message) {
        // A what of -1 or a null obj is ignored, and nothing on screen changes.
        if (message.what != -1 && message.obj != null) {
            if (message.what == 43521) {
                // The entity is stored on the activity first, so later actions such as the menu
                // read this same object.
                this$0.forenDetailEntity = (ForenEntity) message.obj;
                if (this$0.forenDetailEntity.data != null) {
                    try {
                        HashMap<String, Object> paramap = new HashMap<>();
                        // If URL encoding throws, the rest of the analytics block is skipped, but
                        // the screen update below still runs.
                        paramap.put("title", URLEncoder.encode("粉丝圈内容详情页", "UTF-8"));
                        if (!TextUtils.isEmpty(this$0.forenDetailEntity.data.videourl)) {
                            // guid and content are sent only when they are non-empty.
                            paramap.put("guid", this$0.forenDetailEntity.data.videourl);
                        }
                        if (!TextUtils.isEmpty(this$0.forenDetailEntity.data.content)) {
                            paramap.put("content", CountUtils.toContent(this$0.forenDetailEntity.data.content));
                        }
                        paramap.put("tid", this$0.msgid);
                        AliCountUtils.onResume(this$0, "page_6_info", "6.3.0.0", paramap);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (this$0.forenDetailEntity != null && this$0.forenDetailEntity.data != null) {
                    this$0.initCommentData();
                    // Only the post's author gets the menu button. It stays hidden while squareTop
                    // is above zero, but the listener is attached anyway. A null userid throws on
                    // unboxing.
                    if (UserManager.getInstance().getFansUserId() == this$0.forenDetailEntity.data.userid.intValue()) {
                        if (this$0.forenDetailEntity.data.squareTop.intValue() > 0) {
                            this$0.iv_right_btn.setVisibility(8);
                        } else {
                            this$0.iv_right_btn.setVisibility(0);
                        }
                        this$0.iv_right_btn.setOnClickListener(new ForenDetailActivity$17$1(this));
                    } else {
                        this$0.iv_right_btn.setVisibility(8);
                        // Clearing the listener stops one set by an earlier result from staying
                        // active for another user.
                        this$0.iv_right_btn.setOnClickListener(null);
                    }
                    this$0.tvCommentNum.setText("" + this$0.forenDetailEntity.data.comments);
                    this$0.tvPraiseNum.setText("" + this$0.forenDetailEntity.data.zans);
                    // A zanflag of 0 wires the praise click to doZanForen. Any other value shows
                    // the highlighted icon, and the click only shows a toast.
                    if (this$0.forenDetailEntity.data.zanflag == 0) {
                        DrawableResUtil.setImageRes(this$0.ivPraise, R.drawable.icon_zan);
                        this$0.llPraise.setOnClickListener(ForenDetailActivity$17$$Lambda$1.lambdaFactory$(this));
                    } else {
                        DrawableResUtil.setImageRes(this$0.ivPraise, R.drawable.icon_zan_hover_zanflag);
                        this$0.llPraise.setOnClickListener(ForenDetailActivity$17$$Lambda$2.lambdaFactory$());
                    }
                } else {
                    // A result without data sends result code 1 with msgid back to the caller and
                    // closes the screen.
                    ToastManager.show("当前帖子已删除");
                    Intent intent = new Intent();
                    intent.putExtra("msgid", this$0.msgid);
                    this$0.setResult(1, intent);
                    this$0.finish();
                }
            } else if (message.what == 43681) {
                this$0.initForenDetailView();
                this$0.responseEntity = (ForenCommentEntity) message.obj;
                // The comment list is rebuilt from scratch, never appended to.
                this$0.mDatas.clear();
                // A null or empty list is replaced by one entry marked isFake, so mDatas never
                // ends up empty here.
                if (this$0.responseEntity.data.list == null || this$0.responseEntity.data.list.size() <= 0) {
                    ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList fakeEntity = new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList();
                    fakeEntity.isFake = true;
                    this$0.mDatas.add(fakeEntity);
                    this$0.listAdapter.notifyDataSetChanged();
                } else {
                    this$0.mDatas.addAll(this$0.responseEntity.data.list);
                    this$0.listAdapter.notifyDataSetChanged();
                }
                // The loading dialog is closed 10 ms later through the recycler view's message
                // queue.
                this$0.recyclerView.postDelayed(new ForenDetailActivity$17$2(this), 10);
            } else if (message.what == 43682) {
                this$0.initForenDetailView();
                ForenCommentEntity responseEntity1 = (ForenCommentEntity) message.obj;
                this$0.mDatas.clear();
                // Same rebuild as above, but the loading dialog is not closed. The early return
                // skips the addAll.
                if (responseEntity1.data.list == null || responseEntity1.data.list.size() <= 0) {
                    ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList fakeEntity2 = new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList();
                    fakeEntity2.isFake = true;
                    this$0.mDatas.add(fakeEntity2);
                    this$0.listAdapter.notifyDataSetChanged();
                    return;
                }
                this$0.mDatas.addAll(responseEntity1.data.list);
                this$0.listAdapter.notifyDataSetChanged();
            } else if (message.what == 43683) {
                ForenCommentEntity responseEntity2 = (ForenCommentEntity) message.obj;
                // A load-more page appends items. An empty page leaves mDatas unchanged, marks the
                // footer at 500 ms and ends the load-more spinner at 1000 ms.
                if (responseEntity2.data.list == null || responseEntity2.data.list.size() <= 0) {
                    this$0.mTwinklingRefreshLayout.postDelayed(new ForenDetailActivity$17$3(this), 500);
                    this$0.mTwinklingRefreshLayout.postDelayed(new ForenDetailActivity$17$4(this), 1000);
                    return;
                }
                this$0.mDatas.addAll(responseEntity2.data.list);
                this$0.listAdapter.notifyDataSetChanged();
            } else if (message.what == 43686) {
                Intent intent2 = new Intent();
                // Delete succeeded. Result -1 (Activity.RESULT_OK) carries forenPosition back,
                // change type "3" is reported, and onFinish runs 300 ms later.
                intent2.putExtra("KEY_DELETE_POSITION", this$0.forenPosition);
                this$0.setResult(-1, intent2);
                this$0.onForenDataSetChanged("3", this$0.forenPosition);
                super.postDelayed(new ForenDetailActivity$17$5(this), 300);
            } else if (message.what == 43687) {
                // Praise succeeded. orignEntity is updated rather than forenDetailEntity, and the
                // count rises by one locally without a refetch.
                this$0.orignEntity.data.zans++;
                this$0.orignEntity.data.zanflag = 1;
                this$0.tvPraiseNum.setText("" + this$0.orignEntity.data.zans);
                HashMap<String, Object> paramap2 = new HashMap<>();
                paramap2.put("pid", this$0.msgid);
                paramap2.put("type", "帖子");
                paramap2.put("success", "成功");
                AliCountUtils.setCustomEvent(this$0, "910005", paramap2);
                DrawableResUtil.setImageRes(this$0.ivPraise, R.drawable.icon_zan_hover_zanflag);
                // Swapping in a listener that only shows a toast stops a second praise request
                // from being sent.
                this$0.llPraise.setOnClickListener(ForenDetailActivity$17$$Lambda$3.lambdaFactory$());
                this$0.onForenDataSetChanged("1", this$0.orignEntity.data.zans);
            }
        }
    }

    final void _lambda$handlerMessage$0(View v) {
        // isFastDoubleClick drops rapid repeated taps before doZanForen runs.
        if (!FunctionUtils.isFastDoubleClick()) {
            this$0.doZanForen();
        }
    }

    static void _lambda$handlerMessage$1(View view) {
        ToastManager.show("已点赞");
    }

    static void _lambda$handlerMessage$2(View view) {
        ToastManager.show("已点赞");
    }
}
