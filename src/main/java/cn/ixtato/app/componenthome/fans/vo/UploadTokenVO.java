package cn.ixtato.app.componenthome.fans.vo;

/**
 * Upload token reply whose data carries the token as uptoken.
 */
public class UploadTokenVO {

    private TokenData data;

    public TokenData getData() {
        return data;
    }
}
