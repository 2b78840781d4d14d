/*
 * Lets one network callback type serve many unrelated callers by storing three untyped arguments
 * and an integer case selector, then casting those arguments back to the types each case expects
 * when the response arrives. Most cases pass the response, the error and the stored arguments into
 * a task that is posted to the UI thread, so success and failure are handled there and not on the
 * thread that delivers the response. A few cases do work first. They apply updates to the account,
 * cache users and chats, search returned messages, or parse a number from an error text. Callers
 * must pass arguments in the exact order and types their case casts to, or run throws
 * ClassCastException.
 */
package app.callbacks;

import android.widget.TextView;

import java.util.ArrayList;

import business.BusinessController;
import business.ChatLinksView;
import business.ChatbotsView;
import business.QuickRepliesView;
import calls.CallHelper;
import calls.StreamPanel;
import chat.ChatInfoHolder;
import gifts.GiftTask;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.StateListener;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.PendingCallback;
import org.telegram.messenger.PendingRequest;
import org.telegram.messenger.PurchaseOption;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.ui.ActionBar.ActionBarFragment;
import org.telegram.ui.ActionBar.ActionTask;
import org.telegram.ui.ActionBar.BasePanel;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.ActionBar.ThemeEntry;
import org.telegram.ui.ActionBar.ThemeManager;
import org.telegram.ui.AuthTask;
import org.telegram.ui.Components.ActionPanel;
import org.telegram.ui.Components.BirthdayView;
import org.telegram.ui.Components.ComponentTask;
import org.telegram.ui.Components.EditorView;
import org.telegram.ui.Components.ListPanel;
import org.telegram.ui.Components.PurchaseButton;
import org.telegram.ui.Components.StickersView;
import org.telegram.ui.GroupCallInviteTask;
import org.telegram.ui.InviteFragment;
import org.telegram.ui.ViewerTask;
import org.telegram.ui.web.WebAppHandler;
import org.telegram.ui.web.WebBrowserView;
import org.telegram.ui.web.WebRunnable;
import org.telegram.ui.web.WebTask;
import premium.PremiumGiftView;
import premium.PremiumTask;
import profile.BirthdayEditor;
import profile.ProfileCallback;
import profile.ProfileEditor;
import profile.ProfileListener;
import stars.StarGiftPanel;
import stars.StarsPanel;
import stories.StoryViewer;
import support.ResultCallback;
import tasks.ResultTask;

public final class SwitchRequestDelegate implements RequestDelegate {

    /**
     * The three slots are typed as Object and only get meaning from caseId, and the same slot
     * holds different types in different cases. For example, firstArg is a CallHelper in case 0
     * but a StarGiftPanel in cases 20 and 21.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    // Selects which caller's response handling runs.
    public final int caseId;

    /**
     * Arguments are stored without checks, so a wrong type or a null only shows up later when run
     * casts or dereferences it.
     */
    public SwitchRequestDelegate(Object arg1, Object arg2, Object arg3, int ch) {
        caseId = ch;
        firstArg = arg1;
        secondArg = arg2;
        thirdArg = arg3;
    }

    @Override
    public final void run(TLObject response, TLRPC.TL_error error) {
        // Any caseId not listed, including negative values, falls to default and is treated as the
        // stream panel case, where the casts throw instead of the callback being ignored.
        switch (caseId) {
            case 1: {
                // The trailing integer given to each task constructor is passed through as written
                // and does not match caseId. Case 1 passes 3 while case 0 passes 0 to the same
                // ErrorResultTask type.
                AndroidUtilities.runOnUIThread(new ErrorResultTask(response, (boolean[]) firstArg, (WebAppHandler) secondArg, (TLRPC.UserFull) thirdArg, 3));
                break;
            }
            case 0: {
                AndroidUtilities.runOnUIThread(new ErrorResultTask((CallHelper) firstArg, response, (BasePanel) secondArg, (ResultHandler) thirdArg, 0));
                break;
            }
            case 2: {
                AndroidUtilities.runOnUIThread(new ErrorResultTask((ChatLinksView) firstArg, response, (TL_account.TL_businessChatLink) secondArg, (Runnable) thirdArg, 5));
                break;
            }
            case 3: {
                // Case 3 ignores both response and error, so the task is posted the same way
                // whether the request succeeded or failed.
                AndroidUtilities.runOnUIThread(new SwitchRunnable((ChatbotsView) firstArg, (TL_account.TL_connectedBot) secondArg, (TL_account.TL_businessBotRecipients) thirdArg, 19));
                break;
            }
            case 4: {
                // Both response and error go to the task, so ResultTask decides which outcome
                // applies.
                AndroidUtilities.runOnUIThread(new ResultTask((QuickRepliesView) firstArg, response, (ArrayList) secondArg, (TLRPC.TL_messages_sendQuickReplyMessages) thirdArg, error));
                break;
            }
            case 5: {
                AndroidUtilities.runOnUIThread(new ErrorResultTask(response, (ThemeManager) firstArg, (ThemeEntry) secondArg, (TLRPC.TL_theme) thirdArg, 20));
                break;
            }
            case 6: {
                AndroidUtilities.runOnUIThread(new GroupCallInviteTask((ActionPanel) firstArg, (ActionBarFragment[]) secondArg, response, (ResultCallback) thirdArg, 11));
                break;
            }
            case 7: {
                AndroidUtilities.runOnUIThread(new GroupCallInviteTask((StickersView) firstArg, (TLRPC.TL_messages_getStickers) secondArg, response, (Runnable) thirdArg, 12));
                break;
            }
            case 8: {
                // Like case 3, this ignores response and error entirely.
                AndroidUtilities.runOnUIThread(new ComponentTask((ListPanel) firstArg, (ChatActivityHost) secondArg, (ArrayList) thirdArg, 5));
                break;
            }
            case 9: {
                AndroidUtilities.runOnUIThread(new GroupCallInviteTask(error, (CallHelper) firstArg, (InviteFragment) secondArg, (Runnable) thirdArg));
                break;
            }
            case 10: {
                AndroidUtilities.runOnUIThread(new ResultTask((EditorView) firstArg, (String) secondArg, error, response, (TextView) thirdArg, 18));
                break;
            }
            case 11: {
                AndroidUtilities.runOnUIThread(new ResultTask((BirthdayView) firstArg, response, (TLRPC.UserFull) secondArg, (TL_account.TL_birthday) thirdArg, error, 19));
                break;
            }
            case 12: {
                AndroidUtilities.runOnUIThread(new WebTask((WebBrowserView) firstArg, error, (String) secondArg, (TLRPC.TL_inputInvoiceSlug) thirdArg, response));
                break;
            }
            case 13: {
                AndroidUtilities.runOnUIThread(new WebTask((WebBrowserView) firstArg, response, (String[]) secondArg, error, (ActionBarFragment) thirdArg));
                break;
            }
            case 14: {
                AndroidUtilities.runOnUIThread(new AuthTask(error, (StateListener) firstArg, response, (AccountInstance) secondArg, (StateListener) thirdArg, 27));
                break;
            }
            case 15: {
                AndroidUtilities.runOnUIThread(new AuthTask(response, (AccountInstance) firstArg, (BusinessController) secondArg, (ProfileCallback) thirdArg, error, 28));
                break;
            }
            case 16: {
                ProfileListener listener = (ProfileListener) thirdArg;
                // The error path never touches secondArg. On success with a null response nothing
                // is posted, so the listener is not notified.
                if (error != null) {
                    AndroidUtilities.runOnUIThread(new WebRunnable(5, (ProfileEditor) firstArg, error));
                } else {
                    if (response != null) {
                        ((AccountInstance) secondArg).processUpdates((TLRPC.Updates) response, false);
                        AndroidUtilities.runOnUIThread(new ActionTask(listener, 25));
                    }
                }
                break;
            }
            case 17: {
                AndroidUtilities.runOnUIThread(new AuthTask(error, (PendingRequest) firstArg, response, (AccountInstance) secondArg, (PendingCallback) thirdArg, 26));
                break;
            }
            case 18: {
                AndroidUtilities.runOnUIThread(new AuthTask((BirthdayEditor) firstArg, response, (TLRPC.UserFull) secondArg, (TL_account.TL_birthday) thirdArg, error, 29));
                break;
            }
            case 19: {
                AndroidUtilities.runOnUIThread(new PremiumTask((PremiumGiftView) firstArg, response, (TLRPC.TL_inputStorePaymentGiftPremium) secondArg, error, (TLRPC.TL_payments_canPurchaseStore) thirdArg, 0));
                break;
            }
            case 20: {
                ChatMessage messageObject = null;
                // A response of any other type, including a null one on error, leaves
                // messageObject null and leads to the fallback task.
                if (response instanceof TLRPC.messages_Messages) {
                    TLRPC.messages_Messages result = (TLRPC.messages_Messages) response;
                    // Users and chats are stored first, so they are cached even when no matching
                    // message is found.
                    AccountInstance.getInstance(((StarGiftPanel) firstArg).currentAccount).putUsers(result.users, false);
                    AccountInstance.getInstance(((StarGiftPanel) firstArg).currentAccount).putChats(result.chats, false);
                    for (int i = 0; i < result.messages.size(); ++i) {
                        TLRPC.Message message = result.messages.get(i);
                        // Takes the first non-empty message whose id equals upgrade_msg_id. With
                        // message ids 5, 9, 9 and upgrade_msg_id 9, the first 9 is chosen and the
                        // break skips the rest.
                        if (message != null && !(message instanceof TLRPC.TL_messageEmpty) && message.id == ((TLRPC.TL_messageActionStarGift) (secondArg)).upgrade_msg_id) {
                            messageObject = new ChatMessage(((StarGiftPanel) (firstArg)).currentAccount, message, false, false);
                            // The message is prepared here, before it is handed to the UI thread.
                            messageObject.prepare();
                            break;
                        }
                    }
                }
                if (messageObject != null) {
                    final ChatMessage finalMessage = messageObject;
                    AndroidUtilities.runOnUIThread(new GiftTask((StarGiftPanel) firstArg, (ActionBarFragment) thirdArg, finalMessage, 9));
                } else {
                    // The fallback task gets only the fragment, not the panel or any message.
                    AndroidUtilities.runOnUIThread(new FragmentTask((ActionBarFragment) thirdArg, 3));
                }
                break;
            }
            case 21: {
                // A response that is an Updates takes the success path even if an error object is
                // also present.
                if (response instanceof TLRPC.Updates) {
                    AccountInstance.getInstance(((StarGiftPanel) firstArg).currentAccount).processUpdates((TLRPC.Updates) response, false);
                    AndroidUtilities.runOnUIThread(new GiftTask((StarGiftPanel) firstArg, (ChatInfoHolder) secondArg, (TL_stars.TL_starGiftUnique) thirdArg, 4));
                } else if (error != null && error.text.startsWith("STARGIFT_RESELL_TOO_EARLY_")) {
                    // The suffix after the fixed prefix is parsed as a long. With error text
                    // "STARGIFT_RESELL_TOO_EARLY_3600", the substring gives "3600" and until
                    // becomes 3600. A non-numeric suffix throws NumberFormatException on the
                    // delivering thread.
                    long until = Long.parseLong(error.text.substring("STARGIFT_RESELL_TOO_EARLY_".length()));
                    AndroidUtilities.runOnUIThread(new ParamTask((StarGiftPanel) firstArg, (ChatInfoHolder) secondArg, until, 25));
                } else if (error != null) {
                    // Other errors go to a generic task. A response that is neither an Updates nor
                    // paired with an error posts nothing.
                    AndroidUtilities.runOnUIThread(new GiftTask((StarGiftPanel) firstArg, (ChatInfoHolder) secondArg, error, 5));
                }
                break;
            }
            case 22: {
                // Cases 22 to 24 share the StarsPanel and invoice arguments and differ only in the
                // type of secondArg and in the trailing selectors 5, 8 and 2.
                AndroidUtilities.runOnUIThread(new PremiumTask((StarsPanel) firstArg, error, (PurchaseOption) secondArg, response, (TLRPC.TL_inputInvoiceStars) thirdArg, 5));
                break;
            }
            case 23: {
                AndroidUtilities.runOnUIThread(new PremiumTask((StarsPanel) firstArg, error, (PurchaseTarget) secondArg, response, (TLRPC.TL_inputInvoiceStars) thirdArg, 8));
                break;
            }
            case 24: {
                AndroidUtilities.runOnUIThread(new PremiumTask((StarsPanel) firstArg, error, (PurchaseButton) secondArg, response, (TLRPC.TL_inputInvoiceStars) thirdArg, 2));
                break;
            }
            case 25: {
                AndroidUtilities.runOnUIThread(new ViewerTask((StoryViewer) firstArg, response, (TL_stories.StoryItem) secondArg, (StateListener) thirdArg, 25));
                break;
            }
            default: {
                // The default case also receives every unlisted caseId and casts firstArg to
                // StreamPanel.
                AndroidUtilities.runOnUIThread(new PremiumTask((StreamPanel) firstArg, (ActionBarFragment) secondArg, response, (TL_phone.getGroupCallStreamRtmpUrl) thirdArg, error));
                break;
            }
        }
    }
}
