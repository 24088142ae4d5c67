package cn.ixtato.app.baselib.bean;

/**
 * Praise count of one item, under data.num.
 */
public class PraiseNumInfo extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int num;

        public int getNum() {
            return num;
        }
    }
}
