/*
 * Models a definition-settings payload: description and mapping lists of key/value pairs, a list
 * of bitrate ranges, and login and VIP bitrate strings. The two map getters build an ArrayMap from
 * their list on first call and cache it. Range entries parse their comma-separated value into
 * start and end integers on demand.
 */
package cntv.sdk.player.bean;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cntv.sdk.player.util.HttpUrlParser;

import java.util.List;

/**
 * 清晰度
 */
public class VodDefinitionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<BitrateDescriptionBean> bitrate_description;
        private List<BitrateMappingBean> bitrate_mapping;
        private List<BitrateRangeBean> bitrate_range;
        private String login_bitrate;
        private String vip_bitrate;
        /**
         * Lazily built caches. They stay null until the matching getter first runs with a
         * non-empty list.
         */
        private ArrayMap<String, String> bitrateDescription;
        private ArrayMap<String, String> bitrateMapping;

        public ArrayMap<String, String> getBitrateDescription() {
            // Builds only once. After that, replacing the list through its setter does not refresh
            // the map, and a null or empty list returns null rather than an empty map.
            if (bitrateDescription == null
                    && bitrate_description != null
                    && bitrate_description.size() > 0) {
                bitrateDescription = new ArrayMap<>();
                for (BitrateDescriptionBean bean : bitrate_description) {
                    // If a key repeats, the later entry overwrites the earlier one.
                    bitrateDescription.put(bean.getKey(), bean.getValue());
                }
            }
            return bitrateDescription;
        }

        public ArrayMap<String, String> getBitrateMapping() {
            // Same caching rule as getBitrateDescription: built once, null for a null or empty
            // list.
            if (bitrateMapping == null
                    && bitrate_mapping != null
                    && bitrate_mapping.size() > 0) {
                bitrateMapping = new ArrayMap<>();
                for (BitrateMappingBean bean : bitrate_mapping) {
                    bitrateMapping.put(bean.getKey(), bean.getValue());
                }
            }
            return bitrateMapping;
        }

        public List<BitrateDescriptionBean> getBitrate_description() {
            return bitrate_description;
        }

        public List<BitrateMappingBean> getBitrate_mapping() {
            return bitrate_mapping;
        }

        public List<BitrateRangeBean> getBitrate_range() {
            return bitrate_range;
        }

        public String getLogin_bitrate() {
            return login_bitrate;
        }

        public String getVip_bitrate() {
            return vip_bitrate;
        }

        public void setBitrate_description(List<BitrateDescriptionBean> bitrate_description) {
            this.bitrate_description = bitrate_description;
        }

        public void setBitrate_mapping(List<BitrateMappingBean> bitrate_mapping) {
            this.bitrate_mapping = bitrate_mapping;
        }

        public void setBitrate_range(List<BitrateRangeBean> bitrate_range) {
            this.bitrate_range = bitrate_range;
        }

        public void setLogin_bitrate(String login_bitrate) {
            this.login_bitrate = login_bitrate;
        }

        public void setVip_bitrate(String vip_bitrate) {
            this.vip_bitrate = vip_bitrate;
        }

        public static class BitrateDescriptionBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class BitrateMappingBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class BitrateRangeBean {
            private String key;
            private String value;
            /**
             * Cache of value split on commas, filled by whichever of getStart or getEnd runs
             * first. setValue does not clear it, so a later value is ignored once it is filled.
             */
            private String[] values;

            public int getEnd() {
                // With value "500,1000", values becomes ["500","1000"] and this returns 1000. It
                // returns -1 when there is no second element or the element fails
                // HttpUrlParser.isNumeric.
                if (values == null && !TextUtils.isEmpty(value)) {
                    values = value.split(",");
                }
                if (values != null && values.length > 1) {
                    String item = values[1];
                    if (HttpUrlParser.isNumeric(item)) {
                        return Integer.parseInt(item);
                    }
                }
                return -1;
            }

            public String getKey() {
                return key;
            }

            public int getStart() {
                // With value "500,1000" this returns 500. It returns -1 for an empty value or a
                // first element that fails HttpUrlParser.isNumeric. Spaces are not trimmed, so
                // "500, 1000" depends on isNumeric accepting " 1000" for getEnd.
                if (values == null && !TextUtils.isEmpty(value)) {
                    values = value.split(",");
                }
                if (values != null && values.length > 0) {
                    String item = values[0];
                    if (HttpUrlParser.isNumeric(item)) {
                        return Integer.parseInt(item);
                    }
                }
                return -1;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }
    }
}
