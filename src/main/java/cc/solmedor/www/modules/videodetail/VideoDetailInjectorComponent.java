/*
 * Hilt entry point on the activity component through which VideoDetailActivity's members are
 * injected.
 */
package cc.solmedor.www.modules.videodetail;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoDetailInjectorComponent {
  void injectVideoDetailActivity(VideoDetailActivity activity);
}
