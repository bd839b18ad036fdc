package widget

/** Focus and selection events of a page's grid (PageGridView). */
interface GridFocusListener {
    fun onAttachedToGrid()

    /** Focus left the grid upward, to the main view. */
    fun onFocusLost()

    /**
     * paddingTop carries the grid's scrollOffset(), not the view's padding.
     */
    fun onScrolled(paddingTop: Int)

    fun onPositionSelected(position: Int)

    fun onPositionChanged(position: Int)
}
