package org.telegram.ui;

/** Holds a loaded statistics graph. */
public class GraphDataHolder {
}
