package callbacks;

/** A callback that is told when a chat operation has finished and then applies its result. */
public abstract class ChatInfoHolder {

    public abstract void onFinished(boolean skip);

    public abstract void applyState();
}
