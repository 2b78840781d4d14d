package app.ui;

import app.taltetro.SplashView;

/** Dismisses the splash when its time on screen is over. */
public final class ViewAction implements Runnable {
    public final int kind;
    public final SplashView view;

    public ViewAction(SplashView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.dismiss();
    }
}
