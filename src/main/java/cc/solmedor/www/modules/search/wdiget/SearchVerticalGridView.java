/*
 * Extends the leanback vertical grid for remote-control keys. It adds an optional exit on a second
 * back press, and its own focus search for down, left and right keys the grid did not consume.
 * When focus cannot move left or right, it reports the edge and the selected position to the
 * NavigationHandler. At the bottom edge it plays a bounce on the focused child. Every down press
 * that reaches moveFocus is also reported with onMoveDown, so the handler must be set before keys
 * arrive.
 */
package cc.solmedor.www.modules.search.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.leanback.widget.VerticalGridView;

import cc.solmedor.www.R;

import navigation.NavigationHandler;

import util.ToastUtils;

public class SearchVerticalGridView extends VerticalGridView {
    private boolean doubleBackToExit = false;
    private Animation bounceAnimation;
    private NavigationHandler navigationHandler;

    /**
     * Starts at -1 so that on the first press the gap is huge; that press only shows the toast and
     * records its time.
     */
    private long lastBackPressTime = -1;

    public SearchVerticalGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        // Only the down action of back is caught while the flag is on; the matching up action
        // falls through to the grid.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.doubleBackToExit) {
            // a second back press within two seconds exits
            if ((System.currentTimeMillis() - this.lastBackPressTime) / 1000 < 2) {
                // Example: presses at 10000 and 11500 ms give 1500 / 1000 = 1 in integer division,
                // so the second exits; at 12100 ms the gap of 2100 gives 2, so it re-arms instead.
                this.navigationHandler.onExit();
            } else {
                ToastUtils.show("再按一次返回");
                this.lastBackPressTime = System.currentTimeMillis();
            }
            // Back is consumed in both branches, so with the flag on it never reaches the
            // activity.
            return true;
        } else if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        } else {
            // Manual focus search runs only when the grid did not consume the key.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handled = moveFocus(View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handled = moveFocus(View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = moveFocus(View.FOCUS_RIGHT);
                        break;
                }
            }
            // Up and every other key stay unhandled here and return false, so they continue to
            // propagate.
            return handled;
        }
    }

    public boolean moveFocus(int direction) {
        View view;
        View findFocus = findFocus();
        boolean handled = false;
        // Walks up the parents of the focused view looking for this grid; if the grid itself holds
        // focus or nothing does, view stays null and FocusFinder searches from the grid.
        if (findFocus != this) {
            if (findFocus != null) {
                boolean isChild = false;
                ViewParent parent = findFocus.getParent();
                while (parent instanceof ViewGroup) {
                    if (parent == this) {
                        isChild = true;
                        break;
                    }
                    parent = parent.getParent();
                }
                // a focused view outside this grid is ignored
                view = isChild ? findFocus : null;
            } else {
                view = null;
            }
        } else {
            view = null;
        }
        View findNextFocus = FocusFinder.getInstance().findNextFocus(this, view, direction);
        // No next view, or the same view, means focus sits at an edge; a left or right edge is
        // handed to the navigation handler and the key counts as handled.
        if (findNextFocus == null || findNextFocus == view) {
            if (direction == View.FOCUS_LEFT) {
                this.navigationHandler.onLeftEdge(getSelectedPosition());
                handled = true;
            } else if (direction == View.FOCUS_RIGHT) {
                this.navigationHandler.onRightEdge(getSelectedPosition());
                handled = true;
            } else if (direction == View.FOCUS_DOWN) {
                // nudge the focused view when focus cannot move further down
                if (view != null && getScrollState() == SCROLL_STATE_IDLE) {
                    // Loaded on the first bottom bounce and reused after that.
                    if (this.bounceAnimation == null) {
                        this.bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_down);
                    }
                    // Clearing first lets a repeated press restart the bounce while it is still
                    // running.
                    view.clearAnimation();
                    view.startAnimation(this.bounceAnimation);
                }
                // Down at the bottom is consumed even when no bounce plays, for example while the
                // grid is still scrolling.
                handled = true;
            }
        }
        // Reported for every down press that gets here, whether or not focus moved.
        if (direction == View.FOCUS_DOWN) {
            this.navigationHandler.onMoveDown(getSelectedPosition());
        }
        return handled;
    }

    public void setDoubleBackToExit(boolean doubleBackToExit) {
        this.doubleBackToExit = doubleBackToExit;
    }

    public void setNavigationHandler(NavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
    }
}
