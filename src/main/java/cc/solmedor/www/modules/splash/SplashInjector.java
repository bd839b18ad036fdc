/*
 * Context-available listener that triggers the splash base activity's one-time injection as soon
 * as the activity has a context.
 */
package cc.solmedor.www.modules.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class SplashInjector implements OnContextAvailableListener {
  final SplashBaseActivity activity;

  SplashInjector(SplashBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.inject();
  }
}
