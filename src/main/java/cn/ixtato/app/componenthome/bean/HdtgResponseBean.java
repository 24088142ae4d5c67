package cn.ixtato.app.componenthome.bean;

import java.util.List;

/**
 * Promotion ("活动推广") entries shown in the marquee of the play page. type picks the target
 * (1 live, 2 video, 3 album, ...); for live, stype picks mobile (1), normal (2) or full-screen (3).
 */
public class HdtgResponseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String id;
        private String title;
        private String image;
        private String url;
        private String type;
        private String stype;

        public String getId() {
            return id;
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

        public String getType() {
            return type;
        }

        public String getStype() {
            return stype;
        }
    }
}
