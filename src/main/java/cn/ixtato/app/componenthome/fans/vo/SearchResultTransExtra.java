/*
 * Serializable carrier for a search: the search text plus two int kinds, both 0 until set.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;

public class SearchResultTransExtra implements Serializable
{

	private static final long serialVersionUID = 2489372490765876835L;
	public int searchtype;//搜索的类型
	public int type; //1:面板  2：发表的内容
	public String search;
	
	
}
