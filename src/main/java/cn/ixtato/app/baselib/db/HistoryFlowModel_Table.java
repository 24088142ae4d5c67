/*
 * Holds one static DBFlow property descriptor for each column of the `HistoryFlowModel` table.
 * Queries use these descriptors to build typed conditions, such as the `_hid` equality in the
 * adapter. getAllColumnProperties lists the columns in table order, and getProperty maps a column
 * name back to its descriptor. PROPERTY_CONVERTER exposes that same name lookup to DBFlow's
 * content provider support.
 */
package cn.ixtato.app.baselib.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HistoryFlowModel_Table {
    /**
     * Lets content-provider code turn a column name into a property; unknown names raise the same
     * exception as getProperty.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String columnName) {
            return HistoryFlowModel_Table.getProperty(columnName);
        }
    };
    public static final IntProperty _hid = new IntProperty(HistoryFlowModel.class, "_hid");
    /**
     * Declared as Boolean, but the column is stored as INTEGER 1 or 0 by the adapter, so
     * conditions on it compare against that encoding.
     */
    public static final Property<Boolean> select = new Property(HistoryFlowModel.class, "select");
    public static final Property<String> clienttype = new Property(HistoryFlowModel.class, "clienttype");
    public static final Property<String> category = new Property(HistoryFlowModel.class, "category");
    public static final Property<String> ip = new Property(HistoryFlowModel.class, "ip");
    public static final Property<String> isCloud = new Property(HistoryFlowModel.class, "isCloud");
    public static final Property<String> id = new Property(HistoryFlowModel.class, "id");
    public static final Property<String> length = new Property(HistoryFlowModel.class, "length");
    public static final IntProperty videoType = new IntProperty(HistoryFlowModel.class, "videoType");
    public static final Property<String> position = new Property(HistoryFlowModel.class, "position");
    public static final Property<String> title = new Property(HistoryFlowModel.class, "title");
    public static final Property<String> videoimg = new Property(HistoryFlowModel.class, "videoimg");
    public static final Property<String> uid = new Property(HistoryFlowModel.class, "uid");
    public static final Property<String> playtime = new Property(HistoryFlowModel.class, "playtime");
    public static final Property<String> vid = new Property(HistoryFlowModel.class, "vid");
    public static final Property<String> pageurl = new Property(HistoryFlowModel.class, "pageurl");

    /**
     * Returns a new array on each call, so callers may modify it. The order (`_hid` first, then
     * the order of getCreationQuery) matches the table's column order, not the order in which the
     * fields are declared.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_hid, id, pageurl, position, uid, category, title, clienttype, length, videoimg, vid, playtime, ip, select, isCloud, videoType};
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one unchanged. As
     * a result, "title" and "`title`" both select the title property. Matching is case-sensitive,
     * so "Title" falls through to the exception.
     */
    public static BaseProperty getProperty(String columnName) {
        BaseProperty baseProperty;
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_hid`":
                baseProperty = _hid;
                break;
            case "`id`":
                baseProperty = id;
                break;
            case "`pageurl`":
                baseProperty = pageurl;
                break;
            case "`position`":
                baseProperty = position;
                break;
            case "`uid`":
                baseProperty = uid;
                break;
            case "`category`":
                baseProperty = category;
                break;
            case "`title`":
                baseProperty = title;
                break;
            case "`clienttype`":
                baseProperty = clienttype;
                break;
            case "`length`":
                baseProperty = length;
                break;
            case "`videoimg`":
                baseProperty = videoimg;
                break;
            case "`vid`":
                baseProperty = vid;
                break;
            case "`playtime`":
                baseProperty = playtime;
                break;
            case "`ip`":
                baseProperty = ip;
                break;
            case "`select`":
                baseProperty = select;
                break;
            case "`isCloud`":
                baseProperty = isCloud;
                break;
            case "`videoType`":
                baseProperty = videoType;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return baseProperty;
    }
}
