/*
 * Binds the video detail screen and one page of the full-screen bottom panel. VideoDetailBinding
 * resolves its seven views with requireViewById at bind, so a missing id fails at once.
 * PlayerFullBottomPageBinding takes the root itself as its grid.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.HorizontalGridView
import cc.solmedor.www.R
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerErrorView
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerLoadingView
import cc.solmedor.www.modules.videodetail.normal.widget.VideoDetailVerticalGridView

/** Binding of activity_video_detail.xml, written by hand in the shape of a generated binding class. */
class VideoDetailBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * Each declared type acts as a cast: a view of another type under this id makes bind throw
     * ClassCastException.
     */
    val content: LinearLayout = root.requireViewById(R.id.detail_content)
    val title: TextView = root.requireViewById(R.id.detail_title)
    val playerColumn: FrameLayout = root.requireViewById(R.id.detail_player_column)
    val rightAction: FrameLayout = root.requireViewById(R.id.detail_right_action)
    val rows: VideoDetailVerticalGridView = root.requireViewById(R.id.detail_rows)
    val loading: PlayerLoadingView = root.requireViewById(R.id.detail_loading)
    val error: PlayerErrorView = root.requireViewById(R.id.detail_error)

    companion object {
        @JvmStatic
        fun bind(root: View) = VideoDetailBinding(root)
    }
}

/** Binding of player_full_bottom_page.xml, a page of the full-screen bottom panel. */
class PlayerFullBottomPageBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * The cast assumes the page layout's root is a HorizontalGridView; any other root throws
     * ClassCastException when bind runs.
     */
    val grid = root as HorizontalGridView

    companion object {
        @JvmStatic
        fun bind(root: View) = PlayerFullBottomPageBinding(root)
    }
}
