package listeners

import android.view.View

/**
 * A click listener that does nothing, for a button that is shown but has no action.
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * Being an object, this single instance serves every button that uses it.
     */
    override fun onClick(view: View?) {
    }
}
