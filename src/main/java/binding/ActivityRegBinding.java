/*
 * Looks up the register layout's account, password and activation-code inputs and its button by id
 * once, when bind(View) builds it.
 */
package binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cc.solmedor.www.R;

/**
 * Binding of activity_reg.xml, written by hand in the shape of a generated binding class.
 */
public final class ActivityRegBinding extends ViewDataBinding {
    public final EditText accountInput;
    public final EditText passwordInput;
    public final EditText activeCodeInput;
    public final View registerButton;

    private ActivityRegBinding(View root) {
        super(root);
        this.accountInput = root.findViewById(R.id.account_input);
        this.passwordInput = root.findViewById(R.id.password_input);
        this.activeCodeInput = root.findViewById(R.id.active_code_input);
        this.registerButton = root.findViewById(R.id.register_button);
    }

    /**
     * It is static so that BindingTypes.bind can invoke it through reflection with a null
     * receiver; its name and View parameter must stay.
     */
    public static ActivityRegBinding bind(View root) {
        return new ActivityRegBinding(root);
    }
}
