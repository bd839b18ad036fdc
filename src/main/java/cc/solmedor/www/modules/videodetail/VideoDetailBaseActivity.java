package cc.solmedor.www.modules.videodetail;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.F_2;

import base.BaseBindingActivity;

import cc.solmedor.www.lib.base.BaseViewModel;

import y3.b_2;

/**
 * Base for the video detail screen that lazily builds its component manager and injects the
 * activity once.
 */
public abstract class VideoDetailBaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
    extends BaseBindingActivity<VM, DB> implements b_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  VideoDetailBaseActivity() {
    q(new VideoDetailInjector(this));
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
   * The injected flag guards against repeat injection; the cast requires a VideoDetailActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((VideoDetailInjectorComponent) this.e()).injectVideoDetailActivity((VideoDetailActivity) this);
    }
  }

  @Override
  public F_2.b_2 g() {
    return w3.a_2.a(this, super.g());
  }
}
