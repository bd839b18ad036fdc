package cc.solmedor.www.modules.settings;

/**
 * Injection entry point that the base activity casts its generated component to.
 */
public interface SettingsComponent {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
