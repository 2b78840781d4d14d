package org.telegram.ui;

/** A screen sending a venue. */
public class VenueHost {
}
