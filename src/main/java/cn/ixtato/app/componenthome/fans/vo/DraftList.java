/*
 * Mutable holder for a list of DraftBoxItem entries; the list is null until set and is read and
 * replaced whole.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.util.ArrayList;

public class DraftList {

	private ArrayList<DraftBoxItem> draftList;

	public ArrayList<DraftBoxItem> getDraftList() {
		return draftList;
	}

	public void setDraftList(ArrayList<DraftBoxItem> draftList) {
		this.draftList = draftList;
	}

}
