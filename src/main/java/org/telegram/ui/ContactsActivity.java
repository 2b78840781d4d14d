package org.telegram.ui;

/** The contacts list screen. */
public class ContactsActivity extends PanelHostFragment {
}
