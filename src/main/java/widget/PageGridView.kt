/*
 * A leanback vertical grid that passes its selection, scroll and attach events to one
 * GridFocusListener. When the remote's up key is pressed on the first position, or with nothing
 * selected, it gives focus to a separately set main view instead of moving inside the grid.
 * setMainView and setFocusListener each keep a single reference. Until they are called, up behaves
 * as usual and events go nowhere. Scroll events report scrollOffset, which is measured from the
 * first row's view while that row is laid out.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

/** The grid of a main-screen page: up from its first row gives the focus back to the main view. */
class PageGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VerticalGridView(context, attrs) {
    private var mainView: View? = null
    private var focusListener: GridFocusListener? = null

    init {
        // The first callback fires as soon as the selection changes and the second after the grid
        // has moved the row into place, so a listener gets both the early and the settled
        // position.
        setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                focusListener?.onPositionSelected(position)
            }

            override fun onChildViewHolderSelectedAndPositioned(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                focusListener?.onPositionChanged(position)
            }
        })
    }

    fun setMainView(view: View) {
        mainView = view
    }

    fun setFocusListener(listener: GridFocusListener) {
        focusListener = listener
    }

    /** How far the content is scrolled past its first row's top; 0 while that row is selected but not laid out yet. */
    fun scrollOffset(): Int {
        // With row 0 recycled off screen, a selection past it means the content has scrolled at
        // least a screen, so the grid height is returned; for example, selection 5 with row 0 gone
        // gives height.
        val first = findViewHolderForAdapterPosition(0)?.itemView ?: return if (selectedPosition <= 0) 0 else height
        return paddingTop - first.top
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        focusListener?.onAttachedToGrid()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        focusListener?.onScrolled(scrollOffset())
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val main = mainView
        // Only the key-down is taken, so the key-up still reaches super; selectedPosition is -1
        // when nothing is selected, which the <= 0 test also covers.
        if (main != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition <= 0) {
            main.requestFocus()
            focusListener?.onFocusLost()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
