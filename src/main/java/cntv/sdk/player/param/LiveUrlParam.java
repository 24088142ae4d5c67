/*
 * Live parameters that carry a sorted list of play modes, either given directly or built from one
 * main URL.
 */
package cntv.sdk.player.param;

import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.util.PlayModeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveUrlParam extends LiveParam {

    private List<PlayMode> mPlayModeList;

    private boolean isMianPlayUrl;

    public List<PlayMode> getPlayModeList() {
        return mPlayModeList;
    }

    public boolean isMainPlayUrl() {
        return isMianPlayUrl;
    }

    /**
     * Wraps the URL in one checked live PlayMode; only this method sets the main-URL flag.
     */
    public void setMainPlayUrl(String url) {
        this.isMianPlayUrl = true;

        PlayMode playMode = new PlayMode(3, Definition.AD);
        playMode.setLive(true);
        playMode.setPlayUrl(url);
        playMode.setChecked(true);

        List<PlayMode> list = new ArrayList<>();
        list.add(playMode);
        setPlayModeList(list);
    }

    /**
     * Sorts the caller's list in place, stores it, then calls setPlayerUrl(true); a null list
     * throws before anything changes.
     */
    public void setPlayModeList(List<PlayMode> playModeList) {

        Collections.sort(playModeList, new PlayModeComparator());
        this.mPlayModeList = playModeList;
        setPlayerUrl(true);
    }
}
