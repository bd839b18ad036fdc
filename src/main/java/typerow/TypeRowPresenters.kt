/*
 * Row presenters for the category page. Filter rows send item clicks through a
 * ClickCallbackDispatcher to the static onItemEvent, which records the new choice in TypeVm and
 * rebinds that row. Video rows reuse ChannelHost with its header removed.
 */
package typerow

import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import app.callbacks.ClickCallbackDispatcher
import cc.solmedor.www.model.type.TypeFilterDataModel
import cc.solmedor.www.modules.type.vm.TypeVm
import channel.ChannelHost
import typepage.TypeFragment

/** A filter row of the category page: choosing a value reloads the videos and marks the value. */
class TypeFilterPresenter(private val typeVm: TypeVm, private val typeFragment: TypeFragment) : ListRowPresenter() {
    init {
        headerPresenter = null
        // Filter rows have no header, and unselected rows are not dimmed.
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder =
        super.createRowViewHolder(parent).also { it.onItemViewClickedListener = ClickCallbackDispatcher(this, 0) }

    companion object {
        @JvmStatic
        fun onItemEvent(presenter: TypeFilterPresenter, itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
            // Non-filter items such as the group's heading are ignored, as are clicks on the value
            // already chosen, so those clicks start no reload.
            if (item !is TypeFilterDataModel || presenter.typeVm.isChosen(item.key, item.value)) return
            presenter.typeVm.choose(presenter.typeFragment.typeId, item.key, item.value)
            val values = (row as ListRow).adapter as ArrayObjectAdapter
            // Rebinding the whole row lets each value's presenter mark itself again, so the old
            // choice loses its mark and the new one gains it.
            values.notifyArrayItemRangeChanged(0, values.size())
        }
    }
}

/** A row of the category page's videos. */
class TypeRowPresenter : ChannelHost() {
    init {
        headerPresenter = null
    }
}
