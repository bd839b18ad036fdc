/*
 * Hilt entry point on the activity component used to inject StartAdvertActivity's members.
 */
package cc.solmedor.www.modules.start;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface StartAdvertInjectorComponent {
  void injectStartAdvertActivity(StartAdvertActivity activity);
}
