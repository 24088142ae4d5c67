/*
 * Parsed response that nests a DataBean whose list holds one ListBean per article. Each ListBean
 * has an id, title, link url, picture url and focus_date, all kept as strings and read only
 * through getters.
 */
package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * One page of "熊猫播报" articles; focus_date is in milliseconds.
 */
public class PandaBroadcastInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String title;
            private String url;
            private String picurl;
            /**
             * Held as text, so it must be parsed to a number before it is used as a millisecond
             * time.
             */
            private String focus_date;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getFocus_date() {
                return focus_date;
            }
        }
    }
}
