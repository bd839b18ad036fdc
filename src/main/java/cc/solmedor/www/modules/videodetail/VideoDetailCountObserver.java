/*
 * Forwards each LiveData value to one of two static handlers on VideoDetailActivity, chosen by the
 * type fixed at construction.
 */
package cc.solmedor.www.modules.videodetail;

import androidx.lifecycle.Observer;

/**
 * Type 0 routes Integer values to onGroupStartChanged; every other type routes them to onGroupIndexChanged.
 */
public final class VideoDetailCountObserver implements Observer {
	public final int type;
	public final VideoDetailActivity activity;
	
	public VideoDetailCountObserver(VideoDetailActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(Object obj) {
		switch (type) {
			case 0:
				// The cast throws ClassCastException if a non-Integer value arrives, while null
				// passes through unchanged.
				VideoDetailActivity.onGroupStartChanged(activity, (Integer) obj);
			break;
			default:
				VideoDetailActivity.onGroupIndexChanged(activity, (Integer) obj);
			break;
		}
	}
}
