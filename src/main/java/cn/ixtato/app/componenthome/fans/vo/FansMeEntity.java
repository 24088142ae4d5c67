/*
 * Holds the profile reply. transUserPageTransExtra copies data's id, name and photo into a new
 * UserPageTransExtra; the follow and fans counts are not carried over.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

/**
 * The logged-in user's fans profile: fans id, name, photo and follow / fans counts.
 */
public class FansMeEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public, so it can be read or assigned directly as well as through getData.
     */
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * data must be non-null, or this throws NullPointerException.
     */
    public UserPageTransExtra transUserPageTransExtra() {
        UserPageTransExtra entity = new UserPageTransExtra();
        entity.id = data.id;
        entity.userName = data.name;
        entity.userPhoto = data.photo;
        return entity;
    }

    public static class DataEntity implements Serializable {

        /**
         * Fixed for the same reason as the outer class's serialVersionUID.
         */
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public String photo;
        //关注
        public int follows;
        //粉丝
        public int fans;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getFollows() {
            return follows;
        }

        public int getFans() {
            return fans;
        }
    }
}
