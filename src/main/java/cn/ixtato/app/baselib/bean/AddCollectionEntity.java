/*
 * Response bean that adds one collect_id string to the BaseResponse fields; it starts empty rather
 * than null.
 */
package cn.ixtato.app.baselib.bean;

public class AddCollectionEntity  extends BaseResponse {

    String collect_id = "";

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }
}
