/*
 * Hilt entry point in the activity component that gives SettingsBaseActivity the method it uses to
 * inject the settings activity.
 */
package cc.solmedor.www.modules.settings;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsComponent {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
