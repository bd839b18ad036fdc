package cc.solmedor.www.modules.splash;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.F_2;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import y3.b_2;

/**
 * Base for the splash screen that lazily builds its component manager and injects the activity
 * once.
 */
public abstract class SplashBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
    extends BaseBindingActivity<VM, DB> implements b_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SplashBaseActivity() {
    q(new SplashInjector(this));
  }

  @Override
  public final Object e() {
    // Double-checked locking: the field is volatile, so at most one manager is created even under
    // concurrent calls.
    if (hiltComponentManager == null) {
      synchronized (componentLock) {
        if (hiltComponentManager == null) {
          hiltComponentManager = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return hiltComponentManager.e();
  }

  /**
   * The injected flag makes repeat calls do nothing, and the cast requires this instance to be a
   * SplashActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SplashInjectorComponent) this.e()).injectSplashActivity((SplashActivity) this);
    }
  }

  @Override
  public F_2.b_2 g() {
    return w3.a_2.a(this, super.g());
  }
}
