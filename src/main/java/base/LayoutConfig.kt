package base

import androidx.annotation.LayoutRes

/**
 * The layout a screen or page is built from.
 */
class LayoutConfig(@LayoutRes val layoutId: Int)
