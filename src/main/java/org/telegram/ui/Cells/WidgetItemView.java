package org.telegram.ui.Cells;

/** A piece of a widget that the message cell offers for text selection and accessibility. */
public interface WidgetItemView {
}
