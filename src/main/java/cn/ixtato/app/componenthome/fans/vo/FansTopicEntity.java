/*
 * Result wrapper for a paged list of topics: the envelope holds code, message, success and
 * exception, and data holds paging counters plus the current page's topic rows. Both nested
 * classes are non-static inner classes, so each instance belongs to an instance of its enclosing
 * class. Every counter and flag is boxed, so any of them may be null when unset.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class FansTopicEntity implements Serializable
{

	private static final long serialVersionUID = -2546181999471984001L;
	public Integer code;
	public String message;
	public FansTopicEntityData data;
	public Boolean success;
	public String exception;

	public class FansTopicEntityData implements Serializable
	{

		private static final long serialVersionUID = -2204944208290160776L;
		/**
		 * Paging metadata is stored exactly as given; nothing here derives one value from another,
		 * such as pages from total and pageSize.
		 */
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

		public ArrayList<FansTopicEntityDataList> list;

		public class FansTopicEntityDataList implements Serializable
		{

			private static final long serialVersionUID = -9000368036561751912L;
			public String batchid;
			public String createName;
			public Integer delFlag;
			public Integer id;
			public Integer sortno;
			public String topic;
			public String topicDes;
			public String topicImg;
			public Integer status;
			public Long createTime;
			public Integer createBy;
			public String releaseTime;
			public Integer hotflag;
			public Long recommendTime;
		}
	}

}
