/*
 * Draws one VideoRecommendDataModel as a card inflated from video_card_item, setting the name and
 * remarks texts and passing the poster address to ImageLoader. The recommend tab's last-watched
 * card inflates the same layout and ids, and the category page's item presenter delegates straight
 * to this class.
 */
package presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import cc.solmedor.www.R
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import image.ImageLoader

/** A video card: poster, name and remarks; its row's listener handles the click. */
class VideoPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_card_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Any other item type makes this cast throw, so only video models may reach this
        // presenter.
        val video = item as VideoRecommendDataModel
        val view = viewHolder.view
        view.findViewById<TextView>(R.id.video_name).text = video.vod_name
        view.findViewById<TextView>(R.id.video_remarks).text = video.vod_remarks
        ImageLoader.loadUrl(view.findViewById<ImageView>(R.id.video_pic), video.vod_pic)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
