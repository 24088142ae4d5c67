package cn.ixtato.app.baselib.comment.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * Comment or danmu page: data.total is the whole count, data.content the entries of this page.
 */
public class CommentInfo extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int total;
        private List<Comment> content;

        public int getTotal() {
            return total;
        }

        public List<Comment> getContent() {
            return content;
        }
    }
}
