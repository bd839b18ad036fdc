/*
 * Full-screen playback bar that shows play state, position, duration and the buffered amount, with
 * the progress bar scaled as a 0–100 percentage of the duration. setPlaying reveals the controls
 * panel and hideProgressPanel hides it. Each of them skips the visibility change when the panel is
 * already in that state.
 */
package cc.solmedor.www.modules.videodetail.full.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cc.solmedor.www.R;

import databinding.PlayerFullProcessBarBinding;

import util.ToastUtils;

public final class PlayerFullProcessBar extends LinearLayout {

    private PlayerFullProcessBarBinding binding;


    public PlayerFullProcessBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = PlayerFullProcessBarBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true);
    }

    public void hideProgressPanel() {
        if (binding.controlsPanel.getVisibility() == GONE) {
            return;
        }
        binding.controlsPanel.setVisibility(GONE);
    }

    public void setPlaying(boolean playing) {
        binding.playPauseIcon.setImageResource(playing ? R.drawable.lb_ic_play : R.drawable.lb_ic_pause);
        if (binding.controlsPanel.getVisibility() == VISIBLE) {
            return;
        }
        binding.controlsPanel.setVisibility(VISIBLE);
    }

    public void updateBufferProgress(long bufferedPosition, long duration) {
        // A zero duration is skipped, which keeps the previous secondary progress; for example,
        // 30000 buffered of 120000 gives 25.
        if (duration != 0) {
            binding.progressBar.setSecondaryProgress((int) (100f * ((float) bufferedPosition / (float) duration)));
        }
    }

    public void updateProgress(long currentPosition, long duration) {
        if (duration == 0) {
            // Without a duration the current clock time is shown instead of the position
            binding.positionText.setText(
                    ToastUtils.formatTime(System.currentTimeMillis())
            );
        } else {
            binding.positionText.setText(
                    ToastUtils.formatTime(currentPosition)
            );
            // The percent of duration is clamped to 0..100; for example, position 90000 of 60000
            // gives 150, which is stored as 100, and a negative position gives 0.
            int progress = (int) (100f * ((float) currentPosition / (float) duration));
            if (progress > 100) {
                progress = 100;
            }
            if (progress < 0) {
                progress = 0;
            }
            binding.progressBar.setProgress(progress);
        }
    }

    public void updateDuration(@Nullable Long duration) {
        // A null duration shows placeholder text and fills the bar. A non-null duration only sets
        // the text and leaves progress alone.
        if (duration == null) {
            binding.durationText.setText("-:-:-");
            binding.progressBar.setProgress(100);
        } else {
            binding.durationText.setText(
                    ToastUtils.formatTime(duration)
            );
        }
    }


}
