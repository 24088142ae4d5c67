/*
 * Result wrapper for a paged list of comment rows: envelope fields, then paging counters, then the
 * rows themselves. The nested classes are static, so rows can be created without an outer
 * instance. Each row can build a UserPageTransExtra from its user id, name and icon. Each row also
 * carries two extra flags that start as false.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ForenCommentEntity implements Serializable
{

	private static final long serialVersionUID = -8530122935263915771L;
	public Integer code;
	public String message;
	public ForenCommentEntityData data;
	public Boolean success;
	public String exception;

	public static class ForenCommentEntityData implements Serializable
	{

		private static final long serialVersionUID = -2204944208290160776L;
		public Integer navigatePages;
		public ArrayList<Integer> navigatepageNums;
		public Integer nextPage;
		public Integer pageNum;
		public Integer pageSize;
		public Integer pages;
		public Integer prePage;
		public Integer size;
		public Integer total;
		public Boolean hasNextPage;
		public Boolean hasPreviousPage;
		public Boolean isFirstPage;
		public Boolean isLastPage;
		public Integer endRow;
		public Integer firstPage;
		public Integer lastPage;
		public Integer startRow;

		public ArrayList<ForenCommentEntityDataList> list;

		public static class ForenCommentEntityDataList implements Serializable
		{

			private static final long serialVersionUID = -9000368036561751912L;
			public String msgId;
			public Integer id;
			// 发布内容
			public String content;
			public String creUserId;
			public String creUserName;// 发表人
			public String creDate;
			public String updUserId;
			public String updUserName;
			public String updDate;
			public String status;
			public String icon;
			public String topFlag;
			public String msgContent;
			// 被评论人内容
			public String contented;
			// 来自哪个应用
			public String userId;
			// 来自哪个应用的ip地址
			public String userIp;
			public String userName;
			public int userType;
			// 被评论人名字
			public String contentedUserName;
			// 被评论人appId
			public String contentedUserid;

			public String illegal;//0正常数据  1政治敏感

			public String msgUserId;

			public String msgImg;

			// 评论、回复的id
			public int commentId;

			public int isSend;

			public boolean isPraise;
			
			public Long createTime;
			
			public Integer zans;

			/**
			 * Copies the row's poster into a UserPageTransExtra: userId is parsed as a decimal
			 * int, userName is copied and icon becomes userPhoto. For example "42" gives id 42,
			 * while a null or non-numeric userId such as "12a" makes parseInt throw
			 * NumberFormatException.
			 */
			public UserPageTransExtra transEntityRecommendPanda()
			{
				UserPageTransExtra entity = new UserPageTransExtra();
				entity.id = Integer.parseInt(userId);
				entity.userName = userName;
				entity.userPhoto = icon;
				return entity;

			}

			/* 临时数据 */
			public boolean showComment = false;
			/**
			 * isFake is boxed but starts as false, so it is null only if something assigns null to
			 * it.
			 */
			public Boolean isFake = false;

		}
	}

}
