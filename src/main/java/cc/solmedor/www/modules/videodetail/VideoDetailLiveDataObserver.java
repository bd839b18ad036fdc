/*
 * Observer that hands Boolean values to onDetailLoaded for type 0 and Integer values to
 * onVodIndexChanged for any other type, on the given activity.
 */
package cc.solmedor.www.modules.videodetail;

import androidx.lifecycle.Observer;

public final class VideoDetailLiveDataObserver implements Observer {
	public final int type;
	public final VideoDetailActivity activity;
	
	public VideoDetailLiveDataObserver(VideoDetailActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(Object obj) {
		switch (type) {
			case 0:
				VideoDetailActivity.onDetailLoaded(activity, (Boolean) obj);
			break;
			default:
				VideoDetailActivity.onVodIndexChanged(activity, (Integer) obj);
			break;
		}
	}
}
