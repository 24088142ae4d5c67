/*
 * Holds one shared string constant, PLAY_FINISH_KEY, for use as a key.
 */
package cn.ixtato.app.componenthome.ui.new_;

public class Constant {

	static public final String PLAY_FINISH_KEY="play_finish_comltion";

}
