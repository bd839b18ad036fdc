package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.F_2;

import cc.solmedor.www.lib.base.BaseViewModel;

import base.BaseDialogFragment;

import dagger.hilt.android.internal.managers.g_2;

public abstract class BaseHiltFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseDialogFragment<VM, DB> implements y3.b_2 {
    private boolean contextInitialized;
    /**
     * Volatile so the double-checked creation in e() publishes a fully built manager to other
     * threads.
     */
    private volatile g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injectionDone = false;

    // Creates the component manager once, using double-checked locking.
    @Override
    public final Object e() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new g_2(this);
                }
            }
        }
        return this.componentManager.e();
    }

    @Override
    public Context l() {
        // Before attach there is no base context, so null is returned instead of building a
        // wrapper around null.
        if (super.l() == null && !this.contextInitialized) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public F_2.b_2 g() {
        return w3.a_2.b(this, super.g());
    }

    private ContextWrapper contextWrapper;

    private void initContextWrapper() {
        // Built only once; later calls reuse the first wrapper even if super.l() changes.
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.l(), this);
            this.contextInitialized = t3.a_2.a(super.l());
        }
    }

    @Override
    public LayoutInflater Q(Bundle bundle) {
        LayoutInflater inflater = super.Q(bundle);
        return LayoutInflater.from(g_2.c(inflater, this));
    }

    @Override
    public void J(Activity activity) {
        super.J(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Re-attaching to a different Activity fails this check, because the wrapper still holds
        // the first one.
        O2.e_2.c(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void K(Context context) {
        super.K(context);
        initContextWrapper();
        injectIfNeeded();
    }

    protected void injectIfNeeded() {
        // The flag is set before injecting, so the two attach callbacks inject at most once.
        if (!this.injectionDone) {
            this.injectionDone = true;
            ((ActivityInjector) e()).inject((ListPageFragment) this);
        }
    }
}
