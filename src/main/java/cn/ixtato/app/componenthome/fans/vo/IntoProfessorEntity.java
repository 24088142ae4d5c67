/*
 * Result wrapper whose payload is a list of Data entries, each holding answer text, an optional
 * video and a list of Imgs. Both nested classes are non-static inner classes of the wrapper.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class IntoProfessorEntity implements Serializable
{

	private static final long serialVersionUID = 550791607898237909L;
	public String code;
	public String message;
	public String exception;
	public ArrayList<Data> data;// 专家实体类
	public boolean success;

	public class Data implements Serializable
	{
		public String content;// 回答的内容
		public String videoImgUrl;// 视频图片路径
		public String videoUrl;// 视频路径
		public String videoTitle;// 视频标题
		public ArrayList<Imgs> imgs;// 图片列表
	}

	public class Imgs implements Serializable
	{
		public String imgurl;// 图片路径
		public String title;// 图片标题
	}
}
