/*
 * Starts the login screen as a new activity from the given context.
 */
package app.login

import android.content.Context
import android.content.Intent
import cc.solmedor.www.modules.loginregister.login.LoginActivity

object LoginLauncher {
    @JvmStatic
    fun startLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
