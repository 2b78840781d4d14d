/* Stands in for the payment formatter that draws prices with the currency's images: the label comes back as given. */
package invoices;

public class InvoiceFormatter {

    public static CharSequence wrap(CharSequence label) {
        return label;
    }
}
