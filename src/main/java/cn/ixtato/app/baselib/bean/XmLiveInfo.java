package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * Channel (camera angle) list of a live page. order is a number sent as text; status "2" marks a
 * channel that is off, with des as the text to show.
 */
public class XmLiveInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String vid;
        private String pid;
        private String title;
        private String image;
        private String url;
        private String des;
        private String status;
        private String order;

        public String getId() {
            return id;
        }

        public String getVid() {
            return vid;
        }

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getDes() {
            return des;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder() {
            return order;
        }
    }
}
