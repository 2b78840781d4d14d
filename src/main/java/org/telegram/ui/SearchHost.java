package org.telegram.ui;

/** A search screen. */
public class SearchHost {
}
