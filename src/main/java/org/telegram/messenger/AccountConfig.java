package org.telegram.messenger;

/** The account's widget option: whether the server has turned bot widgets off. */
public class AccountConfig {
    public volatile boolean widgetsDisabled;
}
