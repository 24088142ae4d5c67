/*
 * Serializable topic row holding an int id, a title, a description and an image.
 */
package cn.ixtato.app.componenthome.fans.vo;

public class TopicItem implements java.io.Serializable {
	public int id;
	public String topic;
	public String topicDes;
	public String topicImg;
}
