package core.editor.app.common.util;

import android.view.View;

/**
 * Short view animations: a press for clicks, and fades to show or hide a panel. locked is true
 * while a press plays, so callers can drop taps until its callback has run.
 */
public class EffectManager {
    private static EffectManager instance;
    public boolean locked;

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    /**
     * Plays a press on the view, then calls the listener with the view.
     */
    public void dispatchClick(final View view, final ColorSelectListener listener) {
        locked = true;
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        locked = false;
                        listener.onSelected(view);
                    }
                });
            }
        });
    }

    public void show(final View view, final ColorSelectListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSelected(view);
                }
            }
        });
    }

    public void hide(final View view, final ColorSelectListener listener) {
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSelected(view);
                }
            }
        });
    }
}
