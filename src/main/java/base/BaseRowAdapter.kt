package base

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter

/**
 * Picks the presenter of an item by its class; the items of the rows, of no class of their own here,
 * are drawn by the rows' item presenter.
 */
open class BaseRowAdapter : PresenterSelector() {
    /**
     * Keyed by exact class: a subclass of a registered class is not matched and falls to the item
     * presenter.
     */
    private val presenters = LinkedHashMap<Class<*>, Presenter>()
    private var itemPresenter: Presenter? = null

    fun addPresenter(itemClass: Class<*>, presenter: Presenter) {
        presenters[itemClass] = presenter
    }

    fun addRowPresenter(rowClass: Class<*>, rowPresenter: RowPresenter, itemPresenterClass: Class<out Presenter>) {
        presenters[rowClass] = rowPresenter
        // Each call replaces the item presenter, so the last row added decides it; the class needs
        // a no-argument constructor.
        itemPresenter = itemPresenterClass.getDeclaredConstructor().newInstance()
    }

    /**
     * A null or unregistered item gets the item presenter; before any addRowPresenter call this
     * throws NullPointerException.
     */
    override fun getPresenter(item: Any?): Presenter = item?.let { presenters[it.javaClass] } ?: itemPresenter!!
}
