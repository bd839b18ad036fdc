package cc.solmedor.www.modules.videodetail;

/**
 * Injection entry point for the video detail screen, called once from its base activity.
 */
public interface VideoDetailInjectorComponent {
  void injectVideoDetailActivity(VideoDetailActivity activity);
}
