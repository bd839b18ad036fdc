/*
 * Tests SearchVerticalGridView on its own inside a plain Activity holding two focusable text rows.
 * Every NavigationHandler callback is recorded as a string in events, so the assertions check both
 * which callbacks fired and their order. setUp attaches the grid and lets the main looper idle so
 * the rows are laid out before the first row takes focus. press sends keys straight to the grid
 * and returns whether the grid handled them.
 */
package cc.solmedor.www.modules.search.wdiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import navigation.NavigationHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchVerticalGridViewTest {
    /**
     * The list is shared by all callbacks, and tests clear it between steps so each assertion sees
     * only the latest moves.
     */
    private final List<String> events = new ArrayList<>();
    private SearchVerticalGridView grid;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new SearchVerticalGridView(activity, null);
        grid.setNavigationHandler(new NavigationHandler() {
            @Override public void onExit() { events.add("exit"); }
            @Override public void onLeftEdge(int position) { events.add("left " + position); }
            @Override public void onRightEdge(int position) { events.add("right " + position); }
            @Override public void onMoveDown(int position) { events.add("down " + position); }
        });
        ArrayObjectAdapter rows = new ArrayObjectAdapter(new Presenter() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setFocusable(true);
                // The fixed 200x50 size keeps both rows inside the 400x400 grid, so both have
                // laid-out child views.
                view.setLayoutParams(new ViewGroup.LayoutParams(200, 50));
                return new ViewHolder(view);
            }

            @Override public void onBindViewHolder(ViewHolder holder, Object item) { ((TextView) holder.view).setText((String) item); }

            @Override public void onUnbindViewHolder(ViewHolder holder) { }
        });
        rows.add("keyboard");
        rows.add("hot words");
        grid.setAdapter(new ItemBridgeAdapter(rows));
        activity.setContentView(grid, new ViewGroup.LayoutParams(400, 400));
        // Without this idle the layout has not run and getChildAt(0) could be null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).requestFocus();
    }

    private boolean press(int keyCode) {
        // dispatchKeyEvent returns true only when the grid consumed the key.
        return grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void backTwiceExitsOnlyWhenEnabled() {
        // Double-back exit is off by default, so back is not consumed.
        assertFalse(press(KeyEvent.KEYCODE_BACK));
        grid.setDoubleBackToExit(true);
        // Once enabled, the first back is consumed and only shows the toast; the second back is
        // the one that calls onExit.
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("exit"), events);
    }

    @Test
    public void edgesReportTheSelectedRow() {
        // Left and right are reported with the selected row, 0, and count as handled.
        assertTrue(grid.moveFocus(View.FOCUS_LEFT));
        assertTrue(grid.moveFocus(View.FOCUS_RIGHT));
        assertEquals(List.of("left 0", "right 0"), events);
        events.clear();
        // a row below: focus can move, the handler still hears of it
        assertFalse(grid.moveFocus(View.FOCUS_DOWN));
        assertEquals(List.of("down 0"), events);
        grid.getChildAt(1).requestFocus();
        // Both focus and selection move to row 1, because the position reported to the handler is
        // the selected row.
        grid.setSelectedPosition(1);
        events.clear();
        // the last row: the focused view bounces and the move counts as handled
        assertTrue(grid.moveFocus(View.FOCUS_DOWN));
        // A bounce animation set on the focused child is what shows that the move hit the last
        // row.
        assertNotNull(grid.getChildAt(1).getAnimation());
        assertEquals(List.of("down 1"), events);
    }
}
