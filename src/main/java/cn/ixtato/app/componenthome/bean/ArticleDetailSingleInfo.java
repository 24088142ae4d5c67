/*
 * Response holding one Data object; getData then getContent returns the article body text as
 * parsed.
 */
package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

/**
 * Single article detail; data.content is the HTML body.
 */
public class ArticleDetailSingleInfo extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
