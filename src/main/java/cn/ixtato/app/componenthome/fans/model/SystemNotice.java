/*
 * Carries one page of notices as data, then list, then entries of title, content and time; each
 * level is read through getters only.
 */
package cn.ixtato.app.componenthome.fans.model;

import java.util.List;

/**
 * One page of system notices; noticeTime is in milliseconds.
 */
public class SystemNotice {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null when the page has no list, so callers should check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String content;
            /**
             * A primitive long, so a missing time reads as 0, which as milliseconds is the very
             * start of the epoch.
             */
            private long noticeTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getNoticeTime() {
                return noticeTime;
            }
        }
    }
}
