package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * VDN address config: each list entry gives the url of one type ("video" or "live").
 */
public class VdnModel {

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

            private String type;
            private String url;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
