/*
 * Connects the settings screen to Hilt. A context-available callback registered in the constructor
 * runs injectOnce. injectOnce casts the lazily created component to SettingsComponent and injects
 * the activity. getDefaultViewModelProviderFactory wraps the inherited factory with Hilt's
 * activity factory.
 */
package cc.solmedor.www.modules.settings;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SettingsBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseBindingActivity<VM, DB> implements GeneratedComponentManager<Object> {
  SettingsBaseActivity() {
    super();
    addOnContextAvailableListener(new SettingsContextCallback(this));
  }

  private final Object componentLock = new Object();

  private volatile ActivityComponentManager componentManager;

  /**
   * Creates the manager at most once per activity; the volatile field and the second check under
   * the lock keep two threads from each creating one.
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
   * The flag stops repeated callbacks from injecting twice, and the cast requires the concrete
   * class to be SettingsActivity.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((SettingsComponent) generatedComponent()).injectSettingsActivity((SettingsActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
