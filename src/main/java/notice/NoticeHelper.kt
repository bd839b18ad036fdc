package notice

import androidx.fragment.app.FragmentActivity
import notice.helper.openTopNoticeDialog

/**
 * A suspend call: run it from a coroutine, such as the activity's lifecycle scope.
 */
object NoticeHelper {
    /** Opens the server's top notice, if it gives one. */
    suspend fun fetchNotice(activity: FragmentActivity) = activity.openTopNoticeDialog()
}
