/*
 * Holds one search response split into a video section and a web section, plus an int count. Both
 * sections carry a message, a PARAData of sort, format, text and paging fields, a Result of int
 * totals and a list of Detail hits; the video section also has a second Result and a list of ZHIBO
 * entries. Every nested class is a non-static inner class, so building one directly needs an
 * enclosing instance, as in outer.new Detail(). The getters and setters only pass values in and
 * out, with nothing computed.
 */
package cn.ixtato.app.componenthome.bean;

import cn.ixtato.app.baselib.bean.BaseResponse;

import java.util.List;

public class SearchResponseBean extends BaseResponse {

    /**
     * Kept apart from the Result totals inside each section; nothing here keeps count equal to
     * them or to any list size.
     */
    private int count;
    /**
     * Both sections stay null until their setters run, so callers must check each before reading
     * it.
     */
    private DataVedio datavedio;
    private DataWeb dataweb;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DataVedio getDatavedio() {
        return datavedio;
    }

    public void setDatavedio(DataVedio datavedio) {
        this.datavedio = datavedio;
    }

    public DataWeb getDataweb() {
        return dataweb;
    }

    public void setDataweb(DataWeb dataweb) {
        this.dataweb = dataweb;
    }

    /**
     * Video section: unlike DataWeb it holds a second Result, ZHIBORESULT, and a ZHIBO list next
     * to the HITS list.
     */
    public class DataVedio {

        /**
         * Starts as an empty string, whereas DataWeb's MESSAGE has no initializer and stays null
         * until set.
         */
        private String MESSAGE = "";
        private PARAData PARA;
        private Result RESULT;
        /**
         * Same Result type as RESULT but a separate field, so its three totals are held and set
         * apart from RESULT's.
         */
        private Result ZHIBORESULT;
        /**
         * The element type ZHIBO is private to SearchResponseBean, so code outside this class can
         * hold the list returned by getZHIBO but cannot name its element type.
         */
        private List<ZHIBO> ZHIBO;
        /**
         * Both list fields default to null, not an empty list, so an unset list must be
         * null-checked before iteration.
         */
        private List<Detail> HITS;

        public List<ZHIBO> getZHIBO() {
            return ZHIBO;
        }

        public void setZHIBO(List<ZHIBO> ZHIBO) {
            this.ZHIBO = ZHIBO;
        }

        public List<Detail> getHITS() {
            return HITS;
        }

        public void setHITS(List<Detail> HITS) {
            this.HITS = HITS;
        }

        public String getMESSAGE() {
            return MESSAGE;
        }

        public void setMESSAGE(String MESSAGE) {
            this.MESSAGE = MESSAGE;
        }

        public Result getRESULT() {
            return RESULT;
        }

        public void setRESULT(Result RESULT) {
            this.RESULT = RESULT;
        }

        public Result getZHIBORESULT() {
            return ZHIBORESULT;
        }

        public void setZHIBORESULT(Result ZHIBORESULT) {
            this.ZHIBORESULT = ZHIBORESULT;
        }

        public PARAData getPARA() {
            return PARA;
        }

        public void setPARA(PARAData PARA) {
            this.PARA = PARA;
        }


    }

    /**
     * Web section with the same message, PARA, RESULT and HITS fields as DataVedio but no ZHIBO
     * data.
     */
    public class DataWeb {

        private String MESSAGE;
        private Result RESULT;
        private PARAData PARA;
        private List<Detail> HITS;

        /**
         * Returns the stored list itself, so changes made through it show up in this DataWeb.
         */
        public List<Detail> getHITS() {
            return HITS;
        }

        public void setHITS(List<Detail> HITS) {
            this.HITS = HITS;
        }

        public String getMESSAGE() {
            return MESSAGE;
        }

        public void setMESSAGE(String MESSAGE) {
            this.MESSAGE = MESSAGE;
        }

        public Result getRESULT() {
            return RESULT;
        }

        public void setRESULT(Result RESULT) {
            this.RESULT = RESULT;
        }


        public PARAData getPARA() {
            return PARA;
        }

        public void setPARA(PARAData PARA) {
            this.PARA = PARA;
        }

    }

    /**
     * Its Strings default to "", and PAGE, the only int, defaults to 0.
     */
    public class PARAData {

        private String SORT = "";
        private String A = "";
        private String FORMAT = "";
        private String TEXT = "";
        private String HIGHLIGHT = "";
        /**
         * NUM is a String while PAGE is an int, so any numeric use of NUM needs parsing by the
         * caller.
         */
        private String NUM = "";
        private int PAGE;

        public String getSORT() {
            return SORT;
        }

        public void setSORT(String SORT) {
            this.SORT = SORT;
        }

        public int getPAGE() {
            return PAGE;
        }

        public void setPAGE(int PAGE) {
            this.PAGE = PAGE;
        }

        public String getA() {
            return A;
        }

        /**
         * The parameter is lowercase a, so assigning A without this. is unambiguous and still sets
         * the field.
         */
        public void setA(String a) {
            A = a;
        }

        public String getFORMAT() {
            return FORMAT;
        }

        public void setFORMAT(String FORMAT) {
            this.FORMAT = FORMAT;
        }

        public String getTEXT() {
            return TEXT;
        }

        public void setTEXT(String TEXT) {
            this.TEXT = TEXT;
        }

        public String getHIGHLIGHT() {
            return HIGHLIGHT;
        }

        public void setHIGHLIGHT(String HIGHLIGHT) {
            this.HIGHLIGHT = HIGHLIGHT;
        }

        public String getNUM() {
            return NUM;
        }

        public void setNUM(String NUM) {
            this.NUM = NUM;
        }
    }

    /**
     * Three int totals, each 0 until set; an int field cannot be null, so an absent value reads
     * the same as a real zero.
     */
    public class Result {

        private int TIMETOOK;
        private int TOTALPAGE;
        private int TOTALCOUNT;

        public int getTIMETOOK() {
            return TIMETOOK;
        }

        public void setTIMETOOK(int TIMETOOK) {
            this.TIMETOOK = TIMETOOK;
        }

        public int getTOTALPAGE() {
            return TOTALPAGE;
        }

        public void setTOTALPAGE(int TOTALPAGE) {
            this.TOTALPAGE = TOTALPAGE;
        }

        public int getTOTALCOUNT() {
            return TOTALCOUNT;
        }

        public void setTOTALCOUNT(int TOTALCOUNT) {
            this.TOTALCOUNT = TOTALCOUNT;
        }
    }

    /**
     * One hit in a HITS list; all thirteen fields are Strings starting as "", including PLAYTIME
     * and DURATION, so time values stay text.
     */
    public class Detail {

        private String DETAILSID = "";
        private String CHANNEL = "";
        /**
         * The only lowercase field in this class; its accessors are getId and setId.
         */
        private String id = "";
        private String IMAGELINK2 = "";
        private String IMAGELINK3 = "";
        private String TAGS = "";
        private String CONTENT = "";
        private String IMAGE_FLAG = "";
        private String PLAYTIME = "";
        private String IMAGELINK = "";
        private String URL = "";
        private String DURATION = "";
        private String TITLE = "";

        public String getDETAILSID() {
            return DETAILSID;
        }

        public void setDETAILSID(String DETAILSID) {
            this.DETAILSID = DETAILSID;
        }

        public String getCHANNEL() {
            return CHANNEL;
        }

        public void setCHANNEL(String CHANNEL) {
            this.CHANNEL = CHANNEL;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * IMAGELINK, IMAGELINK2 and IMAGELINK3 are three independent fields; nothing here falls
         * back from one to another when one is empty.
         */
        public String getIMAGELINK2() {
            return IMAGELINK2;
        }

        public void setIMAGELINK2(String IMAGELINK2) {
            this.IMAGELINK2 = IMAGELINK2;
        }

        public String getIMAGELINK3() {
            return IMAGELINK3;
        }

        public void setIMAGELINK3(String IMAGELINK3) {
            this.IMAGELINK3 = IMAGELINK3;
        }

        public String getTAGS() {
            return TAGS;
        }

        public void setTAGS(String TAGS) {
            this.TAGS = TAGS;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getIMAGE_FLAG() {
            return IMAGE_FLAG;
        }

        public void setIMAGE_FLAG(String IMAGE_FLAG) {
            this.IMAGE_FLAG = IMAGE_FLAG;
        }

        public String getPLAYTIME() {
            return PLAYTIME;
        }

        public void setPLAYTIME(String PLAYTIME) {
            this.PLAYTIME = PLAYTIME;
        }

        public String getIMAGELINK() {
            return IMAGELINK;
        }

        public void setIMAGELINK(String IMAGELINK) {
            this.IMAGELINK = IMAGELINK;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }
    }

    /**
     * Five String fields, each starting as "", matching the Detail fields of the same names but
     * held in a separate type.
     */
    private class ZHIBO {
        private String TITLE = "";
        private String CONTENT = "";
        private String URL = "";
        private String IMAGELINK = "";
        private String PLAYTIME = "";

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }


        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }


        public String getIMAGELINK() {
            return IMAGELINK;
        }

        public void setIMAGELINK(String IMAGELINK) {
            this.IMAGELINK = IMAGELINK;
        }


        public String getPLAYTIME() {
            return PLAYTIME;
        }

        /**
         * Stores the value as given, so null replaces the "" default.
         */
        public void setPLAYTIME(String PLAYTIME) {
            this.PLAYTIME = PLAYTIME;
        }
    }


}
