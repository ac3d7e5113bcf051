package app.home;

import android.view.View;

import com.solritra.ui.home.HomeActivity;

public final class HomeFadeRunnable implements Runnable {
    // Mode 0 hands the view to the activity; any other mode fades it in first and then runs mode 0.
    public final int mode;
    public final HomeActivity activity;
    public final View view;

    public HomeFadeRunnable(HomeActivity activity, View view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.fadeView(view);
                break;
            default:
                // Fades to full opacity over 600 ms. The end action is a new mode-0 runnable, so
                // fadeView runs only after the animation finishes, not alongside it.
                view.animate().alpha(1.0f).setDuration(600L).withEndAction(new HomeFadeRunnable(activity, view, 0)).start();
                break;
        }
    }
}
