/*
 * List response holding an album's details and its videos, with Gson's SerializedName mapping the
 * JSON keys total and list onto count and video.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import cn.ixtato.app.baselib.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @描述：列表接口 多视频信息 通过vsid
 */
public class VideoListByVsidInfo extends BaseResponse {

    private Data data;

        /**
         * Creates an empty Data on first access, so this never returns null, though a new Data
         * still has a null video list.
         */
        public Data getData() {
            if(data == null){
                data = new Data();
            }
            return data;
        }

        public class Data {
            public String id;
            public String title;
            public String des;
            public String stype;
            public String bgcolor;
            public String url;
            public String order;
            public String num;
            public String time;
            public String image;
            public String type;


            @SerializedName("total")
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            @SerializedName("list")
            private List<PlayVodByVsidEntity> video;

            /**
             * Returns null when no list was decoded or set; unlike getData there is no lazy
             * default.
             */
            public List<PlayVodByVsidEntity> getVideo() {
                return video;
            }

            public void setVideo(List<PlayVodByVsidEntity> video) {
                this.video = video;
            }
        }


    }
