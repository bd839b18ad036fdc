package app.callbacks;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Implemented by the component that generatedComponent() returns; injectIfNeeded casts to it.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ActivityInjector {
    void inject(ListPageFragment baseHiltFragment);
}
