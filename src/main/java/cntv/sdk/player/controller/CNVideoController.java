/*
 * Base for player controllers where every playback callback is an empty default for subclasses to
 * override, and getLayoutId, getControllerView and onAnalyzeTargetVideoSuccess return 0, null and
 * false. onAttach must run first, because getContext and the view lookups read the root view it
 * stores.
 */
package cntv.sdk.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cntv.sdk.player.CNVideoView;
import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.Info.NoCopyrightInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.g.WeakHandler;

public class CNVideoController implements ControllerCallbacks, WeakHandler.WeakHandlerCallback{
	private CNVideoView videoView;
	private View view;
	private Handler handler;
	
	/**
	 * Created lazily on the first call; after onDetached clears it, the next call builds a new
	 * WeakHandler around this controller.
	 */
	public Handler Handler(){
		if(handler == null){
			handler = new WeakHandler<>(this);
		}
		return handler;
	}
	
	public CNVideoView Player(){
		return videoView;
	}
	
	public Context getContext(){
		return view.getContext();
	}
	
	/**
	 * The cast is unchecked, so if the inferred type is wrong the ClassCastException surfaces at
	 * the call site.
	 */
	public <T extends View> T findView(int id){
		return (T) view.findViewById(id);
	}
	
	public <T extends View> T findView(View v, int id){
		return (T) v.findViewById(id);
	}
	
	public CNVideoInfo<?> getCurrentVideoInfo(){
		return Player().getCurrentVideoInfo();
	}
	
	public CNVideoView getCBoxVideoView(){
		return this.videoView;
	}
	
	public void onCreate(){
		
	}
	
	public void onDetached(){
		if(handler != null){
			// A null token drops every pending callback and message, so none of them runs after
			// detaching.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	@Override
	public void onPrepared() {
	}

	@Override
	public void onRenderingStart() {
	}

	@Override
	public void onSeekComplete() {
	}

	@Override
	public void onBufferingUpdate(int percent) {
	}

	@Override
	public void onBufferingUpdateComplete() {
	}

	@Override
	public void onCompletion() {
	}

	public View getControllerView() {
		return null;
	}
	
	@Override
	public void onLoadingBegin(){
		
	}
	
	@Override
	public void onLoadingEnd(){
		
	}

	@Override
	public void onError(VideoErrorInfo info) {
	}
	
	public boolean onAnalyzeTargetVideoSuccess(CNVideoInfo videoInfo){
		return false;
	}

	@Override
	public void syncUpdateController() {
	}

	public int getLayoutId() {
		return 0;
	}

	@Override
	public void onSubtitleShow(long showTime, String content) {
	}

	@Override
	public void onSubtitleHide(long hideTime) {
	}

	@Override
	public void onNoCopyright(NoCopyrightInfo noCopyrightInfo) {
	}

	@Override
	public void onWeakHandleMessage(Message msg) {
	}
	
	/**
	 * Final, so subclasses cannot skip storing the references the accessors depend on.
	 */
	public final void onAttach(CNVideoView vdView, View view){
		this.videoView = vdView;
		this.view = view;
	}

}
