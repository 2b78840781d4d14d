/*
 * Routes the result of a network request to a follow-up task chosen by an integer type. Each
 * instance holds that type and up to three context objects, which run casts back to the types that
 * case expects. Run is called with the response object and error once the request finishes. Nearly
 * every case does no work itself: it wraps the response, the error and the context in a task and
 * posts it with AndroidUtilities.runOnUIThread. Only a few cases inspect or transform the response
 * before posting.
 */
package org.telegram.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.StickerDataStore;
import org.telegram.messenger.StorageTask;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.tgnet.tl.TL_stats;
import org.telegram.tgnet.tl.TL_update;
import org.telegram.ui.ActionBar.ActionBarFragment;

/**
 * Immutable once built, so one instance describes a single request's follow-up. All the
 * interpretation happens in run.
 */
public final class RequestResultHandler implements RequestDelegate {
    /**
     * Selects the switch case in run; any value outside 0 to 28, including negatives, falls to the
     * default branch.
     */
    public final int type;
    /**
     * Untyped on purpose. Each case casts first, second and third to different types, so a caller
     * must pass the objects that case expects or run throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the three context objects in the order given; the type goes last in the argument
     * list.
     */
    public RequestResultHandler(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Hands the response to the callback selected by type, mostly on the UI thread.
    @Override
    public final void run(TLObject res, TLRPC.TL_error err) {
        // Each case names its cast locals after their role, then builds a task that also gets a
        // fixed integer. Cases that only forward leave all success and error checks to that task.
        switch (type) {
            case 0: {
                AccountSession session = (AccountSession) first;
                String username = (String) second;
                TL_account.checkUsername req = (TL_account.checkUsername) third;
                // The username check result, the error and the original request all go to the task
                // together, so the task can match the response to the username it was for.
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(session, username, err, res, req, 7));
                break;
            }
            case 1: {
                AccountSession session = (AccountSession) first;
                ActionBarFragment fragment = (ActionBarFragment) second;
                TL_account.updateUsername req = (TL_account.updateUsername) third;

                // On success the response is cast straight to TLRPC.User, so this case relies on
                // updateUsername returning a user object.
                if (err == null) {
                    TLRPC.User user = (TLRPC.User) res;
                    AndroidUtilities.runOnUIThread(new UsernameUpdateTask(session, fragment, user, 8));
                } else {
                    // Two error texts are mapped to fixed task variants: USERNAME_NOT_MODIFIED
                    // gets 0, while USERNAME_PURCHASE_AVAILABLE or USERNAME_INVALID gets 1. Any
                    // other error text goes to the generic error task along with the request.
                    if ("USERNAME_NOT_MODIFIED".equals(err.text)) {
                        AndroidUtilities.runOnUIThread(new UsernameResultTask(session, fragment, 0));
                    } else if ("USERNAME_PURCHASE_AVAILABLE".equals(err.text) || "USERNAME_INVALID".equals(err.text)) {
                        AndroidUtilities.runOnUIThread(new UsernameResultTask(session, fragment, 1));
                    } else {
                        AndroidUtilities.runOnUIThread(new app.callbacks.ErrorResultTask(session, fragment, err, req, 25));
                    }
                }
                break;
            }
            case 2: {
                ChannelUsernameOwner owner = (ChannelUsernameOwner) first;
                String username = (String) second;
                TLRPC.TL_channels_checkUsername req = (TLRPC.TL_channels_checkUsername) third;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(owner, username, err, res, req, 10));
                break;
            }
            case 3: {
                MessagesHost host = (MessagesHost) first;
                chat.ChatInfoHolder chatInfo = (chat.ChatInfoHolder) second;
                GroupCallHolder call = (GroupCallHolder) third;
                AndroidUtilities.runOnUIThread(new app.callbacks.ErrorResultTask(host, chatInfo, res, call, false, 27));
                break;
            }
            case 4: {
                MessagesHost host = (MessagesHost) first;
                app.callbacks.ErrorResultTask checkDrawable = (app.callbacks.ErrorResultTask) second;
                // Example of the delay below: with lastUpdateTime[0] at 1000 and elapsedRealtime
                // at 1120, 120 ms have passed, so the task is posted with 180 ms. At 1500 the
                // difference is -200 and Math.max clamps it to 0. A value of 0 or less in
                // lastUpdateTime[0] also gives no delay.
                long[] lastUpdateTime = (long[]) third;
                // The pending runnable passed as second is cancelled before the result is applied,
                // so it cannot fire after this response.
                AndroidUtilities.cancelRunOnUIThread(checkDrawable);
                // The flag is set on the in-memory message first, so the storage task queued next
                // writes the updated message object.
                host.messageHolder.message.voiceTranscriptionRated = true;
                MessagesStorage messagesStorage = host.getMessagesStorage();
                long dialogId = ChatMessage.getDialogId(host.messageHolder.message);
                int messageId = host.messageHolder.getId();
                TLRPC.Message message = host.messageHolder.message;
                // Persisting runs on the storage queue, off the calling thread. The UI task below
                // is posted on its own and does not wait for that write.
                messagesStorage.storageQueue.postRunnable(new StorageTask(messagesStorage, messageId, dialogId, message, 6));
                // runs no earlier than 300 ms after the recorded start time
                AndroidUtilities.runOnUIThread(new DelayedTask(host, 19), lastUpdateTime[0] > 0 ? Math.max(0, 300 - (SystemClock.elapsedRealtime() - lastUpdateTime[0])) : 0);
                break;
            }
            case 5: {
                MessagesHost host = (MessagesHost) first;
                ActionBarFragment[] pair = (ActionBarFragment[]) second;
                TLRPC.TL_messages_editMessage req = (TLRPC.TL_messages_editMessage) third;
                // Posted whether or not the edit succeeded, so the fragments in the pair are
                // always handled first.
                AndroidUtilities.runOnUIThread(new ActionBarArrayTask(pair, 1));
                if (err == null) {
                    // On success the updates are applied right here on the callback thread, not
                    // posted. Only the error path goes through a UI task.
                    host.getMessagesController().processUpdates((TLRPC.Updates) res, false);
                } else {
                    AndroidUtilities.runOnUIThread(new UsernameUpdateTask(host, err, req, 22));
                }
                break;
            }
            case 6: {
                ChannelCheckHost checkHost = (ChannelCheckHost) first;
                String username = (String) second;
                TLRPC.TL_channels_checkUsername req = (TLRPC.TL_channels_checkUsername) third;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(checkHost, username, err, res, req, 14));
                break;
            }
            case 7: {
                StickerListHost handler = (StickerListHost) first;
                ArrayList<TLRPC.StickerSetCovered> cachedArchived = (ArrayList<TLRPC.StickerSetCovered>) second;
                TLRPC.TL_messages_getMyStickers requestMyStickers = (TLRPC.TL_messages_getMyStickers) third;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(handler, err, res, cachedArchived, requestMyStickers, 21));
                break;
            }
            case 8: {
                UserProfileHost profileHost = (UserProfileHost) first;
                TLRPC.UserFull userFull = (TLRPC.UserFull) second;
                TL_account.TL_birthday birthday = (TL_account.TL_birthday) third;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(profileHost, res, userFull, birthday, err, 22));
                break;
            }
            case 9: {
                UserProfileHost profileHost = (UserProfileHost) first;
                TLRPC.TL_attachMenuBot bot = (TLRPC.TL_attachMenuBot) second;
                LaunchActivity activity = (LaunchActivity) third;
                AndroidUtilities.runOnUIThread(new AttachMenuBotTask(profileHost, bot, activity, 1));
                break;
            }
            case 10: {
                SearchHost host = (SearchHost) first;
                ActionBarFragment fragment = (ActionBarFragment) second;
                org.telegram.messenger.RequestPayload parentArrays = (org.telegram.messenger.RequestPayload) third;
                AndroidUtilities.runOnUIThread(new ActionTask(host, fragment, parentArrays, 9));
                break;
            }
            case 11: {
                GroupCallHost groupCallHost = (GroupCallHost) first;
                TLRPC.Chat currentChat = (TLRPC.Chat) second;
                TLRPC.InputPeer peer = (TLRPC.InputPeer) third;
                // A null response means failure. When res is set, err is not consulted.
                if (res != null) {
                    TLRPC.Updates updates = (TLRPC.Updates) res;
                    // Scans the updates for the first group call update. The break below leaves
                    // only this loop, so at most one invite task is posted, and none if no such
                    // update is present.
                    for (int a = 0; a < updates.updates.size(); a++) {
                        TLRPC.Update update = updates.updates.get(a);
                        if (update instanceof TL_update.TL_updateGroupCall) {
                            TL_update.TL_updateGroupCall update2 = (TL_update.TL_updateGroupCall) update;

                            AndroidUtilities.runOnUIThread(new GroupCallInviteTask(groupCallHost,currentChat, peer, update2, 28));
                            break;
                        }
                    }
                    // Every update in the batch is processed, including the group call update
                    // already handed to the invite task.
                    AccountInstance.getInstance(groupCallHost.holder.account).processUpdates(updates, false);
                } else {
                    AndroidUtilities.runOnUIThread(new org.telegram.ui.Components.voip.GroupCallErrorTask(24, groupCallHost, err));
                }
                break;
            }
            case 12: {
                GroupCallHost callHost = (GroupCallHost) first;
                ActionBarFragment baseFragment = (ActionBarFragment) second;
                TL_phone.exportGroupCallInvite req = (TL_phone.exportGroupCallInvite) third;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(callHost, baseFragment, res, req, err, 23));
                break;
            }
            case 13: {
                // The raw response and both lists are forwarded as they are; err is ignored here,
                // so any error handling is up to the task.
                ArrayList oldStickers = (ArrayList) first;
                ArrayList newStickers = (ArrayList) second;
                tasks.ResultTask parentArrayList = (tasks.ResultTask) third;
                AndroidUtilities.runOnUIThread(new ListUpdateTask(res, oldStickers, newStickers, parentArrayList, 0));
                break;
            }
            case 14: {
                StickerSearchHost host = (StickerSearchHost) first;
                String request = (String) second;
                String query = (String) third;
                StickerSearchState data = host.state;
                // Drops the response when the host's current query no longer equals the query this
                // request carried. This keeps an older, slower search from overwriting newer
                // results. Responses of any other type are also ignored, with no task posted.
                if (Objects.equals(host.query, request)) {
                    if (res instanceof TLRPC.TL_messages_foundStickerSets) {
                        ArrayList<TLRPC.messages_StickerSet> remoteSets = new ArrayList<>();
                        for (TLRPC.StickerSetCovered set : ((TLRPC.TL_messages_foundStickerSets) res).sets) {
                            TLRPC.messages_StickerSet messagesSet = new TLRPC.TL_messages_stickerSet();
                            messagesSet.set = set.set;
                            // The covered set's cover documents become the set's documents list.
                            // The list object is assigned by reference, not copied.
                            messagesSet.documents = set.covers;
                            // With emojisOnly set, remote sets that are not emoji sets are
                            // skipped; otherwise every returned set is kept.
                            if (data.emojisOnly && !messagesSet.set.emojis) {
                                continue;
                            }
                            remoteSets.add(messagesSet);
                        }

                        // Lowercased with Locale.ROOT and trimmed, so " Cat " becomes "cat" and
                        // matches a local title like "Cats". A blank query becomes an empty
                        // string, which contains() finds in every name, so all local sets match.
                        String search = query.toLowerCase(Locale.ROOT).trim();
                        ArrayList<TLRPC.messages_StickerSet> localSets = new ArrayList<>();
                        ArrayList pack = StickerDataStore.getInstance(StickerSearchState.getType(data)).getStickerSets(data.getStickerType());
                        for (Object item : pack) {
                            TLRPC.messages_StickerSet set = (TLRPC.TL_messages_stickerSet) item;
                            // A local set matches if either its short name or its title contains
                            // the search text. Comparison is case-insensitive because both sides
                            // are lowercased the same way.
                            if (set.set.short_name.toLowerCase(Locale.ROOT).contains(search) || set.set.title.toLowerCase(Locale.ROOT).contains(search)) {
                                localSets.add(set);
                            }
                        }

                        // Remote and local matches are posted together with the query, so the UI
                        // gets both lists in a single task.
                        AndroidUtilities.runOnUIThread(new ListUpdateTask(host, remoteSets, localSets, query, 3));
                    }
                }
                break;
            }

            case 15: {
                LaunchActivity messageHost = (LaunchActivity) first;
                TLRPC.TL_messages_requestUrlAuth asyncRes = (TLRPC.TL_messages_requestUrlAuth) third;
                String resMessage = (String) second;
                String TAG = LaunchActivity.TAG;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(messageHost, res, asyncRes, resMessage, err, 28));
                break;
            }
            case 16: {
                LaunchActivity launchActivity = (LaunchActivity) first;
                WallpaperHost host = (WallpaperHost) second;
                TLRPC.TL_wallPaper wallPaper = (TLRPC.TL_wallPaper) third;
                String TAG = LaunchActivity.TAG;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(launchActivity, host, res, wallPaper, err, 26));
                break;
            }
            case 17: {
                LaunchActivity launchActivity = (LaunchActivity) first;
                ActionBarFragment fragment = (ActionBarFragment) second;
                WallpaperHost host = (WallpaperHost) third;
                String TAG = LaunchActivity.TAG;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(launchActivity, res, fragment, host, err, 25));
                break;
            }
            case 18: {
                InvoiceSlugHost slugHost = (InvoiceSlugHost) first;
                TLRPC.TL_inputInvoiceSlug req = (TLRPC.TL_inputInvoiceSlug) third;
                String slug = (String) second;
                AndroidUtilities.runOnUIThread(new tasks.ResultTask(slugHost, err, res, req, slug, 29));
                break;
            }
            case 19: {
                VenueHost venueHost = (VenueHost) first;
                ActionBarFragment[] pair = (ActionBarFragment[]) second;
                TLRPC.TL_messageMediaVenue venue = (TLRPC.TL_messageMediaVenue) third;
                AndroidUtilities.runOnUIThread(new ActionTask(venueHost, pair, venue, 23));
                break;
            }
            case 20: {
                ResendCodeHost host = (ResendCodeHost) first;
                Bundle bundle = (Bundle) second;
                TLRPC.TL_auth_resendCode req = (TLRPC.TL_auth_resendCode) third;
                AndroidUtilities.runOnUIThread(new AuthTask(host, res, bundle, err, req, 1));
                break;
            }
            case 21: {
                EmailVerifyHost host = (EmailVerifyHost) first;
                Bundle bundle = (Bundle) second;
                TL_account.verifyEmail req = (TL_account.verifyEmail) third;
                AndroidUtilities.runOnUIThread(new AuthTask(host, res, bundle, err, req, 3));
                break;
            }
            case 22: {
                EmailVerifyHost host = (EmailVerifyHost) first;
                Bundle bundle = (Bundle) second;
                TL_account.sendVerifyEmailCode req = (TL_account.sendVerifyEmailCode) third;
                AndroidUtilities.runOnUIThread(new AuthTask(host, res, bundle, err, req, 2));
                break;
            }

            case 23: {
                PremiumAuthHost host = (PremiumAuthHost) first;
                TLRPC.TL_inputInvoicePremiumAuthCode req = (TLRPC.TL_inputInvoicePremiumAuthCode) second;
                TLRPC.TL_inputStorePaymentAuthCode payment = (TLRPC.TL_inputStorePaymentAuthCode) third;
                AndroidUtilities.runOnUIThread(new AuthTask(host, res, req, payment, err, 4));
                break;
            }
            case 24: {
                StatsGraphHost host = (StatsGraphHost) first;
                String slug = (String) second;
                TL_stats.TL_loadAsyncGraph req = (TL_stats.TL_loadAsyncGraph) third;
                // Stays null when the response is an error object, has another type, or holds JSON
                // that fails to parse. The task below is posted in every one of these cases.
                stats.StatsGraphLoader result = null;
                if (res instanceof TL_stats.TL_statsGraph) {
                    String json = ((TL_stats.TL_statsGraph) res).json.data;
                    try {
                        // A JSONException is only printed. The result then stays null and the task
                        // gets err and a null result.
                        result = StatsGraphParser.parse(new JSONObject(json), 1, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (res instanceof TL_stats.TL_statsGraphError) {
                    // For a graph error object, a separate error task is posted before the main
                    // task. Both are queued on the UI thread in that order.
                    AndroidUtilities.runOnUIThread(new StatsGraphErrorTask(5, host, (TL_stats.TL_statsGraphError) res));
                }
                // Posted unconditionally, after the error task if there was one, so the host
                // always receives err and the slug whatever the response type.
                AndroidUtilities.runOnUIThread(new AuthTask(host, err, result, slug, req, 5));
                break;
            }
            case 25: {
                StatsGraphFragment host = (StatsGraphFragment) first;
                String slug = (String) second;
                GraphDataHolder holder = (GraphDataHolder) third;
                // Parsed with the graph type stored in the host's state, not a fixed type as in
                // the case above.
                stats.StatsGraphLoader result = null;
                if (res instanceof TL_stats.TL_statsGraph) {
                    String json = ((TL_stats.TL_statsGraph) res).json.data;
                    try {
                        result = StatsGraphParser.parse(new JSONObject(json), host.state.graphType, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (res instanceof TL_stats.TL_statsGraphError) {
                    // The error text is shown on the UI thread, since this runs on the network
                    // thread, and the null result is still forwarded below.
                    AndroidUtilities.runOnUIThread(() -> Toast.makeText(host.getContext(), ((TL_stats.TL_statsGraphError) res).error, Toast.LENGTH_LONG).show());
                }
                // Always posted, so the holder receives a result even when parsing failed or the
                // server returned an error.
                AndroidUtilities.runOnUIThread(new ListUpdateTask(host, result, slug, holder, 15));
                break;
            }
            case 26: {
                ContactsImportHost importHost = (ContactsImportHost) first;
                TLRPC.TL_inputPhoneContact contact = (TLRPC.TL_inputPhoneContact) second;
                TLRPC.TL_contacts_importContacts req = (TLRPC.TL_contacts_importContacts) third;
                TLRPC.TL_contacts_importedContacts imported = (TLRPC.TL_contacts_importedContacts) res;
                AndroidUtilities.runOnUIThread(new AuthTask(importHost, imported, contact, err, req, 6));
                break;
            }
            case 27: {
                ResendCodeFragment fragment = (ResendCodeFragment) first;
                Bundle params = (Bundle) second;
                TLRPC.TL_auth_resendCode req = (TLRPC.TL_auth_resendCode) third;
                AndroidUtilities.runOnUIThread(new AuthTask(fragment, err, params, res, req, 8));
                break;
            }
            case 28: {
                PasswordHost passwordHost = (PasswordHost) first;
                String slug = (String) second;
                TL_account.getPassword req = (TL_account.getPassword) third;
                AndroidUtilities.runOnUIThread(new AuthTask(passwordHost, err, res, slug, req, 9));
                break;
            }

            // Catches every type not listed above. Only a validated requested info response goes
            // to the success task, together with the cancel runnable passed as second. Any other
            // response, including null, goes to the error task with err and the request.
            default: {
                PasswordHost passwordHost = (PasswordHost) first;
                StatsGraphErrorTask cancelRunnable = (StatsGraphErrorTask) second;
                TLObject req = (TLObject) third;
                if (res instanceof TLRPC.TL_payments_validatedRequestedInfo) {
                    AndroidUtilities.runOnUIThread(new ValidatedInfoTask(passwordHost, (TLRPC.TL_payments_validatedRequestedInfo) res, cancelRunnable, 17));
                } else {
                    AndroidUtilities.runOnUIThread(new ErrorTask(passwordHost, err, req, 2));
                }
                break;
            }
        }
    }

    /**
     * Same fields as the main constructor, but it takes the TLObject and the String in swapped
     * positions and with narrower types. Run still reads them as third and second.
     */
    public RequestResultHandler(Object first, TLObject third, String second, int type) {
        this.type = type;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
