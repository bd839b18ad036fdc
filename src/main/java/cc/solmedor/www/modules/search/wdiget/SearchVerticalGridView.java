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

/**
 * Grid that adds double-back-to-exit and reports left, right and bottom edge moves to a navigation
 * handler.
 */
public class SearchVerticalGridView extends VerticalGridView {
    private boolean doubleBackToExit = false;
    private Animation bounceAnimation;
    private NavigationHandler navigationHandler;

    /**
     * Starts at -1 so the first back press always shows the prompt instead of exiting.
     */
    private long lastBackPressTime = -1;

    public SearchVerticalGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        // Only the key-down of back counts, so the matching key-up does not count as a second
        // press.
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 4 && this.doubleBackToExit) {
            // a second back press within two seconds exits
            if ((System.currentTimeMillis() - this.lastBackPressTime) / 1000 < 2) {
                this.navigationHandler.onExit();
            } else {
                ToastUtils.show("再按一次返回");
                this.lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        } else if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        } else {
            // Manual focus search runs only when the grid did not consume the key; codes 20, 21
            // and 22 map to directions 130, 17 and 66.
            if (keyEvent.getAction() == 0) {
                switch (keyEvent.getKeyCode()) {
                    case 20:
                        handled = moveFocus(130);
                        break;
                    case 21:
                        handled = moveFocus(17);
                        break;
                    case 22:
                        handled = moveFocus(66);
                        break;
                }
            }
            if (handled) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true when focus hits an edge; moving down also always notifies the handler, even if
     * focus moved.
     */
    public boolean moveFocus(int direction) {
        View view;
        View findFocus = findFocus();
        boolean handled = false;
        if (findFocus != this) {
            if (findFocus != null) {
                boolean isChild = false;
                ViewParent parent = findFocus.getParent();
                // Walks ancestors to confirm the focused view lies inside this grid.
                while (parent instanceof ViewGroup) {
                    if (parent == this) {
                        isChild = true;
                        break;
                    }
                    parent = parent.getParent();
                }
                ViewParent parent2 = findFocus.getParent();
                while (!isChild && (parent2 instanceof ViewGroup)) {
                    parent2 = parent2.getParent();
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
        // Both no target and the same view count as reaching an edge.
        if (findNextFocus == null || findNextFocus == view) {
            if (direction == 17) {
                this.navigationHandler.onLeftEdge(getSelectedPosition());
                handled = true;
            } else if (direction == 66) {
                this.navigationHandler.onRightEdge(getSelectedPosition());
                handled = true;
            } else if (direction == 130) {
                // nudge the focused view when focus cannot move further down
                if (view != null && getScrollState() == 0) {
                    // Loaded once and reused for later bounces.
                    if (this.bounceAnimation == null) {
                        this.bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_down);
                    }
                    view.clearAnimation();
                    view.startAnimation(this.bounceAnimation);
                }
                handled = true;
            }
        }
        if (direction == 130) {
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
