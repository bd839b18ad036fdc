/*
 * Listener that, once the start-advert activity has a context, asks its base class to perform its
 * one-time Hilt injection.
 */
package cc.solmedor.www.modules.start;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class StartAdvertInjector implements OnContextAvailableListener {
  final StartAdvertBaseActivity activity;

  StartAdvertInjector(StartAdvertBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.inject();
  }
}
