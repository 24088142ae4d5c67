package cn.ixtato.app.baselib.bean;

/**
 * Reply to posting a comment or a reply; callers only check the status.
 */
public class CommitNewCommentInfo extends BaseResponse {
}
