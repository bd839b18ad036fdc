/*
 * Renders the account card of the mine page. It shows either the logged-in group with the user
 * name or the logged-out group with the login button. Each bind sets visibility from AppConfig,
 * then starts two collectors that rebind the holder whenever the login-state or login-fallback
 * flow emits. Those collectors run on the main dispatcher under a per-holder job. That job is a
 * child of the presenter's job and is cancelled on rebind and on unbind, so each holder has at
 * most one live pair of collectors.
 */
package app.mine2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.leanback.widget.Presenter
import app.account.AccountManager
import app.helper.AppConfig
import app.login.LoginLauncher
import app.user.UserDataHolder
import cc.solmedor.www.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MineUserInfoPresenter : Presenter(), CoroutineScope {
    /**
     * Taken from the first parent seen and reused for every later inflation.
     */
    private var context: Context? = null

    /**
     * Parent job for every holder's collectors launched here; cancelling it ends all of them.
     */
    private var scope: Job = Job()
    /**
     * The main dispatcher lets collector callbacks that change views run on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.mine_user_info_item, parent, false)
        // The click starts login with the clicked view's context, not the cached one.
        rootView.findViewById<View>(R.id.login_bt).setOnClickListener { LoginLauncher.startLogin(it.context) }

        return ViewHolder(rootView)
    }

    /**
     * 登录绑定信息
     */
    fun bindUserInfo(vh: ViewHolder) {
        // Exactly one of the two groups ends up visible; the name is read from the current account
        // only on the logged-in branch.
        if (AppConfig.isLoggedIn()) {
            vh.loginGroup.visibility = Group.VISIBLE
            vh.unloginGroup.visibility = Group.GONE
            vh.nameText.text = AccountManager.instance().currentUser().user_name
        } else {
            vh.unloginGroup.visibility = Group.VISIBLE
            vh.loginGroup.visibility = Group.GONE
        }
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val vh = viewHolder as ViewHolder
        vh.loginGroup.visibility = Group.GONE
        vh.unloginGroup.visibility = Group.GONE
        bindUserInfo(vh)
        // The holder's collectors from an earlier bind end before new ones start.
        vh.collectors.cancel()
        vh.collectors = Job(scope)

        //登录监听
        launch(vh.collectors) {
            UserDataHolder.userLoginStateFlow().collect(UserInfoStateCollector(this@MineUserInfoPresenter, vh))
        }
        //登录失效监听
        launch(vh.collectors) {
            UserDataHolder.userLoginFallbackStateFlow().collect(UserInfoFallbackCollector(this@MineUserInfoPresenter, vh))
        }
    }

    /**
     * This stops flow-driven updates for this holder; its views keep what they last showed.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        (viewHolder as ViewHolder).collectors.cancel()
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val loginGroup: Group = view.findViewById(R.id.user_info_login_group)

        val unloginGroup: Group = view.findViewById(R.id.user_info_unlogin_group)
        val unloginImage: View = view.findViewById(R.id.login_bt)

        val nameText: TextView = view.findViewById(R.id.user_info_name)

        /** Parent of the two collectors started by the latest bind. */
        var collectors: Job = Job()

    }
}
