/*
 * Result wrapper carrying a list of Data rows. Each row has an int id, with theme id, theme,
 * creator, creation time and user type held as strings. Data is static, so it can be built on its
 * own.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class TabsListEntity implements Serializable
{

	private static final long serialVersionUID = -8260172837391565511L;
	public String code;
	public String message;
	public String exception;
	public ArrayList<Data> data;
	public boolean success;

	public static class Data implements Serializable
	{

		private static final long serialVersionUID = -5634812955608948028L;
		public int id;
		public String themeId;
		public String theme;
		public String createName;
		public String createTime;
		public String userType;

	}
}
