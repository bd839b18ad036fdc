/*
 * Hides the presenter's progress bar, switching to the Main dispatcher so the view update happens
 * on the UI thread.
 */
package app.videodetail.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoHideProcessBarTimer(
    private val presenter: VideoDetailPlayerColumnPresenter
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            presenter.hideProcessBar()
        }
    }
}
