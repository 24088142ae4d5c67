package cn.ixtato.app.baselib.bean;

/**
 * RSA public key (Base64) for encrypting the password, and the id of that key, which is sent back
 * with the encrypted password.
 */
public class PublicKeyModel {

    private String publicKey;
    private String keyId;

    public String getPublicKey() {
        return publicKey;
    }

    public String getKeyId() {
        return keyId;
    }
}
