package cc.solmedor.www.modules.start;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.F_2;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import y3.b_2;

/**
 * Base for the start advert screen that lazily builds its component manager and injects the
 * activity once.
 */
public abstract class StartAdvertBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
    extends BaseBindingActivity<VM, DB> implements b_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  StartAdvertBaseActivity() {
    q(new StartAdvertInjector(this));
  }

  @Override
  public final Object e() {
    // Double-checked locking over a volatile field ensures that only one manager is ever created.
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
   * The injected flag guards against repeat injection; the cast requires a StartAdvertActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((StartAdvertInjectorComponent) this.e()).injectStartAdvertActivity((StartAdvertActivity) this);
    }
  }

  @Override
  public F_2.b_2 g() {
    return w3.a_2.a(this, super.g());
  }
}
