/*
 * Carries a reply whose data is a list of entries, each giving id, name, photo, remarks and user
 * type; the class has only getters, so callers can read these values but not change them.
 */
package cn.ixtato.app.componenthome.fans.model;

import java.util.List;

/**
 * Followed adoptions or fans of the user, one entry per user.
 */
public class Adopt {

    /**
     * Stays null until set, so getData returns null for a reply without data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, so a missing id reads as 0 rather than null.
         */
        private int id;
        private String name;
        private String photo;
        private String remarks;
        private String userType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUserType() {
            return userType;
        }
    }
}
