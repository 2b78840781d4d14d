package org.telegram.ui;

/** A screen adding a contact. */
public class ContactsImportHost {
}
