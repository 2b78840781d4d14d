package org.telegram.ui;

import android.content.Context;

/** A statistics screen showing one graph of a given type. */
public class StatsGraphFragment {
    public final State state = new State();
    private final Context context;

    public StatsGraphFragment(Context context, int graphType) {
        this.context = context;
        state.graphType = graphType;
    }

    public Context getContext() {
        return context;
    }

    public static class State {
        public int graphType;
    }
}
