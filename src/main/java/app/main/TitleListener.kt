package app.main

import android.net.Uri

/** The main screen's title bar, told "uriShowTitle" or "uriHideTitle" by its pages. */
interface TitleListener {
    /**
     * Receives the page's show or hide request for the title as a URI.
     */
    fun onUri(uri: Uri)
}
