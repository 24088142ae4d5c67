/*
 * Result wrapper carrying a list of ForenEntity items with a numeric code, a message and a boxed
 * success flag that can be null.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class FansSquareEntity implements Serializable
{

	private static final long serialVersionUID = 49770465763603480L;
	public Integer code;
	public String message;
	public ArrayList<ForenEntity> data;
	public Boolean success;

}
