/*
 * Handles settings clicks by index. Index 0 opens an ItemClickHandler dialog when the user is
 * logged in and otherwise shows a toast. Any other index calls ToastUtils.showLoading, then
 * launches a SettingsBackgroundTask coroutine in the activity's lifecycle scope.
 */
package cc.solmedor.www.modules.settings;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import dialog.ItemClickHandler;

import app.helper.AppConfig;

import util.ToastUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public SettingsClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    public final int index;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The login state is checked on each click, not when the screen opens.
                if (!AppConfig.isLoggedIn()) {
                    ToastUtils.show("请先登录");
                    return;
                } else {
                    // The dialog class name serves as the fragment tag.
                    new ItemClickHandler().show(this.activity.getSupportFragmentManager(), ItemClickHandler.class.getName());
                    return;
                }
            default:
                ToastUtils.showLoading(this.activity);
                // The coroutine uses an empty context and default start in the lifecycle scope, so
                // it is cancelled when the activity is destroyed.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SettingsBackgroundTask(null));
                return;
        }
    }
}
