/*
 * Result wrapper whose data holds a list of PandaItem. PandaData is a non-static inner class, so
 * it needs an enclosing PandaListVO instance.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PandaListVO implements Serializable {
	private static final long serialVersionUID = -885637017666111455L;
	public String code;
	public String message;
	public PandaData data;
	public Boolean success;
	public String exception;

	public class PandaData implements Serializable {
		private static final long serialVersionUID = 1035382849361495533L;
		public ArrayList<PandaItem> list;
	}

}
