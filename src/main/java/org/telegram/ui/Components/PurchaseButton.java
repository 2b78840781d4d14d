package org.telegram.ui.Components;

/** A button buying something. */
public class PurchaseButton {
}
