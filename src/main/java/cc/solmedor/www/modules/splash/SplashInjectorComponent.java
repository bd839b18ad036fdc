package cc.solmedor.www.modules.splash;

/**
 * Injection entry point for the splash screen, called once from the base activity.
 */
public interface SplashInjectorComponent {
  void injectSplashActivity(SplashActivity activity);
}
