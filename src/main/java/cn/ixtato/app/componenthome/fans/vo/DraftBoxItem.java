package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

/**
 * A saved post draft: the rich text with "[/ctopic]" where the topic (insertModel) goes, the post
 * type (1 images, 2 video, 3 topic), the owner and the save time in milliseconds. del marks the
 * draft as picked for deletion in the draft box.
 */
public class DraftBoxItem implements Serializable {

    private String userId;
    private int type;
    private String content;
    private long time;
    private InsertModel insertModel;
    private boolean del;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public InsertModel getInsertModel() {
        return insertModel;
    }

    public void setInsertModel(InsertModel insertModel) {
        this.insertModel = insertModel;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
