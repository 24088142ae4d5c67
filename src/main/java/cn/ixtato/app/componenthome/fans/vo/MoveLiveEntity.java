package cn.ixtato.app.componenthome.fans.vo;

import java.util.List;

/**
 * Mobile live list: only the first flow is shown, its title is used as the module name. In each
 * entry, type picks what it opens and what the date line shows (des for live, num for type "6",
 * time otherwise); stype is a number as text.
 */
public class MoveLiveEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FlowBean> flow;

        public List<FlowBean> getFlow() {
            return flow;
        }

        public static class FlowBean {

            private String title;
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String id;
                private String title;
                private String url;
                private String image;
                private String type;
                private String stype;
                private String des;
                private String num;
                private String time;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public String getImage() {
                    return image;
                }

                public String getType() {
                    return type;
                }

                public String getStype() {
                    return stype;
                }

                public String getDes() {
                    return des;
                }

                public String getNum() {
                    return num;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
