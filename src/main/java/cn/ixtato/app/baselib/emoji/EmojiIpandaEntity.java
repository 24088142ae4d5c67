package cn.ixtato.app.baselib.emoji;

import java.util.List;

/**
 * The emoji catalogue ("sticker/ipanda.json" or a downloaded copy): image emoticons, text faces in
 * two orders, the image sizes and the picture host.
 */
public class EmojiIpandaEntity {
    private String reqId;
    private String status;
    private DataBean data;
    private String action;
    private String msg;

    public String getReqId() {
        return reqId;
    }

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public String getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A catalogue is usable when it has data with both an emoticon list and a text-face list. The
     * horizontal text-face list and the file sizes are optional.
     */
    public boolean checkEntity() {
        return data != null && data.getEmoticons() != null && data.getTextFace() != null;
    }

    public static class DataBean {
        String picUrl;
        private List<TextEmojiEntity> textFace;
        private List<TextEmojiEntity> textFaceHorizontal;
        private List<FileNameEntity> fileName;
        private List<ImgEmojiEntity> emoticons;
        private String version;

        public String getPicUrl() {
            return picUrl;
        }

        public List<TextEmojiEntity> getTextFace() {
            return textFace;
        }

        public List<TextEmojiEntity> getTextFaceHorizontal() {
            return textFaceHorizontal;
        }

        public List<FileNameEntity> getFileName() {
            return fileName;
        }

        public List<ImgEmojiEntity> getEmoticons() {
            return emoticons;
        }

        public String getVersion() {
            return version;
        }

        /**
         * What every emoji has: the title shown under or instead of it.
         */
        public static class BaseEmoji {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * An image emoticon: image is the drawable name, code the text token such as "[/微笑]".
         */
        public static class ImgEmojiEntity extends BaseEmoji {
            private String image;
            private String code;

            public String getImage() {
                return image;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * A text face: title is the face itself, desc its short description.
         */
        public static class TextEmojiEntity extends BaseEmoji {
            private String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * One image size, written like "28*28".
         */
        public static class FileNameEntity {
            private String fileName;

            public String getFileName() {
                return fileName;
            }
        }
    }
}
