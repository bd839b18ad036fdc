package cc.solmedor.www.modules.search

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import navigation.NavigationHandler

/** The search grid's edges: down from the keyboard's last line goes into the row under it. */
class SearchNavigation(private val activity: SearchActivity) : NavigationHandler {
    override fun onExit() = activity.finish()

    // nothing lies beside the rows: the grid keeps the focus where it is
    override fun onLeftEdge(position: Int) {}

    override fun onRightEdge(position: Int) {}

    override fun onMoveDown(position: Int) {
        // Position 0 is the keyboard. Without its view there is nothing to search from.
        val keyboard = activity.binding.searchGrid.layoutManager?.findViewByPosition(0) as? ViewGroup ?: return
        // This holds only when no view in the keyboard lies below the focused key, that is, when
        // the focus is on the last line.
        if (position == 0 && FocusFinder.getInstance().findNextFocus(keyboard, keyboard.findFocus(), View.FOCUS_DOWN) == null) {
            activity.viewModel.focusBelow()
        }
    }
}
