package org.telegram.ui.Components;

/** Switches the user can flip at run time. */
public class RuntimeFlags {
    /** Hides the buttons bots attach under their messages. */
    public static boolean hideBotButtons;
}
