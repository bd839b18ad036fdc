/*
 * Shows or hides the activation code field from the business config, hands the register button to
 * its click handler and focuses the account field. A coroutine in the activity's lifecycle scope
 * waits for the first true login state and then closes the screen, and that wait ends with the
 * activity's lifecycle.
 */
package cc.solmedor.www.modules.loginregister.reg

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.MultiClickListener
import app.helper.BusinessConfigHelper
import app.ui.action.DialogActionHandler
import app.user.UserDataHolder
import base.BaseBindingActivity
import base.LayoutConfig
import binding.ActivityRegBinding
import cc.solmedor.www.R
import cc.solmedor.www.modules.loginregister.reg.vm.RegVm
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The register screen: account, password and, when the app config asks for it, an activation code;
 * registering logs in and closes it.
 */
class RegActivity : BaseBindingActivity<RegVm, ActivityRegBinding>() {
    override fun createLayoutConfig() = LayoutConfig(R.layout.activity_reg)

    override fun setupViews() {
        // GONE takes the field out of the layout, so no empty gap is left where it would sit.
        binding.activeCodeInput.visibility = if (BusinessConfigHelper.isActiveRegEnabled()) View.VISIBLE else View.GONE
        binding.registerButton.setOnClickListener(MultiClickListener(DialogActionHandler(this), 4))
        binding.accountInput.requestFocus()
        lifecycleScope.launch {
            // Suspends until the login state flow gives true, skipping false values.
            UserDataHolder.userLoginStateFlow().first { it }
            finish()
        }
    }
}
