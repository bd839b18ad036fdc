/*
 * Progress bar that shows playback and buffered position as percentages of the duration. Both
 * update methods ignore a zero duration and keep their previous values.
 */
package cc.solmedor.www.modules.videodetail.normal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.PlayerBottomBarBinding;

public final class PlayerBottomBar extends LinearLayout {
    private PlayerBottomBarBinding binding;

    public PlayerBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerBottomBarBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);
    }


    public void updateBufferProgress(long bufferedPosition, long duration) {
        if (duration != 0) {
            binding.progressBar.setSecondaryProgress((int) (100f * ((float) bufferedPosition / (float) duration)));
        }
    }

    public void updateProgress(long currentPosition, long duration) {
        if (duration != 0) {
            // Unlike the full-screen bar, this value is not clamped: position 90000 of 60000
            // passes 150 to setProgress.
            binding.progressBar.setProgress((int) (100f * ((float) currentPosition / (float) duration)));
        }
    }

    public void markEndProgress(@Nullable Long duration) {
        // Only a null duration has an effect, and it fills the bar; a known duration leaves the
        // bar unchanged.
        if (duration == null) {
            binding.progressBar.setProgress(100);
        }
    }

}
