package navigation

/**
 * Told by the search grid when back is pressed twice and when focus reaches its left, right or bottom edge.
 */
interface NavigationHandler {
    fun onExit()

    fun onLeftEdge(position: Int)

    fun onRightEdge(position: Int)

    fun onMoveDown(position: Int)
}
