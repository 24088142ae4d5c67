/*
 * Holds a page of the comment tree. Each Content entry in data pairs a count with its Info list,
 * and a reader checks that list's size before reading a second element. In Info, every field
 * except agree is kept as text.
 */
package cn.ixtato.app.baselib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment tree page: code 0 is success; data.total is the comment count as text and each content
 * entry holds the comment at info[0] and, when there is one, a reply at info[1].
 */
public class SecondaryCommentBean {

    /**
     * Compare this with 0 before using data.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Text, so it needs Integer.parseInt before arithmetic: "12" gives 12, while a non-numeric
         * value throws NumberFormatException.
         */
        private String total;
        private List<Content> content;

        public String getTotal() {
            return total;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {

        private String count;
        /**
         * Starts empty rather than null, so a Content built locally can take entries at once;
         * setInfo replaces this list object instead of copying into it.
         */
        private List<Info> info = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Info> getInfo() {
            return info;
        }

        public void setInfo(List<Info> info) {
            this.info = info;
        }
    }

    public static class Info {

        private String pid;
        private String tid;
        private String author;
        private String authorid;
        private String avatar;
        //秒
        private String dateline;
        private String message;
        //点赞数
        private int agree;

        public String getPid() {
            return pid;
        }

        public String getTid() {
            return tid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Parse before use and multiply by 1000 for a millisecond time; for example "60" gives
         * 60000.
         */
        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getAgree() {
            return agree;
        }

        /**
         * Because the field is an int, setAgree(getAgree() + 1) can update the count shown after a
         * like without any parsing.
         */
        public void setAgree(int agree) {
            this.agree = agree;
        }
    }
}
