package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

/**
 * A special span inserted in the post editor, such as a topic: the marker character, the text
 * and the colour it is drawn in (e.g. "#", "熊猫", "#4ead85").
 */
public class InsertModel implements Serializable {

    private String insertRule;
    private String insertContent;
    private String insertColor;

    public InsertModel(String insertRule, String insertContent, String insertColor) {
        this.insertRule = insertRule;
        this.insertContent = insertContent;
        this.insertColor = insertColor;
    }

    public String getInsertRule() {
        return insertRule;
    }

    public String getInsertContent() {
        return insertContent;
    }

    public String getInsertColor() {
        return insertColor;
    }
}
