/*
 * Draws one AdvertModel as a card inflated from advert_card_item. Binding sets the name text and
 * passes the image view and the advert's content to ImageLoader, and unbinding releases nothing.
 */
package presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import cc.solmedor.www.R
import cc.solmedor.www.model.common.AdvertModel
import image.ImageLoader

/** An advert card: its image and name; its row's listener handles the click. */
class AdvertPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.advert_card_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // The cast throws for any item that is not an AdvertModel, so the row's selector must send
        // only adverts here.
        val advert = item as AdvertModel
        viewHolder.view.findViewById<TextView>(R.id.advert_name).text = advert.name
        ImageLoader.loadUrl(viewHolder.view.findViewById<ImageView>(R.id.advert_pic), advert.content)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
