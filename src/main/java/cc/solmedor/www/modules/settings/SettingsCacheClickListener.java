/*
 * Clears the app cache in two steps chosen by index. Index 0 opens a confirm dialog and passes it
 * a second instance with index 1 as its listener. Index 1 deletes every entry under the cache
 * directory, deletes the cache held by CacheStore, and shows a success toast.
 */
package cc.solmedor.www.modules.settings;

import android.view.View;

import app.dialog.ConfirmDialog;

import appdata.CacheStore;

import util.ToastUtils;

import java.io.File;

import kotlin.io.FilesKt;

public final class SettingsCacheClickListener implements View.OnClickListener {
    public SettingsCacheClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    public final int index;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ConfirmDialog.Companion.show$default(ConfirmDialog.Companion, this.activity, "正在清理APP缓存", false, "点错了", "确定", null, new SettingsCacheClickListener(this.activity, 1), 36);
                return;
            default:
                File[] files = this.activity.getCacheDir().listFiles();
                // listFiles returns null when the directory is missing or cannot be read; in that
                // case only the CacheStore cache is deleted.
                if (files != null) {
                    for (File file : files) {
                        // Each top-level entry is removed along with its contents, while the cache
                        // directory itself stays.
                        FilesKt.deleteRecursively(file);
                    }
                }
                CacheStore.INSTANCE.getCache().delete();
                ToastUtils.show("清理成功");
                return;
        }
    }
}
