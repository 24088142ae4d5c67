/*
 * Response bean for app update details, nested as data, then a list named android, then one
 * Android entry per version record. Each level is reached through getters: getData, then
 * getAndroid, then the entry's own accessors. data and the android list have no initializers, so
 * either can be null and callers must check both before indexing. Each Android entry's string
 * fields start as "" instead of null.
 */
package cn.ixtato.app.baselib.bean;

import java.util.List;

public class UpdateBean extends BaseResponse {

    /**
     * Stays null until setData runs, so getData on a fresh object returns null.
     */
    private AndroidList data;

    public AndroidList getData() {  
        return data;
    }

    public void setData(AndroidList data) {
        this.data = data;
    }

    /**
     * Wrapper holding the list of Android entries; the list stays null until setAndroid runs and
     * may also be empty.
     */
    public static class AndroidList{
        private List<Android> android;


        public List<Android> getAndroid() {
            return android;
        }

        public void setAndroid(List<Android> android) {
            this.android = android;
        }
    }
    /**
     * One update record: button labels, download link, title, description, image link, a mandatory
     * flag and two version strings.
     */
    public static class Android{
        //升级按钮文字
        private String YesTxt = "";
        //下载链接
        private String versionsUrl = "";
        //升级的描述
        private String des = "";
        //升级的标题
        private String title = "";
        //不升级按钮文字
        private String noTxt = "";
        //是否强制(Y)
        private String mandatory = "";
        //图片链接
        private String image = "";
        //	版本号
        private String versionsNum = "";
        //Android版本
        private String version = "";


        /**
         * The field is named YesTxt with a capital Y while the setter parameter is yesTxt, so the
         * assignment needs no this. prefix to reach the field.
         */
        public String getYesTxt() {
            return YesTxt;
        }

        public void setYesTxt(String yesTxt) {
            YesTxt = yesTxt;
        }

        public String getVersionsUrl() {
            return versionsUrl;
        }

        public void setVersionsUrl(String versionsUrl) {
            this.versionsUrl = versionsUrl;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNoTxt() {
            return noTxt;
        }

        public void setNoTxt(String noTxt) {
            this.noTxt = noTxt;
        }

        public String getMandatory() {
            return mandatory;
        }

        public void setMandatory(String mandatory) {
            this.mandatory = mandatory;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * versionsNum and version are separate strings; nothing here compares either one with the
         * installed app, so callers must parse and compare them themselves.
         */
        public String getVersionsNum() {
            return versionsNum;
        }

        public void setVersionsNum(String versionsNum) {
            this.versionsNum = versionsNum;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
