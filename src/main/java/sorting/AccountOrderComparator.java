package sorting;

import java.util.Comparator;

import org.telegram.messenger.UserConfig;

/** Orders account slots for display: the selected account first, then the others by slot number. */
public final class AccountOrderComparator implements Comparator<Integer> {
    public final int kind;

    public AccountOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Integer first, Integer second) {
        final int selected = UserConfig.selectedAccount;
        if (first == selected || second == selected) {
            return first == selected ? (second == selected ? 0 : -1) : 1;
        }
        return Integer.compare(first, second);
    }
}
