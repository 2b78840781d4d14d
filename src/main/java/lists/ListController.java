package lists;

/** Rebuilds a list's rows from its data. */
public class ListController {
    public int updates;

    public void update() {
        updates++;
    }
}
