// Stand-in for an input connection's batch edit bracket.
package input;

public interface BatchEditor {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
