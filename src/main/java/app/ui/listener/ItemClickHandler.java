package app.ui.listener;

import android.view.View;

/**
 * A click on one item of a row (a key of the search keyboard): runs that item's action.
 */
public final class ItemClickHandler {
    private final Runnable action;

    public ItemClickHandler(Runnable action) {
        this.action = action;
    }

    /**
     * The view is ignored; each click runs the action fixed at construction.
     */
    public static void onItemClick(ItemClickHandler handler, View view) {
        handler.action.run();
    }
}
