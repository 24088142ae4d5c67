/*
 * Response model that adds a praise count, a collect status and a list of live entries on top of
 * BaseResponse, with the list created empty on first read.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoInfo extends BaseResponse {

    private String praiseCount = "";
    private String collectStatus = "";

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }


    private List<PlayLiveEntity> video;

    public List<PlayLiveEntity> getVideo() {
        // The list is created lazily and kept, so callers always get a non-null list they can add
        // to, even after setVideo(null).
        if(video == null){
            video = new ArrayList<>();
        }
        return video;
    }

    public void setVideo(List<PlayLiveEntity> video) {
        this.video = video;
    }


}
