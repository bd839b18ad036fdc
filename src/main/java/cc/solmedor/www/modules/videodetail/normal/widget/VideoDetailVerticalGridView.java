/*
 * Leanback vertical grid built from XML with a default style attribute of 0, so no default style
 * is taken from the theme.
 */
package cc.solmedor.www.modules.videodetail.normal.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

public class VideoDetailVerticalGridView extends VerticalGridView {
    public VideoDetailVerticalGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
