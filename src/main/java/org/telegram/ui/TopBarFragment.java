package org.telegram.ui;

/** A screen with a top bar and a bottom panel. */
public class TopBarFragment extends PanelHostFragment {
}
