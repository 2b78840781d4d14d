package org.telegram.ui.web;

/** Runs a bot's web app. */
public class WebAppHandler {
}
