package org.telegram.ui;

/** A statistics screen loading a graph. */
public class StatsGraphHost {
}
