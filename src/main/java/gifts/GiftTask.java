package gifts;

import org.telegram.messenger.FollowUpTask;

/** A star gift answer handed to its panel. */
public class GiftTask extends FollowUpTask {
    public GiftTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
