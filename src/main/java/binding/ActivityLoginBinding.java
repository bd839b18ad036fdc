/*
 * Looks up the login layout's two text inputs and two buttons by id once, in the private
 * constructor; bind(View) is the only way to build one.
 */
package binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

/**
 * Binding of activity_login.xml, written by hand in the shape of a generated binding class.
 */
public final class ActivityLoginBinding extends ViewDataBinding {
    public final EditText accountInput;
    public final EditText passwordInput;
    public final View loginButton;
    public final View registerButton;

    private ActivityLoginBinding(View root) {
        super(root);
        this.accountInput = root.findViewById(R.id.account_input);
        this.passwordInput = root.findViewById(R.id.password_input);
        this.loginButton = root.findViewById(R.id.login_button);
        this.registerButton = root.findViewById(R.id.register_button);
    }

    /**
     * BindingTypes.bind finds this method through reflection by its name and a single View
     * parameter, so both must stay as they are.
     */
    public static ActivityLoginBinding bind(View root) {
        return new ActivityLoginBinding(root);
    }
}
