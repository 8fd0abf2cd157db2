// Stand-in for the BubbleSeekBar library: a working slider (0..100) built on the platform SeekBar.
// Its listener hears a on every change, b when the finger lifts and c once the value has settled.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BubbleSeekBar extends FrameLayout {
    private final SeekBar seekBar;
    private k listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) listener.a(BubbleSeekBar.this, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener == null) return;
                listener.b(BubbleSeekBar.this, getProgress(), getProgress());
                listener.c(BubbleSeekBar.this, getProgress(), getProgress());
            }
        });
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public float getMax() {
        return seekBar.getMax();
    }

    public void setProgress(float progress) {
        // Fractional progress is rounded to a whole step of the int-only platform SeekBar; the
        // library's own bar keeps a float progress.
        seekBar.setProgress(Math.round(progress));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    public void setOnProgressChangedListener(k listener) {
        this.listener = listener;
    }

    public interface k {
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }
}
