/*
 * Square item made of a type tag plus a detail record holding post text, media, counters and
 * author fields. The outer class turns the detail into UserPageTransExtra values, one for the
 * author and one for the at-target. The detail flattens its image entries into plain path strings.
 * Each nested recommendation entry can also build its own UserPageTransExtra.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

// 社区广场实体类
public class ForenEntity implements Serializable
{

	private static final long serialVersionUID = -1709102059561475720L;
	public Integer type;
	public ForenDetailEntity data;

	/**
	 * Builds a UserPageTransExtra from the author fields of data; data must be non-null, otherwise
	 * a NullPointerException is thrown. userPhoto and usertype are copied unchanged.
	 */
	public UserPageTransExtra transEntity()
    {
    	UserPageTransExtra entity = new UserPageTransExtra();
		entity.id = data.userid;
		entity.userName = data.username;
		entity.userPhoto = data.userphoto;
		entity.usertype = data.usertype;
		
		return entity;
    }
    
    /**
     * Uses only atId and atName, so userPhoto and usertype of the result stay null; data must be
     * non-null.
     */
    public UserPageTransExtra transEntityPokePanda()
    {
    	UserPageTransExtra entity = new UserPageTransExtra();
		entity.id = data.atId;
		entity.userName = data.atName;
		
		return entity;
    }
	

	public static class ForenDetailEntity implements Serializable
	{

		private static final long serialVersionUID = -2661212052994144499L;
		public ArrayList<ImgUrlsEntity> imgurls;
		public Integer id;
		public String title;
		public String content;
		public String position;

		public Integer userid;
		public String userphoto;
		public String username;
		public String usersex;
		public String createTime;

		public ArrayList<MessageUrl> messageUrl;

		// 图片的类型1,图片，2，视频
		public Integer type;
		public String videdimgurl;
		public String videourl;

		public Integer status;
		public int zans = 0;

		public int zanflag;
		public int comments = 0;

		public String  liveId;
		public String thumbPath;
		public String topicId;
		public String topic;
		public Integer atId;
		public String atName;

		public Integer squareTop;
		public Integer myTop;

		public ArrayList<PandaRecommendEntity> list;
		public String live;
		public String usertype;
		/**
		 * Returns a new list of each entry's path in the same order, so two entries give two
		 * paths. A null imgurls gives an empty list rather than null.
		 */
		public ArrayList<String> getImgurls()
		{
			ArrayList<String> photoAddress = new ArrayList<String>();
			if (imgurls != null)
			{
				for (ImgUrlsEntity entity : imgurls)
				{
					photoAddress.add(entity.path);
				}
			}
			return photoAddress;
		}

		public class ImgUrlsEntity implements Serializable
		{
			private static final long serialVersionUID = -6378576131060233704L;
			public String id;
			public String msgId;
			public String path;
			public String thumbnailPath;
			public String sortno;

		}

		public class MessageUrl implements Serializable
		{

			private static final long serialVersionUID = 4637305640230806341L;
			public String name;
			public String url;
			public String msgId;
			public String id;

		}

		public class PandaRecommendEntity implements Serializable
		{

			private static final long serialVersionUID = -4873502046291754615L;

			public String tabid;
			public String tabname;
			public String userid;

			public String tabImg;
			public String topicid;
			public String topic;
			public String topicimg;
			public String username;
			public String photo;

			/**
			 * userid is a string here, so it goes through parseInt; null or non-numeric text
			 * throws NumberFormatException.
			 */
			public UserPageTransExtra transEntityRecommendPanda()
			{
				UserPageTransExtra entity = new UserPageTransExtra();
				entity.id = Integer.parseInt(userid);
				entity.userName = username;
				entity.userPhoto = photo;

				return entity;

			}

		}

	}

}
