/*
 * Fetches the top notice through RequestRunner and shows it in a NoticeDialog on this activity's
 * fragment manager. The dialog appears only when the response reports success and carries non-null
 * data.
 */
package notice.helper

import network.ApiClient
import app.notice.NoticeDialog
import androidx.fragment.app.FragmentActivity
import cc.solmedor.www.model.common.BaseResponse
import cc.solmedor.www.model.notice.NoticeModel
import network.RequestRunner

suspend fun FragmentActivity.openTopNoticeDialog() {
  val noticeResponse: BaseResponse<NoticeModel> = RequestRunner.request {
    ApiClient.apiService().getTopNotice()
  }
  if (noticeResponse.isSuccess() && noticeResponse.data != null) {
    val dialog = NoticeDialog(noticeResponse.data!!, this)
    dialog.show(supportFragmentManager, NoticeDialog::class.java.name)
  }
}
