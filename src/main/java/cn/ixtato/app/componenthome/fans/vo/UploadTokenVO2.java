package cn.ixtato.app.componenthome.fans.vo;

/**
 * Upload token reply whose data carries the token as token.
 */
public class UploadTokenVO2 {

    private TokenData2 data;

    public TokenData2 getData() {
        return data;
    }
}
