package cc.solmedor.www.modules.videodetail;

import android.content.Context;

import c.b_2;

/**
 * Callback that runs the video detail activity's one-time injection when its method is invoked.
 */
class VideoDetailInjector implements b_2 {
  final VideoDetailBaseActivity activity;

  VideoDetailInjector(VideoDetailBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    activity.inject();
  }
}
