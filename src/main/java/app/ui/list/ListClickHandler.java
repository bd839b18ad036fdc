package app.ui.list;

import android.view.View;

/**
 * A click on an entry of a list (a hot word or a past search): runs that entry's action.
 */
public final class ListClickHandler {
    private final Runnable action;

    public ListClickHandler(Runnable action) {
        this.action = action;
    }

    /**
     * The view is ignored; each click runs the action fixed at construction.
     */
    public static void onListClick(ListClickHandler handler, View view) {
        handler.action.run();
    }
}
