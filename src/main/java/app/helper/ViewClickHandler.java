/*
 * Keeps the activity for the click; the static handleClick ignores the clicked view and starts the
 * register screen from that activity.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cc.solmedor.www.modules.loginregister.reg.RegActivity;

/**
 * The login screen's register button: opens the register screen.
 */
public final class ViewClickHandler {
    private final Activity activity;

    public ViewClickHandler(Activity activity) {
        this.activity = activity;
    }

    public static void handleClick(ViewClickHandler handler, View view) {
        handler.activity.startActivity(new Intent(handler.activity, RegActivity.class));
    }
}
