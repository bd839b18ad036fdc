package core

import android.content.Context

/**
 * Holds the application context; the Application sets it when it starts.
 */
object AppContextProvider {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context, so no activity is held past its life.
        this.context = context.applicationContext
    }

    /**
     * Calling this before init throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    fun getContext(): Context = context
}
