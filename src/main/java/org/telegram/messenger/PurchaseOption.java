package org.telegram.messenger;

/** A purchase the user picked. */
public class PurchaseOption {
}
