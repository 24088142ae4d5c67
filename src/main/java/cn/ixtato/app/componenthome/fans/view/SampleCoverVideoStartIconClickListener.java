/*
 * Forwards each click on the start icon, with the clicked view, to startIconClick of the
 * SampleCoverVideo it holds.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.view.View;

final class SampleCoverVideoStartIconClickListener implements View.OnClickListener {
  private final SampleCoverVideo video;

  private SampleCoverVideoStartIconClickListener(SampleCoverVideo video) {
    this.video = video;
  }

  private static View.OnClickListener get(SampleCoverVideo video) {
    return new SampleCoverVideoStartIconClickListener(video);
  }

  /**
   * The constructor is private, so instances are made here or through get.
   */
  public static View.OnClickListener create(SampleCoverVideo video) {
    return new SampleCoverVideoStartIconClickListener(video);
  }

  @Override
  public void onClick(View view) {
    video.startIconClick(view);
  }
}
