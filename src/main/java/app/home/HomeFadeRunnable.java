package app.home;

import android.view.View;

import com.solritra.ui.home.HomeActivity;

public final class HomeFadeRunnable implements Runnable {
    // Mode 0 hands the view to the activity; any other mode fades it in first and then runs mode 0.
    public final int mode;
    public final HomeActivity activity;
    public final View view;

    public HomeFadeRunnable(HomeActivity activity, View view, int i) {
        this.mode = i;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.mode;
        View view = this.view;
        HomeActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = HomeActivity.DEFAULT_COUNT;
                activity.fadeView(view);
                break;
            default:
                int i3 = HomeActivity.DEFAULT_COUNT;
                // Fades to full opacity over 600 ms. The end action is a new mode-0 runnable, so
                // fadeView runs only after the animation finishes, not alongside it.
                view.animate().alpha(1.0f).setDuration(600L).withEndAction(new HomeFadeRunnable(activity, view, 0)).start();
                break;
        }
    }
}
