package cn.ixtato.app.baselib.bean;

/**
 * Version check reply; the version itself sits under data.
 */
public class PIUpdateData {

    private PIUpdateModel data;

    public PIUpdateModel getData() {
        return data;
    }
}
