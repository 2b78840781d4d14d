package stars;

/** The panel of a star gift, for an account. */
public class StarGiftPanel {
    public final int currentAccount;

    public StarGiftPanel(int account) {
        currentAccount = account;
    }
}
