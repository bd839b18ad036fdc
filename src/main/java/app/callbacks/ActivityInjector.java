package app.callbacks;

/**
 * Implemented by the component that e() returns; injectIfNeeded casts to it.
 */
public interface ActivityInjector {
    void inject(ListPageFragment baseHiltFragment);
}
