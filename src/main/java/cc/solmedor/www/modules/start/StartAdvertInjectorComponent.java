package cc.solmedor.www.modules.start;

/**
 * Injection entry point for the start advert screen, called once from its base activity.
 */
public interface StartAdvertInjectorComponent {
  void injectStartAdvertActivity(StartAdvertActivity activity);
}
