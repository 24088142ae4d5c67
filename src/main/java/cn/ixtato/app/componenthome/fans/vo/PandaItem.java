package cn.ixtato.app.componenthome.fans.vo;

/**
 * A plain holder. Its boxed fields stay null when a response omits them.
 */
public class PandaItem {

	public Integer id;
	public String name;
	public String loginName;
	public String photo;
	public Integer userId;
	public Integer status;
}
