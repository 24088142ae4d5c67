/*
 * Keeps one tracker per pair of profile IDs and creates live, on-demand and time-shift play
 * objects bound to that pair. getInstance builds and caches an instance the first time a pair is
 * seen, setting up the shared send queue and error reporter for it. Device, manufacturer, chip and
 * web-channel settings are static, so every instance shares them; the channel levels fill any "-"
 * channel on new plays. Each instance tracks its open plays by generated play ID until
 * notifyPlayEnd removes them, and pushes its user ID to them.
 */
package com.alnonia.videotracker;

import android.content.Context;

import com.alnonia.videotracker.core.Config;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.Play;
import com.alnonia.videotracker.play.ShiftPlay;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.alnonia.videotracker.provider.IShiftInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.alnonia.videotracker.store.CookieStore;
import com.alnonia.videotracker.util.HardwareHelper;
import com.alnonia.videotracker.util.SDKErrorReporter;
import com.alnonia.videotracker.util.SendQueue;
import com.alnonia.videotracker.util.UniqueIDGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoTracker {
    /**
     * Static, and reassigned by every constructor call, so all instances read the Context passed
     * when the most recent instance was built.
     */
    private static Context _context = null;
    private String _vdProfileID = null;
    private String _sdProfileID = null;
    private String _profileKey = "";
    private String _cookieID = null;
    /**
     * Cache of instances keyed by "vdProfileID--sdProfileID"; nothing in this class removes
     * entries.
     */
    private static HashMap<String, VideoTracker> _profiles = new HashMap<String, VideoTracker>();
    /**
     * Open plays of this instance by play ID: addPlay inserts them and notifyPlayEnd removes them.
     */
    private HashMap<String, Play> _plays = null;

    /**
     * Stays null until setUserId; addPlay hands the current value to each new play.
     */
    private String _userID = null;
    private static String _device = "Android";
    private static String _mfrs = "-";
    private static String _chip = "-";
    
    /**
     * "-" means the level is unset; initialWebChannel joins the levels into a channel path.
     */
    private static String webChannelLevel1 = "-";
    private static String webChannelLevel2 = "-";
    private static String webChannelLevel3 = "-";
    private static String webChannelLevel4 = "-";
    private static String webChannelLevel5 = "-";
    
    /**
     * Static listener replaced through setLogListener.
     */
    public static OnLogPost onLogPost = null;

    private VideoTracker(Context context) {
        _plays = new HashMap<String, Play>();
        _context = context;
    }

    /**
     * For IDs "a" and "b" the key is "a--b"; null IDs give "null--null". An existing key returns
     * the cached instance and ignores the passed context. Any exception is reported and null is
     * returned.
     */
    public static VideoTracker getInstance(String vdProfileID, String sdProfileID, Context context) {
        VideoTracker t = null;
        String key = vdProfileID + "--" + sdProfileID;
        try {
            if (!_profiles.containsKey(key)) {
                t = new VideoTracker(context);
                t._vdProfileID = vdProfileID;
                t._sdProfileID = sdProfileID;
                t._profileKey = key;
                // The profile IDs are assigned first because both initializers read them.
                t.initializeSendQueue();
                t.initializeSDKError();
                _profiles.put(key, t);
            }
            t = _profiles.get(key);
        } catch (Exception ex) {
            SDKErrorReporter.getInstance().Report(ex.getMessage());
            t = null;
        }
        return t;

    }

    public static void setVDTimeout(int timeoutInSeconds) {

    }

    public static void setSDTimeout(int timeoutInSeconds) {

    }

    /**
     * Exceptions are reported rather than thrown, so a bad source does not reach the caller.
     */
    public static void setConfigSource(String onlineConfigFileUrl) {
        try{
            Config.getInstance().setConfigSource(onlineConfigFileUrl);
        } catch (Exception ex) {
            SDKErrorReporter.getInstance().Report(ex.getMessage());
        }
    }

    public static  void setBackupConfigSource(String backupConfigSource) {
        try {
            Config.getInstance().setBackupConfigSource(backupConfigSource);
        } catch (Exception e) {
        	SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    /**
     * Static, so the value applies to every instance and is read back through getDeviceName.
     */
    public static void setDevice(String deviceName ) {
        _device = deviceName;
    }

    public static void setMfrs(String mfrsName) {
        _mfrs = mfrsName;
    }

    public static void setChip(String chipName) {
        _chip = chipName;
    }
    
    /**
     * Updates plays already open here; plays created later receive the value through addPlay.
     */
    public void setUserId(String userId) {
        try {
            _userID = userId;
            Iterator<Map.Entry<String, Play>> iter = _plays.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Play> entry = iter.next();
                Play player = entry.getValue();
                if (player != null) {
                    player.updateUserId(userId);
                }
            }
        } catch (Exception e) {
        	SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    /**
     * Returns null when videoInfo or its VideoID is null, or when building the play throws. A "-"
     * channel is overwritten in the caller's own VideoInfo object.
     */
    public LivePlay newLivePlay(VideoInfo videoInfo, ILiveInfoProvider bprovider) {
        LivePlay player = null;
        if (videoInfo != null && videoInfo.VideoID != null) {
            if("-".equals(videoInfo.VideoWebChannel)){
                videoInfo.VideoWebChannel = initialWebChannel();
            }
            
            try {
                String playID = UniqueIDGenerator.Generate();
                player = new LivePlay(playID, _vdProfileID, _sdProfileID, videoInfo,
                        bprovider, _context);
                addPlay(playID, player);
            } catch (Exception e) {
            	SDKErrorReporter.getInstance().Report(e.getMessage());
            	player = null;
            }
        }
        return player;
    }

    public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider bprovider) {
        VodPlay player = null;
        if (videoInfo != null && videoInfo.VideoID != null) {
            if("-".equals(videoInfo.VideoWebChannel)){
                videoInfo.VideoWebChannel = initialWebChannel();
            }
            
            try {
                String playID = UniqueIDGenerator.Generate();
                player = new VodPlay(playID, _vdProfileID, _sdProfileID, videoInfo,
                        bprovider, _context);

                addPlay(playID, player);
            }catch (Exception e) {
            	SDKErrorReporter.getInstance().Report(e.getMessage());
            	player = null;
            }
            
        }
        return player;
    }

    /**
     * Unlike the live and on-demand variants, there is no try block here, so an exception from the
     * ShiftPlay constructor reaches the caller.
     */
    public ShiftPlay newShiftPlay(VideoInfo videoInfo, IShiftInfoProvider bprovider) {
        ShiftPlay player = null;
        if (videoInfo != null && videoInfo.VideoID != null) {
            if("-".equals(videoInfo.VideoWebChannel)){
                videoInfo.VideoWebChannel = initialWebChannel();
            }
            
            String playID = UniqueIDGenerator.Generate();
            player = new ShiftPlay(playID, _vdProfileID, _sdProfileID, videoInfo,
                    bprovider, _context);

            addPlay(playID, player);
        }
        return player;
    }

    /**
     * Reusing a play ID replaces the earlier play. A null play is still stored but gets no user
     * ID.
     */
    public void addPlay(String playID, Play play) {
        try {
            _plays.put(playID, play);
            if (play != null) {
                play.updateUserId(_userID);
            }
        } catch (Exception e) {
        	SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    /**
     * The parent is notified before the child is removed. An unknown playID or parentPlayID just
     * skips that step.
     */
    public void notifyPlayEnd(String playID, String parentPlayID, Boolean success) {
        try {
            if (parentPlayID != null && _plays.get(parentPlayID) != null) {
                _plays.get(parentPlayID).notifyChildPlayEnd(playID, success);
            }
            _plays.remove(playID);
        } catch (Exception e) {
        	SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    public Context getContext() {
        return _context;
    }

    public static interface OnLogPost {
        void log(String msg);
    }

    private void initializeSendQueue(){
        try {
            SendQueue.getInstance().initialize(_vdProfileID, _sdProfileID, _context);   
        } catch (Exception e) {
            SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    private void initializeSDKError() {
        try {
            SDKErrorReporter.getInstance().initialize(_vdProfileID, _sdProfileID, _context);
        } catch (Exception e) {
            SDKErrorReporter.getInstance().Report(e.getMessage());
        }
    }

    private String getCookieId(){
        String cookieID = null;
        // The package name and key are the same constants setCookieId writes with, so the two
        // calls share one stored value.
        cookieID = CookieStore.getInstance("com.alnonia", _context).getValue("TRACKER_CookieIDKey");
        return cookieID;
    }

    private void setCookieId(String cookieID){
        CookieStore.getInstance("com.alnonia", _context).addOrSetValue("TRACKER_CookieIDKey", cookieID);
    }

    /**
     * The value is cached after the first success. With nothing stored, the device ID becomes the
     * cookie ID and is persisted, so later runs reuse it. On an exception the error is logged and
     * the current field, possibly null, is returned.
     */
    public  String getCookieID(){
        if(null==_cookieID||""==_cookieID){
            try {
                String tmp = getCookieId();
                if(tmp==null){
                    _cookieID =  HardwareHelper.getDeviceId(_context);
                    setCookieId(_cookieID);
                } else {
                    _cookieID = tmp;
                }
            } catch (Exception ex) {
            	TrackerLog.e("Info", "GetCookie" + ex.getLocalizedMessage());
            } 
        }
        return _cookieID;
    }
    
    public static void setWebChannelLevel1(String webChannelLevelName1) {
    	webChannelLevel1 = webChannelLevelName1;
    }
    
    public static void setWebChannelLevel2(String webChannelLevelName2) {
        webChannelLevel2 = webChannelLevelName2;
    }
    
    public static void setWebChannelLevel3(String webChannelLevelName3) {
        webChannelLevel3 = webChannelLevelName3;
    }
    
    public static void setWebChannelLevel4(String webChannelLevelName4) {
        webChannelLevel4 = webChannelLevelName4;
    }
    
    public static void setWebChannelLevel5(String webChannelLevelName5) {
        webChannelLevel5 = webChannelLevelName5;
    }
    
    /**
     * With levels A, B, C and levels 4 and 5 at "-", the result is "A~B~C". If only level 1 is
     * set, the second branch still gives "A~-~-". With level 4 = D and level 5 at "-", it gives
     * "A~B~C~D". With level 5 = E and level 4 at "-", the last branch gives "A~B~C~-~E".
     */
    private String initialWebChannel() {
    	if("-".equals(webChannelLevel1) && "-".equals(webChannelLevel2) && "-".equals(webChannelLevel3) && "-".equals(webChannelLevel4) && "-".equals(webChannelLevel5))
    		return "-";
    	else if ("-".equals(webChannelLevel4) && "-".equals(webChannelLevel5))
    		return webChannelLevel1 + "~" + webChannelLevel2 + "~" + webChannelLevel3;
    	else if ("-".equals(webChannelLevel5))
    		return webChannelLevel1 + "~" + webChannelLevel2 + "~" + webChannelLevel3 + "~" + webChannelLevel4;
    	else {
    		return webChannelLevel1 + "~" + webChannelLevel2 + "~" + webChannelLevel3 + "~" + webChannelLevel4 + "~" + webChannelLevel5;
    	}
    }

    public String getVdProfileID() {
        return _vdProfileID;
    }

    public String getSdProfileID() {
        return _sdProfileID;
    }

    /**
     * getInstance sets this to "vd--sd" before caching, so callers never see the empty default.
     */
    public String getProfileKey() {
        return _profileKey;
    }

    public static String getDeviceName() {
        return _device;
    }

    public static String getMfrsName() {
        return _mfrs;
    }

    public static String getChipName() {
        return _chip;
    }

    /**
     * Replaces the static listener for all instances; passing null clears it.
     */
    public static void setLogListener(OnLogPost _onLogPost){
    	onLogPost = _onLogPost;
    }
}
