/*
 * Listens for keys on a history card. Each key event goes, with the presenter, item, view and key
 * code, to HistoryPresenter.onCardKey, whose boolean result tells the view whether the key was
 * consumed.
 */
package listener;

import android.view.KeyEvent;
import android.view.View;

import app.ui.presenter.HistoryPresenter;

/**
 * The keys on a HistoryPresenter card.
 */
public final class HistoryKeyListener implements View.OnKeyListener {
    private final HistoryPresenter presenter;
    private final Object item;

    public HistoryKeyListener(HistoryPresenter presenter, Object item, int index) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return HistoryPresenter.onCardKey(this.presenter, this.item, view, keyCode, event);
    }
}
