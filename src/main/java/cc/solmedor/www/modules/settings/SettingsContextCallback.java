/*
 * Calls injectOnce on its activity once a context is available, which starts the activity's
 * one-time Hilt injection.
 */
package cc.solmedor.www.modules.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class SettingsContextCallback implements OnContextAvailableListener {
  SettingsContextCallback(SettingsBaseActivity activity) {
    this.activity = activity;
  }

  final SettingsBaseActivity activity;

  @Override
  public void onContextAvailable(Context context) {
    activity.injectOnce();
  }
}
