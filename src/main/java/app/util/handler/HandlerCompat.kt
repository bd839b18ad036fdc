/*
 * Builds Handlers, asynchronous ones when asked, whose messages are not held back by sync
 * barriers. It also exposes a coroutine dispatcher over an asynchronous main-looper handler.
 */
package app.util.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerCompat {
    /**
     * Any exception during creation leaves this null rather than failing object initialization.
     */
    val mainHandlerWrapper: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    @JvmStatic
    fun createHandler(
        looper: Looper,
        async: Boolean
    ): Handler {
        if (!async) {
            return Handler(looper)
        }
        // Asynchronous handlers: public factory from API 28, hidden constructor before that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        // Only a missing constructor falls back; other reflection failures propagate to the
        // caller.
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
            return constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) { }
        // Reached when the hidden constructor is absent, giving an ordinary synchronous handler.
        return Handler(looper)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
