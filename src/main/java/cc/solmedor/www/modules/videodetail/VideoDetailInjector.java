/*
 * Listener that starts the video detail base activity's one-time Hilt injection once the activity
 * has a context.
 */
package cc.solmedor.www.modules.videodetail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class VideoDetailInjector implements OnContextAvailableListener {
  final VideoDetailBaseActivity activity;

  VideoDetailInjector(VideoDetailBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.inject();
  }
}
