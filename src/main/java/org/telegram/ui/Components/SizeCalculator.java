package org.telegram.ui.Components;

/** A view that derives a size from its own measured width. */
public interface SizeCalculator {

    int calculate(int width);

    int getMeasuredWidth();
}
