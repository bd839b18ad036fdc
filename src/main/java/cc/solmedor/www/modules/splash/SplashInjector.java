package cc.solmedor.www.modules.splash;

import android.content.Context;

import c.b_2;

/**
 * Callback registered from the base activity's constructor that triggers injection when its method
 * runs.
 */
class SplashInjector implements b_2 {
  final SplashBaseActivity activity;

  SplashInjector(SplashBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    activity.inject();
  }
}
