package cn.ixtato.app.baselib.bean;

/**
 * Nickname and face of the logged-in user; code 0 is success.
 */
public class UserBean {

    public int code;
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {

        private String nickname;
        private String userface;

        public String getNickname() {
            return nickname;
        }

        public String getUserface() {
            return userface;
        }
    }
}
