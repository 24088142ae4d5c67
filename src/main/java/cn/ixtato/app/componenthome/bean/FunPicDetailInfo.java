package cn.ixtato.app.componenthome.bean;

import java.util.List;

/**
 * One picture album: title, page url, cover logo and its pictures in order.
 */
public class FunPicDetailInfo {

    private String title;
    private String url;
    private String logo;
    private List<PhotoAlbumListBean> photo_album_list;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public List<PhotoAlbumListBean> getPhoto_album_list() {
        return photo_album_list;
    }

    /**
     * One picture of the album; num is its own number shown in the page counter.
     */
    public static class PhotoAlbumListBean {

        private String num;
        private String photo_name;
        private String photo_brief;
        private String photo_url;

        public String getNum() {
            return num;
        }

        public String getPhoto_name() {
            return photo_name;
        }

        public String getPhoto_brief() {
            return photo_brief;
        }

        public String getPhoto_url() {
            return photo_url;
        }
    }
}
