/*
 * Looks up the settings layout's clear-cache, account and more buttons and its version text by id
 * once, when bind(View) builds it.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

/**
 * Binding of settings.xml, written by hand in the shape of a generated binding class.
 */
public final class SettingsBinding extends ViewDataBinding {
    public final View clearCacheButton;
    public final TextView versionText;
    public final View accountButton;
    public final View moreButton;

    private SettingsBinding(View root) {
        super(root);
        this.clearCacheButton = root.findViewById(R.id.clear_cache_button);
        // Of the four fields only versionText is typed TextView; the buttons are plain Views, so
        // only View methods reach them through this binding.
        this.versionText = root.findViewById(R.id.version_text);
        this.accountButton = root.findViewById(R.id.account_button);
        this.moreButton = root.findViewById(R.id.more_button);
    }

    public static SettingsBinding bind(View root) {
        return new SettingsBinding(root);
    }
}
