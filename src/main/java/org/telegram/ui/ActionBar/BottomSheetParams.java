package org.telegram.ui.ActionBar;

/** How a screen opened as a sheet is shown. */
public class BottomSheetParams {
    public boolean expanded;
}
