package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

/**
 * Reply to sending a comment; only the status is read.
 */
public class CommitCommentResponse extends BaseResponse {
}
