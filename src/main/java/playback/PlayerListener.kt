package playback

/** What the view model asks of the screen that holds the player. */
interface PlayerListener {
    /**
     * Each call reports one playback event from the view model to the screen.
     */
    fun showTip(tip: String)
    fun onStopped()
    fun onPaused()
    fun onPositionChanged(position: Long)
}
