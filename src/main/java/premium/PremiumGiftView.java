package premium;

/** A screen gifting premium. */
public class PremiumGiftView {
}
