/*
 * Result wrapper whose payload is a list of T, alongside a code, a message, exception text and a
 * success flag.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.List;

public class FansSearchHotWordsEntity<T> implements Serializable
{

	public String code;
	public String message;
	public String exception;
	public List<T> data;
	public boolean success;

}
