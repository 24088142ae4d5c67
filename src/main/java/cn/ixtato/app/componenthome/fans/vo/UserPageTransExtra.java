/*
 * Serializable bundle of a user's type, id, name and photo, plus a profile slot that the builders
 * shown here never fill.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public class UserPageTransExtra implements Serializable
{

	private static final long serialVersionUID = 5736068292394183761L;
	public String usertype;
	public Integer id;
	public String userName;
	public String userPhoto; 
	public UserInfoDetailEntity detailEntity;
	
	
	
}
