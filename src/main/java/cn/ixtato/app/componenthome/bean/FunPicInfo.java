/*
 * Carries a photo album listing in two nested levels: DataBeanX pairs an int total with a list of
 * DataBean records, and each DataBean holds one album's strings and its count. There is no logic
 * beyond getters and setters, so values come out exactly as they were stored.
 */
package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

public class FunPicInfo extends BaseResponse {

    /**
     * Null until setData is called, and getData returns this reference as is.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Stored independently of the list below, so nothing keeps it equal to data.size(); a
         * total of 40 can sit beside a list of 10 records.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the list object itself rather than a copy, so adding or removing through the
         * result changes this DataBeanX.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Static nested class, so records can be created without a FunPicInfo or DataBeanX
         * instance.
         */
        public static class DataBean {

            /**
             * Each String field starts as an empty string, so a fresh record yields "" rather than
             * null from its getters until a setter replaces the value.
             */
            private String photo_album_url = "";
            private String photo_album_focus_date = "";
            private String photo_album_source = "";
            private String photo_album_title = "";
            private String photo_album_logo2 = "";
            private String photo_album_primary_page_id = "";
            private String photo_album_logo3 = "";
            /**
             * The only non-String field; it starts at 0.
             */
            private int photo_album_count;
            private String photo_album_id = "";
            private String photo_album_brief = "";
            private String photo_album_logo = "";
            private String photo_album_tag = "";

            public String getPhoto_album_tag() {
                return photo_album_tag;
            }

            /**
             * Setters store the argument unchecked, so passing null overwrites the "" default and
             * later getters return null.
             */
            public void setPhoto_album_tag(String photo_album_tag) {
                this.photo_album_tag = photo_album_tag;
            }

            public String getPhoto_album_url() {
                return photo_album_url;
            }

            public void setPhoto_album_url(String photo_album_url) {
                this.photo_album_url = photo_album_url;
            }

            public String getPhoto_album_focus_date() {
                return photo_album_focus_date;
            }

            public void setPhoto_album_focus_date(String photo_album_focus_date) {
                this.photo_album_focus_date = photo_album_focus_date;
            }

            public String getPhoto_album_source() {
                return photo_album_source;
            }

            public void setPhoto_album_source(String photo_album_source) {
                this.photo_album_source = photo_album_source;
            }

            public String getPhoto_album_title() {
                return photo_album_title;
            }

            public void setPhoto_album_title(String photo_album_title) {
                this.photo_album_title = photo_album_title;
            }

            public String getPhoto_album_logo2() {
                return photo_album_logo2;
            }

            public void setPhoto_album_logo2(String photo_album_logo2) {
                this.photo_album_logo2 = photo_album_logo2;
            }

            /**
             * Kept as a String like the other ids, so no numeric parsing happens here.
             */
            public String getPhoto_album_primary_page_id() {
                return photo_album_primary_page_id;
            }

            public void setPhoto_album_primary_page_id(String photo_album_primary_page_id) {
                this.photo_album_primary_page_id = photo_album_primary_page_id;
            }

            public String getPhoto_album_logo3() {
                return photo_album_logo3;
            }

            public void setPhoto_album_logo3(String photo_album_logo3) {
                this.photo_album_logo3 = photo_album_logo3;
            }

            public int getPhoto_album_count() {
                return photo_album_count;
            }

            /**
             * Any int is accepted, including zero and negative values.
             */
            public void setPhoto_album_count(int photo_album_count) {
                this.photo_album_count = photo_album_count;
            }

            public String getPhoto_album_id() {
                return photo_album_id;
            }

            public void setPhoto_album_id(String photo_album_id) {
                this.photo_album_id = photo_album_id;
            }

            public String getPhoto_album_brief() {
                return photo_album_brief;
            }

            public void setPhoto_album_brief(String photo_album_brief) {
                this.photo_album_brief = photo_album_brief;
            }

            public String getPhoto_album_logo() {
                return photo_album_logo;
            }

            public void setPhoto_album_logo(String photo_album_logo) {
                this.photo_album_logo = photo_album_logo;
            }
        }
    }
}
