/*
 * Forwards each click, with the clicked view, to initClick3 of the SampleCoverVideo it holds.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.view.View;

final class SampleCoverVideoInitClickListener3 implements View.OnClickListener {
  private final SampleCoverVideo video;
  
  private SampleCoverVideoInitClickListener3(SampleCoverVideo video) {
    this.video = video;
  }
  
  private static View.OnClickListener get(SampleCoverVideo video) {
    return new SampleCoverVideoInitClickListener3(video);
  }
  
  /**
   * The constructor is private, so instances are made here or through get.
   */
  public static View.OnClickListener create(SampleCoverVideo video) {
    return new SampleCoverVideoInitClickListener3(video);
  }
  
  @Override
  public void onClick(View view) {
    video.initClick3(view);
  }
}
