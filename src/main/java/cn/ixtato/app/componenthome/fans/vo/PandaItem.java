/*
 * Flat record of an item's id, names, photo, user id and status, all of them nullable.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public class PandaItem implements Serializable {

	public Integer id;
	public String name;
	public String loginName;
	public String photo;
	public Integer userId;
	public Integer status;
}
