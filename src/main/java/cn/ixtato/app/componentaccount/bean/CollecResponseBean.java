/*
 * Reply holder for one page of the user's collection: it extends BaseResponse and exposes the list
 * of items through getters only.
 */
package cn.ixtato.app.componentaccount.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * One page of the user's collection. collect_type "1" is a video, "5" a web page, "6" a picture
 * album; collect_date is in seconds.
 */
public class CollecResponseBean extends BaseResponse {

    /**
     * Not initialised here, so it stays null unless the parsed reply sets it; check it before
     * iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One collected item; every server field is a String with a getter and no setter, so only the
     * reply parser fills them.
     */
    public static class Data {

        private String id;
        private String collect_type;
        private String collect_date;
        private String object_id;
        private String object_title;
        private String object_logo;
        private String object_url;

        //编辑状态下是否选中，不来自服务端
        private boolean select;

        public String getId() {
            return id;
        }

        public String getCollect_type() {
            return collect_type;
        }

        public String getCollect_date() {
            return collect_date;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getObject_title() {
            return object_title;
        }

        public String getObject_logo() {
            return object_logo;
        }

        public String getObject_url() {
            return object_url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
