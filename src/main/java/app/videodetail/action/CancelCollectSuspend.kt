/*
 * Shows a loading indicator, posts the current vod_id to the cancel-collect endpoint, and hides
 * the indicator. On success it sets is_collect to 0 and switches the collect row to its empty
 * state; otherwise it shows a failure toast.
 */
package app.videodetail.action

import network.ApiClient
import network.RequestRunner
import util.ToastUtils
import cc.solmedor.www.R

/**
 * 取消收藏
 */
internal suspend fun VideoDetailRightActionPresenter.cancelCollect() {
    ToastUtils.showLoading(activity)
    val params = mutableMapOf<String, String>()
    params["vod_id"] = activity.vm.state.vodId.toString()
    val resp = RequestRunner.request {
        ApiClient.apiService().cancelCollect(params)
    }
    // Loading is hidden before the result is checked, so it closes on both outcomes.
    ToastUtils.hideLoading()
    if (resp.isSuccess()) {
        activity.vm.state.detail.is_collect = 0
        viewHolder.collectText.text = "收藏"
        viewHolder.collectIcon.setImageResource(R.drawable.ic_player_collect_empty)
    } else {
        ToastUtils.show("取消收藏失败")
    }
}
