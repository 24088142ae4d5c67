package cn.ixtato.app.componenthome.fans.model;

/**
 * Upload credentials for a new post (code 0 is success): STS key pair and token with their
 * expiration, the OSS endpoint and bucket, and the directory and file id to upload under.
 */
public class ReleaseTokenModel {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String user_id;
        private String user_name;
        private String file_id;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;
        private String endpoint;
        private String bucket;
        private String pre_dir;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getPre_dir() {
            return pre_dir;
        }
    }
}
