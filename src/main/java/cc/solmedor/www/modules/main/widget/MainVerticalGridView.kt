package cc.solmedor.www.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView
import cc.solmedor.www.modules.main.MainActivity

/** The main screen's tab grid. */
class MainVerticalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VerticalGridView(context, attrs) {

    /** A tab was clicked: its page takes the focus. */
    fun onChildClicked() {
        (context as? MainActivity)?.focusPage()
    }
}
