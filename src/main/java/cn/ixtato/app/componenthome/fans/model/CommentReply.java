package cn.ixtato.app.componenthome.fans.model;

import java.util.List;

/**
 * One page of comments and replies on the user's posts. msgId is the post; contentedUserid is set
 * only when the entry replies to another user.
 */
public class CommentReply {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int msgId;
            private String userName;
            private String icon;
            private String content;
            private Integer contentedUserid;

            public int getMsgId() {
                return msgId;
            }

            public String getUserName() {
                return userName;
            }

            public String getIcon() {
                return icon;
            }

            public String getContent() {
                return content;
            }

            public Integer getContentedUserid() {
                return contentedUserid;
            }
        }
    }
}
