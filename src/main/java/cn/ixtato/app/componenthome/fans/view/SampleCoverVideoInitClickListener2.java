/*
 * Forwards each click, with the clicked view, to initClick2 of the SampleCoverVideo it holds.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.view.View;

final class SampleCoverVideoInitClickListener2 implements View.OnClickListener {
  private final SampleCoverVideo video;
  
  private SampleCoverVideoInitClickListener2(SampleCoverVideo video) {
    this.video = video;
  }
  
  private static View.OnClickListener get(SampleCoverVideo video) {
    return new SampleCoverVideoInitClickListener2(video);
  }
  
  /**
   * The constructor is private, so instances are made here or through get.
   */
  public static View.OnClickListener create(SampleCoverVideo video) {
    return new SampleCoverVideoInitClickListener2(video);
  }
  
  @Override
  public void onClick(View view) {
    video.initClick2(view);
  }
}
