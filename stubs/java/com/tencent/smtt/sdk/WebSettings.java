/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): the X5
 * settings object is a thin wrapper that forwards every setting to the platform WebSettings of the
 * underlying android.webkit.WebView, so values set through it take effect on the real view. */
package com.tencent.smtt.sdk;

/**
 * Every setter and getter here is passed straight to mBase, the platform settings of the
 * underlying view. The stub subclasses android.webkit.WebSettings and uses its nested enums
 * (TextSize, ZoomDensity, LayoutAlgorithm, PluginState, RenderPriority). In the X5 SDK,
 * WebSettings is a standalone class with its own nested enums and is not a platform WebSettings.
 * So code built against this stub may pass the object where platform settings are expected, or mix
 * in platform enum values, and still compile here. Against the real SDK, that code would not
 * compile.
 */
public class WebSettings extends android.webkit.WebSettings {
    private final android.webkit.WebSettings mBase;

    public WebSettings(android.webkit.WebSettings base) {
        mBase = base;
    }

    /** The platform settings this object forwards to. */
    public android.webkit.WebSettings getBase() {
        return mBase;
    }

    @Override public void setAppCacheEnabled(boolean v) { mBase.setAppCacheEnabled(v); }
    @Override public void setAppCachePath(String v) { mBase.setAppCachePath(v); }
    @Override public void setAppCacheMaxSize(long v) { mBase.setAppCacheMaxSize(v); }
    /**
     * TextSize resolves to android.webkit.WebSettings.TextSize, inherited from the platform class.
     * X5 declares its own WebSettings.TextSize, so callers pass a different enum type there.
     */
    @Override public synchronized void setTextSize(TextSize v) { mBase.setTextSize(v); }
    @Override public synchronized TextSize getTextSize() { return mBase.getTextSize(); }
    @Override public void setForceDark(int v) { mBase.setForceDark(v); }
    @Override public int getForceDark() { return mBase.getForceDark(); }
    @Override public void setNavDump(boolean v) { mBase.setNavDump(v); }
    @Override public boolean getNavDump() { return mBase.getNavDump(); }
    @Override public void setSupportZoom(boolean v) { mBase.setSupportZoom(v); }
    @Override public boolean supportZoom() { return mBase.supportZoom(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean v) { mBase.setMediaPlaybackRequiresUserGesture(v); }
    @Override public boolean getMediaPlaybackRequiresUserGesture() { return mBase.getMediaPlaybackRequiresUserGesture(); }
    @Override public void setBuiltInZoomControls(boolean v) { mBase.setBuiltInZoomControls(v); }
    @Override public boolean getBuiltInZoomControls() { return mBase.getBuiltInZoomControls(); }
    @Override public void setDisplayZoomControls(boolean v) { mBase.setDisplayZoomControls(v); }
    @Override public boolean getDisplayZoomControls() { return mBase.getDisplayZoomControls(); }
    @Override public void setAllowFileAccess(boolean v) { mBase.setAllowFileAccess(v); }
    @Override public boolean getAllowFileAccess() { return mBase.getAllowFileAccess(); }
    @Override public void setAllowContentAccess(boolean v) { mBase.setAllowContentAccess(v); }
    @Override public boolean getAllowContentAccess() { return mBase.getAllowContentAccess(); }
    @Override public void setLoadWithOverviewMode(boolean v) { mBase.setLoadWithOverviewMode(v); }
    @Override public boolean getLoadWithOverviewMode() { return mBase.getLoadWithOverviewMode(); }
    @Override public void setEnableSmoothTransition(boolean v) { mBase.setEnableSmoothTransition(v); }
    @Override public boolean enableSmoothTransition() { return mBase.enableSmoothTransition(); }
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean v) { mBase.setUseWebViewBackgroundForOverscrollBackground(v); }
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() { return mBase.getUseWebViewBackgroundForOverscrollBackground(); }
    @Override public void setSaveFormData(boolean v) { mBase.setSaveFormData(v); }
    @Override public boolean getSaveFormData() { return mBase.getSaveFormData(); }
    @Override public void setSavePassword(boolean v) { mBase.setSavePassword(v); }
    @Override public boolean getSavePassword() { return mBase.getSavePassword(); }
    @Override public void setTextZoom(int v) { mBase.setTextZoom(v); }
    @Override public int getTextZoom() { return mBase.getTextZoom(); }
    @Override public void setAcceptThirdPartyCookies(boolean v) { mBase.setAcceptThirdPartyCookies(v); }
    @Override public boolean getAcceptThirdPartyCookies() { return mBase.getAcceptThirdPartyCookies(); }
    @Override public void setDefaultZoom(ZoomDensity v) { mBase.setDefaultZoom(v); }
    @Override public ZoomDensity getDefaultZoom() { return mBase.getDefaultZoom(); }
    @Override public void setLightTouchEnabled(boolean v) { mBase.setLightTouchEnabled(v); }
    @Override public boolean getLightTouchEnabled() { return mBase.getLightTouchEnabled(); }
    @Override public void setUserAgent(int v) { mBase.setUserAgent(v); }
    @Override public int getUserAgent() { return mBase.getUserAgent(); }
    @Override public void setUseWideViewPort(boolean v) { mBase.setUseWideViewPort(v); }
    @Override public boolean getUseWideViewPort() { return mBase.getUseWideViewPort(); }
    @Override public void setSupportMultipleWindows(boolean v) { mBase.setSupportMultipleWindows(v); }
    @Override public boolean supportMultipleWindows() { return mBase.supportMultipleWindows(); }
    @Override public void setLayoutAlgorithm(LayoutAlgorithm v) { mBase.setLayoutAlgorithm(v); }
    @Override public LayoutAlgorithm getLayoutAlgorithm() { return mBase.getLayoutAlgorithm(); }
    @Override public void setStandardFontFamily(String v) { mBase.setStandardFontFamily(v); }
    @Override public String getStandardFontFamily() { return mBase.getStandardFontFamily(); }
    @Override public void setFixedFontFamily(String v) { mBase.setFixedFontFamily(v); }
    @Override public String getFixedFontFamily() { return mBase.getFixedFontFamily(); }
    @Override public void setSansSerifFontFamily(String v) { mBase.setSansSerifFontFamily(v); }
    @Override public String getSansSerifFontFamily() { return mBase.getSansSerifFontFamily(); }
    @Override public void setSerifFontFamily(String v) { mBase.setSerifFontFamily(v); }
    @Override public String getSerifFontFamily() { return mBase.getSerifFontFamily(); }
    @Override public void setCursiveFontFamily(String v) { mBase.setCursiveFontFamily(v); }
    @Override public String getCursiveFontFamily() { return mBase.getCursiveFontFamily(); }
    @Override public void setFantasyFontFamily(String v) { mBase.setFantasyFontFamily(v); }
    @Override public String getFantasyFontFamily() { return mBase.getFantasyFontFamily(); }
    @Override public void setMinimumFontSize(int v) { mBase.setMinimumFontSize(v); }
    @Override public int getMinimumFontSize() { return mBase.getMinimumFontSize(); }
    @Override public void setMinimumLogicalFontSize(int v) { mBase.setMinimumLogicalFontSize(v); }
    @Override public int getMinimumLogicalFontSize() { return mBase.getMinimumLogicalFontSize(); }
    @Override public void setDefaultFontSize(int v) { mBase.setDefaultFontSize(v); }
    @Override public int getDefaultFontSize() { return mBase.getDefaultFontSize(); }
    @Override public void setDefaultFixedFontSize(int v) { mBase.setDefaultFixedFontSize(v); }
    @Override public int getDefaultFixedFontSize() { return mBase.getDefaultFixedFontSize(); }
    @Override public void setLoadsImagesAutomatically(boolean v) { mBase.setLoadsImagesAutomatically(v); }
    @Override public boolean getLoadsImagesAutomatically() { return mBase.getLoadsImagesAutomatically(); }
    @Override public void setBlockNetworkImage(boolean v) { mBase.setBlockNetworkImage(v); }
    @Override public boolean getBlockNetworkImage() { return mBase.getBlockNetworkImage(); }
    @Override public void setBlockNetworkLoads(boolean v) { mBase.setBlockNetworkLoads(v); }
    @Override public boolean getBlockNetworkLoads() { return mBase.getBlockNetworkLoads(); }
    @Override public void setJavaScriptEnabled(boolean v) { mBase.setJavaScriptEnabled(v); }
    @Override public void setAllowUniversalAccessFromFileURLs(boolean v) { mBase.setAllowUniversalAccessFromFileURLs(v); }
    @Override public void setAllowFileAccessFromFileURLs(boolean v) { mBase.setAllowFileAccessFromFileURLs(v); }
    @Override public void setPluginsEnabled(boolean v) { mBase.setPluginsEnabled(v); }
    @Override public void setPluginState(PluginState v) { mBase.setPluginState(v); }
    @Override public void setDatabasePath(String v) { mBase.setDatabasePath(v); }
    @Override public void setGeolocationDatabasePath(String v) { mBase.setGeolocationDatabasePath(v); }
    @Override public void setDatabaseEnabled(boolean v) { mBase.setDatabaseEnabled(v); }
    @Override public void setDomStorageEnabled(boolean v) { mBase.setDomStorageEnabled(v); }
    @Override public boolean getDomStorageEnabled() { return mBase.getDomStorageEnabled(); }
    @Override public String getDatabasePath() { return mBase.getDatabasePath(); }
    @Override public boolean getDatabaseEnabled() { return mBase.getDatabaseEnabled(); }
    @Override public void setGeolocationEnabled(boolean v) { mBase.setGeolocationEnabled(v); }
    @Override public boolean getJavaScriptEnabled() { return mBase.getJavaScriptEnabled(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() { return mBase.getAllowUniversalAccessFromFileURLs(); }
    @Override public boolean getAllowFileAccessFromFileURLs() { return mBase.getAllowFileAccessFromFileURLs(); }
    @Override public boolean getPluginsEnabled() { return mBase.getPluginsEnabled(); }
    @Override public PluginState getPluginState() { return mBase.getPluginState(); }
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { mBase.setJavaScriptCanOpenWindowsAutomatically(v); }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() { return mBase.getJavaScriptCanOpenWindowsAutomatically(); }
    @Override public void setDefaultTextEncodingName(String v) { mBase.setDefaultTextEncodingName(v); }
    @Override public String getDefaultTextEncodingName() { return mBase.getDefaultTextEncodingName(); }
    @Override public void setUserAgentString(String v) { mBase.setUserAgentString(v); }
    @Override public String getUserAgentString() { return mBase.getUserAgentString(); }
    @Override public void setNeedInitialFocus(boolean v) { mBase.setNeedInitialFocus(v); }
    @Override public void setRenderPriority(RenderPriority v) { mBase.setRenderPriority(v); }
    @Override public void setCacheMode(int v) { mBase.setCacheMode(v); }
    @Override public int getCacheMode() { return mBase.getCacheMode(); }
    @Override public void setMixedContentMode(int v) { mBase.setMixedContentMode(v); }
    @Override public int getMixedContentMode() { return mBase.getMixedContentMode(); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean v) { mBase.setVideoOverlayForEmbeddedEncryptedVideoEnabled(v); }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() { return mBase.getVideoOverlayForEmbeddedEncryptedVideoEnabled(); }
    @Override public void setOffscreenPreRaster(boolean v) { mBase.setOffscreenPreRaster(v); }
    @Override public boolean getOffscreenPreRaster() { return mBase.getOffscreenPreRaster(); }
    @Override public void setSafeBrowsingEnabled(boolean v) { mBase.setSafeBrowsingEnabled(v); }
    @Override public boolean getSafeBrowsingEnabled() { return mBase.getSafeBrowsingEnabled(); }
    @Override public void setDisabledActionModeMenuItems(int v) { mBase.setDisabledActionModeMenuItems(v); }
    @Override public int getDisabledActionModeMenuItems() { return mBase.getDisabledActionModeMenuItems(); }
}
