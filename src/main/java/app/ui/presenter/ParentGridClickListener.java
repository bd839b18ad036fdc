/*
 * Single stateless click listener, shared through INSTANCE. When the clicked view's grandparent is
 * a MainVerticalGridView, it forwards the click to that grid; any other grandparent is ignored.
 */
package app.ui.presenter;

import android.view.View;

import cc.solmedor.www.modules.main.widget.MainVerticalGridView;

public final class ParentGridClickListener implements View.OnClickListener {
    public static final ParentGridClickListener INSTANCE = new ParentGridClickListener();

    private ParentGridClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The view must still be attached, because a missing parent gives a null in the chain.
        if (view.getParent().getParent() instanceof MainVerticalGridView) {
            ((MainVerticalGridView) view.getParent().getParent()).onChildClicked();
        }
    }
}
