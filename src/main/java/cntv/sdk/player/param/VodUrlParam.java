/*
 * On-demand parameters that carry a sorted play-mode list, given directly or built from one main
 * URL, plus a content id and a local path.
 */
package cntv.sdk.player.param;

import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.util.PlayModeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VodUrlParam extends VodParam {

    private List<PlayMode> mPlayModeList;

    private boolean isMianPlayUrl;

    private String localPath;

    private String contentId;

    public String getContentId() {
        if (contentId == null) {
            return "";
        }
        return contentId;
    }

    /**
     * Falls back to the fixed external app-data directory path when no local path was set; an
     * empty string set earlier is returned as is.
     */
    public String getLocalPath() {
        if (localPath == null) {
            return "/storage/emulated/0/Android/data/";
        } else {
            return localPath;
        }
    }

    public List<PlayMode> getPlayModeList() {
        return mPlayModeList;
    }

    public boolean isMainPlayUrl() {
        return isMianPlayUrl;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Wraps the URL in one checked PlayMode with live and P2P both turned off; only this method
     * sets the main-URL flag.
     */
    public void setMainPlayUrl(String url) {
        this.isMianPlayUrl = true;

        PlayMode playMode = new PlayMode(3, Definition.AD);
        playMode.setLive(false);
        playMode.setUseP2P(false);
        playMode.setPlayUrl(url);
        playMode.setChecked(true);

        List<PlayMode> list = new ArrayList<>();
        list.add(playMode);
        setPlayModeList(list);
    }

    public void setPlayModeList(List<PlayMode> playModeList) {

        // Runs before sorting, unlike in LiveUrlParam, so a null list throws only after
        // setPlayerUrl(true) has taken effect.
        setPlayerUrl(true);

        Collections.sort(playModeList, new PlayModeComparator());

        this.mPlayModeList = playModeList;
    }

}
