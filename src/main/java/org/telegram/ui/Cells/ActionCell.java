package org.telegram.ui.Cells;

/** A message cell with actions. */
public class ActionCell {
}
