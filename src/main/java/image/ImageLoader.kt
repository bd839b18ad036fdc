package image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import me.jessyan.autosize.utils.AutoSizeUtils
import java.io.File

/**
 * Loads the app's images into views with Glide.
 */
object ImageLoader {
    @JvmStatic
    fun loadFile(view: ImageView, file: File) {
        Glide.with(view).load(file).into(view)
    }

    @JvmStatic
    fun loadUrl(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    /** Loads the image cropped to width x height dp with corners of radius dp. */
    @JvmStatic
    fun loadRoundedImage(view: ImageView, url: String, radius: Float, width: Float, height: Float) {
        val context = view.context
        // Sizes are given in dp and turned into pixels by AutoSize. CenterCrop runs before
        // RoundedCorners so the corners are cut on the cropped image. The other order would round
        // corners that the crop then cuts away.
        Glide.with(view).load(url)
            .override(AutoSizeUtils.dp2px(context, width), AutoSizeUtils.dp2px(context, height))
            .transform(CenterCrop(), RoundedCorners(AutoSizeUtils.dp2px(context, radius)))
            .into(view)
    }
}
