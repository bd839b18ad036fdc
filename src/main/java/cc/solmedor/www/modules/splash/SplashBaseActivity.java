/*
 * Wires Hilt member injection into SplashActivity. The constructor registers a SplashInjector,
 * which calls inject() once the activity has a context. inject() then fetches the activity
 * component and injects through SplashInjectorComponent. generatedComponent() builds the component
 * manager lazily under double-checked locking, and the default ViewModel factory is wrapped so
 * Hilt can supply view models.
 */
package cc.solmedor.www.modules.splash;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SplashBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
    extends BaseBindingActivity<VM, DB> implements GeneratedComponentManager<Object> {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SplashBaseActivity() {
    addOnContextAvailableListener(new SplashInjector(this));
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
    // The flag turns repeated context callbacks into a single injection. The cast means any
    // subclass other than SplashActivity fails here with ClassCastException.
    if (!injected) {
      injected = true;
      ((SplashInjectorComponent) this.generatedComponent()).injectSplashActivity((SplashActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
