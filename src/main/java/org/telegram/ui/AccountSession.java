package org.telegram.ui;

/** The account screen that changes the username. */
public class AccountSession {
}
