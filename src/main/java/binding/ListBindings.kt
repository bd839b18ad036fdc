package binding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import cc.solmedor.www.R
import widget.PageGridView

/** Binding of activity_history_collection.xml, written by hand in the shape of a generated binding class. */
class ActivityHistoryCollectionBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * requireViewById throws at bind time when the id is missing, unlike the Java bindings'
     * findViewById.
     */
    val navGrid: HorizontalGridView = root.requireViewById(R.id.nav_grid)
    val pageContent: FrameLayout = root.requireViewById(R.id.page_content)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityHistoryCollectionBinding(root)
    }
}

/** Binding of fragment_list_page.xml, the history and collection pages. */
class FragmentListPageBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * The layout's root must itself be the VerticalGridView; any other root throws
     * ClassCastException here.
     */
    val listGrid = root as VerticalGridView

    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentListPageBinding(root)
    }
}

/** Binding of fragment_type.xml. */
class FragmentTypeBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * The root must be a PageGridView, or bind throws ClassCastException.
     */
    val typeGrid = root as PageGridView

    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentTypeBinding(root)
    }
}
