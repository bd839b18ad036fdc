/*
 * Settings screen that focuses the clear-cache button, shows the version name read from the
 * package manager, and attaches click listeners to the clear-cache, account and more buttons.
 */
package cc.solmedor.www.modules.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import base.LayoutConfig;

import binding.SettingsBinding;

import app.dialog.MultiClickListener;

import cc.solmedor.www.modules.settings.vm.SettingsVm;

public final class SettingsActivity extends SettingsBaseActivity<SettingsVm, SettingsBinding> {
  @Override
  protected LayoutConfig createLayoutConfig() {
    return new LayoutConfig(2131493118);
  }

  @Override
  public void setupViews() {
    // getPackageInfo declares the checked NameNotFoundException, and the catch sends it on through
    // rethrow, so setupViews needs no throws clause.
    try {
      getBinding().clearCacheButton.requestFocus();
      PackageManager packageManager = getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
      getBinding().versionText.setText("当前版本：v" + packageInfo.versionName);
      getBinding().clearCacheButton.setOnClickListener(new SettingsCacheClickListener(this, 0));
      getBinding().accountButton.setOnClickListener(new SettingsClickListener(this, 0));
      getBinding().moreButton.setOnClickListener(new MultiClickListener(this, 7));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  // rethrows any throwable unchanged, checked or not
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets the throw pass as unchecked; the RuntimeException return type
    // lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
