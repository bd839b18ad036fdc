/*
 * Listens for clicks on a history card. It stores the card's presenter and item and forwards each
 * click, with the clicked view, to HistoryPresenter.openDetail.
 */
package listener;

import android.view.View;

import app.ui.presenter.HistoryPresenter;

/**
 * The click on a HistoryPresenter card.
 */
public final class HistoryClickListener implements View.OnClickListener {
    private final HistoryPresenter presenter;
    private final Object item;

    public HistoryClickListener(HistoryPresenter presenter, Object item, int index) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        HistoryPresenter.openDetail(this.presenter, this.item, view);
    }
}
