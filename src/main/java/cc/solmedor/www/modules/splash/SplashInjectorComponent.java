/*
 * Hilt entry point on the activity component through which SplashBaseActivity injects
 * SplashActivity's members.
 */
package cc.solmedor.www.modules.splash;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashInjectorComponent {
  void injectSplashActivity(SplashActivity activity);
}
