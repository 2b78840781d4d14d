/*
 * Callbacks through which a picker screen reaches the screen that opened it: getting the host and
 * cell provider, checking and naming ids, and passing back selected users, ids or invite links,
 * send requests and dismissal.
 */
package org.telegram.ui;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Cells.CellProvider;

/** What a picker screen tells the screen that opened it. */
public interface ScreenDelegate {
    ChatActivityHost getActivityHost();

    void onDismiss();

    void onSendScheduled(int code, boolean enabled, boolean silent, int start, int count, long id, boolean primary, boolean forced, long extra);

    CellProvider getCellProvider();

    void onInviteLinkSelected(TLRPC.TL_chatInviteExported invite);

    void onIdSelected(long id);

    boolean hasId(long id);

    void onSendItems(ArrayList items, CharSequence caption, boolean notify, int start, int count, long id, boolean forced, long extra);

    ScreenFragment getScreenFragment();

    boolean isIdBlocked(long id);

    void onUserSelected(TLRPC.User user);

    String getNameFor(long id);
}
