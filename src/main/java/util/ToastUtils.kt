package util

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils {
    @JvmStatic
    fun show(message: String?) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Milliseconds as hours:minutes:seconds of the day, so an epoch time reads as the clock time (UTC).
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
    }
}
