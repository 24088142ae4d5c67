/*
 * Holds a parsed response in three nested levels, each reached only through a getter. There are no
 * setters or defaults, so each getter returns null until its field is filled. Callers check each
 * level before reading the next.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

/**
 * Episode list of a mobile live page: data.flow[].list[] are the entries.
 */
public class MobileLiveVideoInfo extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Flow> flow;

        public List<Flow> getFlow() {
            return flow;
        }
    }

    public static class Flow {

        private List<PlayLiveEntity> list;

        public List<PlayLiveEntity> getList() {
            return list;
        }
    }
}
