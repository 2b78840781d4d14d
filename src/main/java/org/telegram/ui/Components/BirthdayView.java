package org.telegram.ui.Components;

/** A view editing a birthday. */
public class BirthdayView {
}
