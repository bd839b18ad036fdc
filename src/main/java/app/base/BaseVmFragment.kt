package app.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BindingTypes
import base.LayoutConfig
import cc.solmedor.www.lib.base.BaseViewModel

/**
 * Base of the app's pages: inflates createLayout, binds it with the binding class and gets the view
 * model of the classes the page names, then lets the page set up its events. The host tells the page
 * when it is shown with setUserVisibleHint.
 */
abstract class BaseVmFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var binding: DB
    lateinit var viewModel: VM

    /**
     * Null while the fragment is not attached.
     */
    val hostActivity: Activity?
        get() = activity

    val isUserVisible: Boolean
        get() = @Suppress("DEPRECATION") userVisibleHint

    /**
     * True from onViewCreated until onDestroyView, the span in which binding, viewModel and the
     * page's views all exist.
     */
    var isViewReady = false
        private set

    abstract fun createLayout(): LayoutConfig

    open fun initEvent() {}

    /** Loads the page's data again. */
    open fun reloadData() {}

    open fun onUserVisibilityChanged(visible: Boolean) {}

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        onUserVisibilityChanged(isVisibleToUser)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(createLayout().layoutId, container, false)
        // Index 1 is the DB type argument of the page's class declaration.
        binding = BindingTypes.bind(BindingTypes.typeArgument(javaClass, 1), view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this)[BindingTypes.typeArgument(javaClass, 0) as Class<VM>]
        isViewReady = true
        // initEvent runs after viewModel is set and isViewReady is true, so pages may use both.
        initEvent()
    }

    override fun onDestroyView() {
        isViewReady = false
        super.onDestroyView()
    }
}
