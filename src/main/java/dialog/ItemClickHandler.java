/*
 * Fills the account dialog from AccountManager's current user: account name, nickname, member
 * status and invite code, each with a fixed label. It then gives the close button a
 * ClickDispatcher of kind 1 and moves focus to it.
 */
package dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountManager;
import app.base.BaseDialog;
import app.dialog.ClickDispatcher;
import cc.solmedor.www.R;
import cc.solmedor.www.model.common.UserInfo;

/**
 * The account dialog of the settings screen: the signed-in user's details and a close button.
 */
public final class ItemClickHandler extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account;
    }

    @Override
    protected void bindViews(FragmentActivity activity, View view) {
        // The member line multiplies user_end_time by 1000 before comparing it with
        // currentTimeMillis, so it is read as seconds. For example, an end time of 5000 becomes
        // 5000000 ms, and the user shows as a member only while that is later than now.
        UserInfo user = AccountManager.instance().currentUser();
        ((TextView) view.findViewById(R.id.account_name)).setText("账号：" + user.getUser_name());
        ((TextView) view.findViewById(R.id.account_nick_name)).setText("昵称：" + user.getUser_nick_name());
        ((TextView) view.findViewById(R.id.account_member)).setText(user.getUser_end_time() * 1000 > System.currentTimeMillis() ? "会员" : "普通用户");
        ((TextView) view.findViewById(R.id.account_invite_code)).setText("邀请码：" + user.getInvite_code());
        View close = view.findViewById(R.id.account_close);
        close.setOnClickListener(new ClickDispatcher(this, 1));
        // The dialog opens with the close button focused, so remote-key navigation starts there.
        close.requestFocus();
    }
}
