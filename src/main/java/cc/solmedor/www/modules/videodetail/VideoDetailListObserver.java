package cc.solmedor.www.modules.videodetail;

import androidx.lifecycle.w_2;

import java.util.List;

/**
 * Type 0 expects an Integer index; every other type expects a List, and a mismatch throws
 * ClassCastException.
 */
public final class VideoDetailListObserver implements w_2 {
	public final int type;
	public final VideoDetailActivity activity;
	
	public VideoDetailListObserver(VideoDetailActivity activity, int type) {
		this.type = type;
		this.activity = activity;
	}
	
	@Override
	public final void b(Object obj) {
		switch (type) {
			case 0:
				VideoDetailActivity.onIndexChanged(activity, (Integer) obj);
			break;
			default:
				VideoDetailActivity.onListChanged(activity, (List) obj);
			break;
		}
	}
}
