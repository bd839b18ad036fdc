/*
 * Gives dialog fragments a fixed lifecycle. onCreateView inflates the subclass's layout, and
 * onViewCreated hands the host activity and that view to bindViews. Once the dialog is shown,
 * onStart applies the outside-touch setting, registers the fragment as its own key listener and
 * sizes the window. Subclasses change behaviour only through these hooks, which are read again on
 * every start.
 */
package app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialogs: inflates getLayoutId, hands the views to bindViews, sizes the window and
 * passes its keys to onKey.
 */
public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    protected abstract int getLayoutId();

    protected abstract void bindViews(FragmentActivity activity, View view);

    /**
     * Width in pixels or a LayoutParams constant such as MATCH_PARENT; it is applied in onStart.
     */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // False leaves every key to the dialog's own handling, so back still cancels it; a
        // subclass returns true for keys it consumes.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(requireActivity(), view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        dialog.setOnKeyListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            // a size of 0 is not fixed: that side wraps the content
            int width = getDialogWidth();
            int height = getDialogHeight();
            window.setLayout(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        }
    }
}
