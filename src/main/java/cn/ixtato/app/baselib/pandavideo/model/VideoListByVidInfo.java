/*
 * Detail response for one video and its album that keeps the decoded payload in data and turns it
 * into PlayVodByVidEntity objects on demand. Callers go through the inner Video class:
 * getVideoInfo maps data.video, and getVideoList maps data.list, or data.video alone when the list
 * is absent. Video and Column are inner classes, so their getters read this instance's data field
 * and need it set first. getVideoList can rewrite data.total, so getTotal depends on whether it
 * ran first.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述：详情接口 多视频信息 通过vid
 */
public class VideoListByVidInfo extends BaseResponse {


    private int total; //视频总数
    private ArrayList<PlayVodByVidEntity> videoList; //视频集的视频列表信息
    private PlayVodByVidEntity videoInfo; //当前正在播放的视频信息

    private Video video;
    private Column column;

    /**
     * Creating the Video here binds it to this response, so its getters see this object's data;
     * the column reference is copied once and later changes to column are not passed on.
     */
    public Video getVideo() {
        if (video == null) {
            video = new Video();
            video.column = column;
        }
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Public and read without a null check by the Video getters other than the serverTime ones,
     * and by Column.getVideoAlbumId.
     */
    public Data data;

    public class Data implements Serializable {
        public class Video extends cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo.Video {
            public String album_id;
            public String guid;
            public String id;
            public String title;
            public String url;
            public String image;
            public String focus_date;
            public String length;
            public String brief;
            public int num;

        }

        /**
         * One album entry; it has no focus_date or album_id, so entities built from it leave those
         * fields at "".
         */
        public class List implements Serializable {
            public String guid;
            public String id;
            public String title;
            public String url;
            public String image;
            public String length;
            public String brief;
            public int num;
        }

        public Column column;
        public long _t;
        public int total;
        public ArrayList<List> list;
        public Video video;
    }

    public class Video {

        /**
         * Reads data.total, which getVideoList sets to 1 when data.list is null, so a later call
         * returns 1 whatever was decoded.
         */
        public int getTotal() {
            return data.total;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public Column getColumn() {
            return data.column;
        }

        public void setColumn(Column column) {
            this.column = column;
        }

        private Column column;
        private String serverTime = "";

        /**
         * Builds a new entity on every call and also stores it in the outer videoInfo field; num
         * becomes a string, e.g. 3 becomes "3", and the URL is backslash-stripped by setVideoUrl.
         */
        public PlayVodByVidEntity getVideoInfo() {
            videoInfo = new PlayVodByVidEntity();
            videoInfo.setVideoID(data.video.id);
            videoInfo.setVideoUrl(data.video.url);
            videoInfo.setVideoTitle(data.video.title);
            videoInfo.setVideoImage(data.video.image);
            videoInfo.setVideoPlayID(data.video.guid);
            videoInfo.setVideoFocusDate(data.video.focus_date);
            videoInfo.setVideoLength(data.video.length);
            videoInfo.setBrief(data.video.brief);
            videoInfo.setNum(data.video.num+"");
            videoInfo.setAlbum_id(data.video.album_id);

            return videoInfo;
        }

        /**
         * One outer list is reused, so each call clears and refills the same object and any list
         * returned earlier changes with it.
         */
        public java.util.List<PlayVodByVidEntity> getVideoList() {
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
            videoList.clear();
            // With two entries in data.list the result holds two entities in the same order; with
            // data.list null it holds one built from data.video.
            if(data.list != null) {
                for (Data.List list : data.list) {
                        PlayVodByVidEntity entity = new PlayVodByVidEntity();
                        entity.setVideoID(list.id);
                        entity.setVideoUrl(list.url);
                        entity.setVideoTitle(list.title);
                        entity.setVideoImage(list.image);
                        entity.setVideoPlayID(list.guid);
                        entity.setVideoLength(list.length);
                        entity.setBrief(list.brief);
                        entity.setNum(list.num+"");
                        videoList.add(entity);
                }
            }else{
                PlayVodByVidEntity entity = new PlayVodByVidEntity();
                entity.setVideoID(data.video.id);
                entity.setVideoUrl(data.video.url);
                entity.setVideoTitle(data.video.title);
                entity.setVideoImage(data.video.image);
                entity.setVideoPlayID(data.video.guid);
                entity.setVideoLength(data.video.length);
                entity.setBrief(data.video.brief);
                entity.setNum(data.video.num+"");
                // Setting the total to 1 keeps getTotal in line with the single entry this branch
                // returns.
                data.total = 1;
                videoList.add(entity);
            }
            return videoList;
        }
    }

    public class Column {
        private String playTime = "";
        private String name = "";
        private String columnId = "";
        private String playChannel = "";
        private String replayTime = "";
        private String brief = "";

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getPlayChannel() {
            return playChannel;
        }

        public void setPlayChannel(String playChannel) {
            this.playChannel = playChannel;
        }

        public String getReplayTime() {
            return replayTime;
        }

        public void setReplayTime(String replayTime) {
            this.replayTime = replayTime;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }


        private String videoAlbumId = ""; //视频集ID

        /**
         * Returns the album id from data.video instead of the videoAlbumId field, and throws a
         * NullPointerException when data or data.video is null.
         */
        public String getVideoAlbumId() {
            return data.video.album_id;
        }

        public void setVideoAlbumId(String videoAlbumId) {
            this.videoAlbumId = videoAlbumId;
        }
    }

}
