package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The shared media screen: a header, filters, a banner and overlay views over a bottom panel. */
public class MediaPageFragment extends PanelHostFragment {
    public final OverlayView[] overlayViews = new OverlayView[1];
    public long linkedDialogId;
    public View headerView;
    public View filtersView;
    public View bannerView;
    public CollapsingViews.CollapsingHeader collapsingHeader;
    public boolean collapsingHeaderVisible;

    public static View headerOf(MediaPageFragment fragment) {
        return fragment.headerView;
    }

    public static View measuredHeaderOf(MediaPageFragment fragment) {
        return fragment.headerView;
    }

    public int getPanelOffsetHeight() {
        return panelHeight + panelPadding;
    }

    /** A view shown over the media list, in one of several states. */
    public static class OverlayView extends FrameLayout {
        public int state;

        public OverlayView(Context context) {
            super(context);
        }

        public void switchState(int state, boolean animated) {
            this.state = state;
        }
    }
}
