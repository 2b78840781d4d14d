package app.callbacks;

/** What a purchase is for. */
public class PurchaseTarget {
}
