/*
 * Response bean adding a praise count, comment count, collect status and collect id to
 * BaseResponse. The two counts are explicitly set to 0 and collect_id starts empty. collectStatus
 * has no initializer, so it takes the int default 0, which the field comment defines as not
 * collected.
 */
package cn.ixtato.app.baselib.bean;

public class CommentPraiseCollectInfo extends BaseResponse {

    //点赞数
    private int praiseCount = 0;

    //评论数
    private int plcount = 0;

    //收藏状态 收藏1 、未收藏0
    private int collectStatus;

    //收藏id
    private String collect_id = "";

    public String getCollect_id() {
        return collect_id;
    }
    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * plcount holds the comment count.
     */
    public int getPlcount() {
        return plcount;
    }

    public void setPlcount(int plcount) {
        this.plcount = plcount;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    /**
     * 1 means collected and 0 not collected; other ints are stored without any check.
     */
    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
