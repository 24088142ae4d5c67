/*
 * Response holding a list of Word entries, each wrapping a single search word string returned by
 * getWord.
 */
package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * Hot search words, most popular first.
 */
public class HotWordsResponse extends BaseResponse {

    private List<Word> data;

    public List<Word> getData() {
        return data;
    }

    public static class Word {

        private String word;

        public String getWord() {
            return word;
        }
    }
}
