/*
 * Result wrapper whose data holds a list of TopicItem. TopicData is a non-static inner class of
 * the wrapper.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicListVO implements Serializable {
	public Integer code;
	public String message;
	public TopicData data;
	public Boolean success;
	public String exception;

	public class TopicData implements Serializable {

		public ArrayList<TopicItem> list;
	}

}
