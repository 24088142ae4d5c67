package cn.ixtato.app.componenthome.bean;

import java.util.List;

/**
 * "精彩推荐" list shown under a video. time is the display duration; id is the video id played on
 * tap.
 */
public class ExcellentRecommendInfo {

    private List<ExcellentRecommend> data;

    public List<ExcellentRecommend> getData() {
        return data;
    }

    public static class ExcellentRecommend {

        private String id;
        private String title;
        private String image;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }
    }
}
