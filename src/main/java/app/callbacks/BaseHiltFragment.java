/*
 * Base fragment that performs Hilt field injection itself. It lazily builds a
 * FragmentComponentManager and hands out a component-aware ContextWrapper from getContext and from
 * the layout inflater. It also routes view models through Hilt's factory. On attach,
 * initContextWrapper runs before injectIfNeeded, which casts the generated component to
 * ActivityInjector and injects once.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import cc.solmedor.www.lib.base.BaseViewModel;

import app.base.BaseVmFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseHiltFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseVmFragment<VM, DB> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Copied from the FragmentGetContextFix flag when the wrapper is built; when true, getContext
     * keeps returning the wrapper even after super.getContext() becomes null.
     */
    private boolean contextInitialized;
    /**
     * Volatile so the double-checked creation in generatedComponent() publishes a fully built manager to other
     * threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards injectIfNeeded so that the two onAttach overloads together inject at most once per
     * instance.
     */
    private boolean injectionDone = false;

    // Creates the component manager once, using double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach both conditions hold, so callers get null rather than a wrapper
        // built on a null base context.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private ContextWrapper contextWrapper;

    private void initContextWrapper() {
        // Built only once; later calls reuse the first wrapper even if super.getContext() changes.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wrapping the inflater's context lets views inflated by this fragment reach the
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a wrapper already exists for a different activity, so a fragment re-attached
        // to a new activity is rejected instead of keeping the old activity's wrapper.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    protected void injectIfNeeded() {
        if (!this.injectionDone) {
            // Set before the call, so a throwing inject is not retried; the inject method accepts
            // a ListPageFragment, so the instance must be one.
            this.injectionDone = true;
            ((ActivityInjector) generatedComponent()).inject((ListPageFragment) this);
        }
    }
}
