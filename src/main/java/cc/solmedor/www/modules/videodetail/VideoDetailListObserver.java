/*
 * Observer whose fixed type picks the handler: type 0 passes Integer values to
 * onSectionIndexChanged, and any other type passes List values to onRecommendListChanged.
 */
package cc.solmedor.www.modules.videodetail;

import androidx.lifecycle.Observer;

import java.util.List;

public final class VideoDetailListObserver implements Observer {
	public final int type;
	public final VideoDetailActivity activity;
	
	public VideoDetailListObserver(VideoDetailActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(Object obj) {
		switch (type) {
			case 0:
				VideoDetailActivity.onSectionIndexChanged(activity, (Integer) obj);
			break;
			default:
				// The raw List cast leaves element types unchecked at this point.
				VideoDetailActivity.onRecommendListChanged(activity, (List) obj);
			break;
		}
	}
}
