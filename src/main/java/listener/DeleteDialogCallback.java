/*
 * Listens on the confirm button of a history card's delete dialog. It keeps the presenter and the
 * card's item, and on click hands both, with the clicked view, to
 * HistoryPresenter.deleteHistoryEntity.
 */
package listener;

import android.view.View;

import app.ui.presenter.HistoryPresenter;

/**
 * The confirm button of HistoryPresenter's delete dialog.
 */
public final class DeleteDialogCallback implements View.OnClickListener {
    private final HistoryPresenter presenter;
    private final Object item;

    public DeleteDialogCallback(HistoryPresenter presenter, Object item, int index) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        HistoryPresenter.deleteHistoryEntity(this.presenter, this.item, view);
    }
}
