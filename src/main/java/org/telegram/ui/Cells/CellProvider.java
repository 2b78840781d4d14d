package org.telegram.ui.Cells;

/** Provides cells for a list. */
public class CellProvider {
}
