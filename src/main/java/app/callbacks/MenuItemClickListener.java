package app.callbacks;

import app.taltetro.TaltetroCenterFragment;

import org.telegram.ui.ActionBar.ActionBar;

/** Action bar clicks of the Center screen: the back item closes it. */
public final class MenuItemClickListener extends ActionBar.ActionBarMenuOnItemClick {
    public final int kind;
    public final TaltetroCenterFragment fragment;

    public MenuItemClickListener(TaltetroCenterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int id) {
        if (id == -1) {
            fragment.finishFragment();
        }
    }
}
