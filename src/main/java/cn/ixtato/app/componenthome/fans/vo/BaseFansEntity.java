/*
 * Generic result wrapper holding a string code, a message, exception text, a success flag and a
 * payload of type T.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public class BaseFansEntity<T> implements Serializable
{

	private static final long serialVersionUID = -7192984421473423365L;
	public String code;
	public String message;
	public String exception;
	public T data;
	public boolean success;

}
