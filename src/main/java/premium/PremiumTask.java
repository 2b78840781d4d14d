/*
 * Passes five values and a kind, unchanged, to the follow-up task base.
 */
package premium;

import org.telegram.messenger.FollowUpTask;

/** A purchase answer handed to its panel. */
public class PremiumTask extends FollowUpTask {
    public PremiumTask(Object a, Object b, Object c, Object d, Object e, int kind) {
        super(kind, a, b, c, d, e);
    }

    /**
     * The kind defaults to 0.
     */
    public PremiumTask(Object a, Object b, Object c, Object d, Object e) {
        super(0, a, b, c, d, e);
    }
}
