/*
 * Turns each label item into the label layout, showing its name and marking it selected when its
 * index matches the matching index in the view model's state. The state is read at bind time, so
 * callers rebind the adapter to move the mark.
 */
package cc.solmedor.www.modules.videodetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import cc.solmedor.www.R
import cc.solmedor.www.model.videodetailnormal.SectionGroup
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VideoRateModel
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import cc.solmedor.www.modules.videodetail.vm.VideoDetailVm

/** A source, section, group or rate as a label, selected while it is the one in use; onClick where no row listener clicks. */
class LabelPresenter(private val vm: VideoDetailVm, private val onClick: ((Any) -> Unit)? = null) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val state = vm.state
        // Each type is checked against its own index, e.g. a SectionSource with index 2 is current
        // while state.sectionIndex is 2; unknown items show their toString and are never current.
        val (name, current) = when (item) {
            is SectionSource -> item.name to (item.index == state.sectionIndex)
            is SectionGroup -> item.name to (item.index == state.groupIndex)
            is VodUrlWithPlayer -> item.name to (item.index == state.playerIndex)
            is VideoRateModel -> item.name to (item.index == state.rateIndex)
            else -> item.toString() to false
        }
        (viewHolder.view as TextView).text = name
        viewHolder.view.isSelected = current
        // The listener is replaced at every bind so that it always gets the item now shown in this
        // view.
        onClick?.let { click -> viewHolder.view.setOnClickListener { click(item) } }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
