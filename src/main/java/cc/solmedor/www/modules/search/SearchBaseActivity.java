/*
 * Connects the search screen to a Hilt activity component. The constructor registers a
 * context-available callback, and that callback runs injectOnce. injectOnce gets the lazily built
 * component and injects the activity through the SearchComponent entry point. The default
 * ViewModel factory is wrapped with Hilt's activity factory.
 */
package cc.solmedor.www.modules.search;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SearchBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseBindingActivity<VM, DB> implements GeneratedComponentManager<Object> {
  SearchBaseActivity() {
    super();
    addOnContextAvailableListener(new SearchContextCallback(this));
  }

  private final Object componentLock = new Object();

  private volatile ActivityComponentManager componentManager;

  /**
   * Double-checked locking: the volatile read lets callers skip the lock once the manager exists,
   * and the second check under the lock stops two threads from creating two managers.
   */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  private boolean injected = false;

  /**
   * The flag keeps repeated context callbacks from injecting twice, and the cast means only a
   * SearchActivity may extend this base.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((SearchComponent) generatedComponent()).injectSearchActivity((SearchActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
