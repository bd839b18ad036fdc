package cc.solmedor.www.modules.start;

import android.content.Context;

import c.b_2;

/**
 * Callback that runs the advert activity's one-time injection when its method is invoked.
 */
class StartAdvertInjector implements b_2 {
  final StartAdvertBaseActivity activity;

  StartAdvertInjector(StartAdvertBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    activity.inject();
  }
}
