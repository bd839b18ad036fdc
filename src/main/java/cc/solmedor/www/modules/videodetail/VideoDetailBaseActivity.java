/*
 * Provides Hilt member injection for VideoDetailActivity. The constructor adds a
 * VideoDetailInjector, whose context-available callback runs inject(). inject() asks the lazily
 * built component manager for the activity component and injects through
 * VideoDetailInjectorComponent. The manager is created under double-checked locking, and the
 * default ViewModel factory is wrapped with Hilt's activity factory.
 */
package cc.solmedor.www.modules.videodetail;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class VideoDetailBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
    extends BaseBindingActivity<VM, DB> implements GeneratedComponentManager<Object> {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  VideoDetailBaseActivity() {
    addOnContextAvailableListener(new VideoDetailInjector(this));
  }

  @Override
  public final Object generatedComponent() {
    if (hiltComponentManager == null) {
      synchronized (componentLock) {
        if (hiltComponentManager == null) {
          hiltComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return hiltComponentManager.generatedComponent();
  }

  protected void inject() {
    // The flag makes injection happen once however often the callback fires. The cast throws for
    // any subclass other than VideoDetailActivity.
    if (!injected) {
      injected = true;
      ((VideoDetailInjectorComponent) this.generatedComponent()).injectVideoDetailActivity((VideoDetailActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
