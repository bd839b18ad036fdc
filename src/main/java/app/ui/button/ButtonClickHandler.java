package app.ui.button;

import android.view.View;

import binding.ActivityLoginBinding;
import cc.solmedor.www.modules.loginregister.login.LoginActivity;

/**
 * The login screen's login button: logs in with the account and password typed.
 */
public final class ButtonClickHandler {
    private final LoginActivity activity;

    public ButtonClickHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public static void onButtonClick(ButtonClickHandler handler, View view) {
        ActivityLoginBinding binding = handler.activity.getBinding();
        // The account is trimmed but the password is not, so spaces in it count.
        handler.activity.getViewModel().login(binding.accountInput.getText().toString().trim(), binding.passwordInput.getText().toString());
    }
}
