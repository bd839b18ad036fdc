/*
 * Passes the context-available event on to injectOnce of the activity it was built with, which
 * starts its one-time Hilt injection.
 */
package cc.solmedor.www.modules.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class SearchContextCallback implements OnContextAvailableListener {
  SearchContextCallback(SearchBaseActivity activity) {
    this.activity = activity;
  }

  final SearchBaseActivity activity;

  @Override
  public void onContextAvailable(Context context) {
    activity.injectOnce();
  }
}
