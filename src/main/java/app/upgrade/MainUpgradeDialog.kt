/*
 * Variant of the upgrade dialog that, after the parent's normal dismissal handling, fetches
 * notices through NoticeHelper in a coroutine on the host activity's lifecycle scope.
 */
package app.upgrade

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cc.solmedor.www.model.upgrade.VersionModel
import kotlinx.coroutines.launch
import notice.NoticeHelper

class MainUpgradeDialog(

    versionModel: VersionModel,
    activity: FragmentActivity

) : UpgradeDialog(versionModel, activity) {

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)

        hostActivity.lifecycleScope.launch {
            NoticeHelper.fetchNotice(hostActivity)
        }
    }

}
