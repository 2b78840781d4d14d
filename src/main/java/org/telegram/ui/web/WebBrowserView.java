package org.telegram.ui.web;

/** The in-app browser. */
public class WebBrowserView {
}
