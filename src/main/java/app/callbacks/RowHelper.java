/*
 * Static helpers for building leanback rows and classifying row types.
 */
package app.callbacks;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import java.util.List;

public final class RowHelper {
    /**
     * Inserts the list's items into indexMap starting at position, then wraps innerAdapter, a
     * separate adapter, in a new ListRow.
     */
    public static ListRow bindRow(ArrayObjectAdapter indexMap, int position, List list, ArrayObjectAdapter innerAdapter) {
        indexMap.addAll(position, list);
        return new ListRow(innerAdapter);
    }

    // Types 1 to 3 are not expandable, 4 and 5 are; any other value throws.
    public static boolean isExpandableType(int type) {
        if (type == 1 || type == 2 || type == 3) {
            return false;
        }
        if (type == 4) {
            return true;
        }
        if (type == 5) {
            return true;
        }
        // throw null raises a NullPointerException, so a type such as 0 or 6 fails that way.
        throw null;
    }
}
