package cn.ixtato.app.baselib.comment.bean;

import java.util.List;
import java.util.Map;

/**
 * One comment or danmu. relative_time is the play offset a danmu belongs to. When message is
 * empty, the text is taken from the first info entry (keys "author" and "message").
 */
public class Comment {

    private String pid;
    private String author;
    private String message;
    //秒
    private String dateline;
    private String relative_time;
    private int agree;
    private List<Map<String, String>> info;

    public String getPid() {
        return pid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getRelative_time() {
        return relative_time;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public List<Map<String, String>> getInfo() {
        return info;
    }
}
