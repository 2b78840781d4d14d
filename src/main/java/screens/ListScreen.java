package screens;

import org.telegram.ui.Components.HintView;

/** A wallet list screen with an optional hint. */
public class ListScreen {
    public HintView hintView;
}
