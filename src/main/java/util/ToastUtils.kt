package util

import android.app.Activity
import android.app.Dialog
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Toasts, the loading dialog, and the time, size and text styles the screens show.
 */
object ToastUtils {
    /**
     * Holds at most one loading dialog. showLoading replaces it and hideLoading clears it.
     */
    private var loading: Dialog? = null

    @JvmStatic
    fun show(message: String?) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    /** Shows one loading dialog over the activity until hideLoading. */
    @JvmStatic
    fun showLoading(activity: Activity) {
        // Dismisses any earlier dialog first, so it is not left on screen with no reference to
        // close it.
        hideLoading()
        loading = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            // Back cannot close it; only hideLoading does.
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    /**
     * Milliseconds as hours:minutes:seconds of the day, so an epoch time reads as the clock time (UTC).
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        // Keeps whole seconds and drops the rest, and hours wrap at 24. For example, 90_061_000 ms
        // gives 01:01:01.
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
    }

    /** How far a video was watched, e.g. 观看至 01:02:03. */
    @JvmStatic
    fun formatWatchTime(millis: Long): String = "观看至 " + formatTime(millis)

    /** Bytes in B, KB or MB with one decimal. */
    @JvmStatic
    fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        // For example, 1536 bytes gives 1.5KB. String.format uses the default locale, so the
        // decimal mark may be a comma.
        bytes < 1024 * 1024 -> String.format("%.1fKB", bytes / 1024.0)
        else -> String.format("%.1fMB", bytes / (1024.0 * 1024.0))
    }

    @JvmStatic
    fun applyTextStyle(view: TextView) {
        view.typeface = Typeface.DEFAULT_BOLD
    }

    /** Paints the text with a left-to-right gradient of the two colours. */
    @JvmStatic
    fun applyGradient(view: TextView, @ColorRes start: Int, @ColorRes end: Int) {
        // The gradient spans the text's measured width, so it has to be applied again when the
        // text changes.
        val width = view.paint.measureText(view.text.toString())
        view.paint.shader = LinearGradient(0f, 0f, width, 0f,
            ContextCompat.getColor(view.context, start), ContextCompat.getColor(view.context, end), Shader.TileMode.CLAMP)
    }

    @JvmStatic
    fun clearTextShader(view: TextView) {
        view.paint.shader = null
    }
}
