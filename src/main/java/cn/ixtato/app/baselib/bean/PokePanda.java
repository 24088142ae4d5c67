/*
 * Holds one page of mention candidates. The entries sit under data.list, and each one has a
 * numeric user id, a display name, remarks and a photo address.
 */
package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * One page of the panda list offered for "@" mentions.
 */
public class PokePanda {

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

            /**
             * An int, unlike the string ids of the other reply types; an absent value reads as 0.
             */
            private int userId;
            private String name;
            private String remarks;
            private String photo;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
