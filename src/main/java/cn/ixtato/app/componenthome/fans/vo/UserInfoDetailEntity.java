/*
 * Result wrapper for one user's profile: envelope fields plus a DataEntity with contact, location
 * and activity fields. Counters such as score, comments and zans are strings. fans, follows and
 * isFans are ints that default to 0. userType is a boxed Integer that may be null.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public class UserInfoDetailEntity implements Serializable
{

	private static final long serialVersionUID = 4383631976547223393L;
	public String code;
	public String message;
	public String exception;
	public DataEntity data;
	public Boolean success;

	public class DataEntity implements Serializable
	{

		private static final long serialVersionUID = 7866847547566952098L;
		public String name;
		public int sex;
		public String position;
		public String mobile;//手机号2
		public String email;
		
		public String birth;
		public String phone;//手机号
		public String hobby;
		public String remarks;
		
		public String score;
		public String loginDate;
		public String notices;
		public String comments;
		public String messageNum;
		
		public String zans;
		public String photo;
		public int fans;//粉丝
		public int follows;//关注
		public int isFans;
		
		public String province;
		public String city;
		public String county;
		
		public Integer userType;
	}
}
