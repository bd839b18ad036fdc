/*
 * Pager for the full-screen bottom content that changes page only through code: arrow scrolling
 * and its own key handling are turned off, and setCurrentItem(int) jumps without animation.
 */
package cc.solmedor.www.modules.videodetail.full.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

public class PlayerFullBottomContentViewPager extends ViewPager {
    public PlayerFullBottomContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Because executeKeyEvent always returns false, a key counts as handled only if the normal
        // dispatch to the children consumes it.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
