package app.callbacks;

import androidx.leanback.widget.r_2;

import java.util.List;

public final class RowHelper {
    /**
     * Stores list at position in indexMap, then wraps innerAdapter in a new row; the two adapters
     * may differ.
     */
    public static r_2 bindRow(androidx.leanback.widget.a_2 indexMap, int position, List list, androidx.leanback.widget.a_2 innerAdapter) {
        indexMap.l(position, list);
        return new r_2(innerAdapter);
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
        throw null;
    }
}
