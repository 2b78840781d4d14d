package org.telegram.ui;

/** A screen starting or joining a group call for an account. */
public class GroupCallHost {
    public final Holder holder;

    public GroupCallHost(int account) {
        holder = new Holder(account);
    }

    /** The call's account. */
    public static class Holder {
        public final int account;

        public Holder(int account) {
            this.account = account;
        }
    }
}
