package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * Home page config: the floating icon (data.image) and the quick comment phrases
 * (data.iscoment). AndroidData describes the bottom tabs drawn from server icons.
 */
public class HomeConfigResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Image image;
        private Iscoment iscoment;

        public Image getImage() {
            return image;
        }

        public Iscoment getIscoment() {
            return iscoment;
        }
    }

    /**
     * Floating icon. type ("1" to "11") picks the page opened on tap; for live (type "1"), stype
     * picks mobile (1), normal (2) or full-screen (3) live.
     */
    public static class Image {

        private String id;
        private String title;
        private String url;
        private String fullImage;
        private String type;
        private String stype;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getFullImage() {
            return fullImage;
        }

        public String getType() {
            return type;
        }

        public String getStype() {
            return stype;
        }
    }

    /**
     * Quick comment phrases; status is stored as is and list is stored as JSON of
     * {"title","color"} objects.
     */
    public static class Iscoment {

        private String status;
        private List<Phrase> list;

        public String getStatus() {
            return status;
        }

        public List<Phrase> getList() {
            return list;
        }
    }

    public static class Phrase {

        private String title;
        private String color;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Bottom tab icons: each tab image is picUrl + "/" + folder + "/" + folder + "_" + name, with
     * the folder taken from fileName[1].
     */
    public static class AndroidData {

        private String picUrl;
        private String titleColor;
        private List<FileName> fileName;
        private List<Tab> tab;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public List<FileName> getFileName() {
            return fileName;
        }

        public List<Tab> getTab() {
            return tab;
        }
    }

    public static class FileName {

        private String f_name;

        public String getF_name() {
            return f_name;
        }
    }

    public static class Tab {

        private String title;
        //未选中图标
        private String image;
        //选中图标
        private String xzimage;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getXzimage() {
            return xzimage;
        }
    }
}
