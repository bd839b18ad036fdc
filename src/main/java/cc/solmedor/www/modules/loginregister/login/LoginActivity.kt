/*
 * Inflates the login layout, hands the login and register buttons to their click handlers and puts
 * the focus on the account field. A coroutine in the activity's lifecycle scope then waits on the
 * user login state flow and closes the screen at its first true value, so the wait stops when the
 * activity's lifecycle ends.
 */
package cc.solmedor.www.modules.loginregister.login

import androidx.lifecycle.lifecycleScope
import app.dialog.ClickDispatcher
import app.dialog.MultiClickListener
import app.helper.ViewClickHandler
import app.ui.button.ButtonClickHandler
import app.user.UserDataHolder
import base.BaseBindingActivity
import base.LayoutConfig
import binding.ActivityLoginBinding
import cc.solmedor.www.R
import cc.solmedor.www.modules.loginregister.login.vm.LoginVm
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The login screen: account and password; it closes once the user is logged in, here or by registering.
 */
class LoginActivity : BaseBindingActivity<LoginVm, ActivityLoginBinding>() {
    override fun createLayoutConfig() = LayoutConfig(R.layout.activity_login)

    override fun setupViews() {
        binding.loginButton.setOnClickListener(MultiClickListener(ButtonClickHandler(this), 6))
        binding.registerButton.setOnClickListener(ClickDispatcher(ViewClickHandler(this), 3))
        binding.accountInput.requestFocus()
        lifecycleScope.launch {
            // first { it } skips every false value and suspends until a true one arrives.
            UserDataHolder.userLoginStateFlow().first { it }
            finish()
        }
    }
}
