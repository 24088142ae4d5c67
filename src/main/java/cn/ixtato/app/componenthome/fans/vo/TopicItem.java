package cn.ixtato.app.componenthome.fans.vo;

public class TopicItem {
	public int id;
	public String topic;
	public String topicDes;
	public String topicImg;
}
