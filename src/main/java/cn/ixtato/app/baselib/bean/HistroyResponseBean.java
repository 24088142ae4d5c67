/*
 * Holds a page of cloud play history. The entries arrive either directly in list or in data.list,
 * so each reader uses whichever place its own request fills and null-checks the other. Each
 * ItemInfo keeps the server's fields as the strings received, plus a selection flag that lives
 * only in the app.
 */
package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * Cloud play history page. The list is read either at the top level (history sync) or under data
 * (history screen).
 */
public class HistroyResponseBean extends BaseResponse {

    /**
     * Null when the reply carries its entries under data, so iterate only after a null check.
     */
    private List<ItemInfo> list;
    /**
     * Null when the reply has no data object, so getData().getList() needs two null checks before
     * use.
     */
    private Data data;

    public List<ItemInfo> getList() {
        return list;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<ItemInfo> list;

        public List<ItemInfo> getList() {
            return list;
        }
    }

    /**
     * Getters return the raw strings, so numeric fields such as position and length must be parsed
     * by the caller, and -1 in position must be handled before it is used as an offset.
     */
    public static class ItemInfo {

        private String id;
        private String uid;
        private String vid;
        private String title;
        private String category;
        private String clienttype;
        private String ip;
        //视频时长
        private String length;
        private String pageurl;
        //播放时间
        private String playtime;
        //播放位置（秒），-1 为已看完
        private String position;
        private String videoimg;

        //编辑状态下是否选中，不来自服务端
        private boolean select;

        public String getId() {
            return id;
        }

        /**
         * Setters let screens build or edit entries locally, for example before sending a history
         * record.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getPageurl() {
            return pageurl;
        }

        public void setPageurl(String pageurl) {
            this.pageurl = pageurl;
        }

        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getVideoimg() {
            return videoimg;
        }

        public void setVideoimg(String videoimg) {
            this.videoimg = videoimg;
        }

        /**
         * A primitive boolean, so every new entry starts unselected and a freshly loaded page
         * shows nothing selected.
         */
        public boolean isSelect() {
            return select;
        }

        /**
         * Only the editing screen toggles this; it is not part of what the reply fills.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
