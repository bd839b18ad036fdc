/*
 * Reads the three fields from the register screen's binding when clicked and passes them to the
 * view model's register. The account and activation code are trimmed, but the password is passed
 * as typed, so spaces in it count.
 */
package app.ui.action;

import android.view.View;

import binding.ActivityRegBinding;
import cc.solmedor.www.modules.loginregister.reg.RegActivity;

/**
 * The register screen's action: registers with the account, password and activation code typed.
 */
public final class DialogActionHandler {
    private final RegActivity activity;

    public DialogActionHandler(RegActivity activity) {
        this.activity = activity;
    }

    public static void onDialogAction(DialogActionHandler handler, View view) {
        ActivityRegBinding binding = handler.activity.getBinding();
        handler.activity.getViewModel().register(binding.accountInput.getText().toString().trim(),
                binding.passwordInput.getText().toString(), binding.activeCodeInput.getText().toString().trim());
    }
}
