/*
 * Covers the accounts dialog opened from the launch screen, plus a few navigation and startup
 * tasks, under Robolectric. Accounts are made by writing the per-slot userconfig preferences
 * before the activity starts. The dialog's texts are collected depth-first and checked by
 * position. Further tests cover switching accounts, adding one, opening the center screen,
 * NavigationTask kinds 2 and 3, the startup splash, and TaltetroTask kinds 1 to 3 with the
 * notification id 132 and ToggleListeners.
 */
package app.taltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.KeyStoreHelper;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.messenger.ToggleListeners;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LoginActivity;
import org.telegram.ui.ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private LaunchActivity activity;

    /**
     * Resets the static selected account and the unread counts of slots 0 to 3, because these
     * survive between tests.
     */
    @Before
    public void setUp() {
        UserConfig.selectedAccount = 0;
        for (int a = 0; a < 4; a++) {
            MessagesStorage.getInstance(a).mainUnreadCount = 0;
        }
    }

    /**
     * Marks a slot activated. With a first name, it also stores a user with id 100 plus the slot
     * and the given username and phone; without one, the slot has no user.
     */
    private static void signIn(int slot, String first, String username, String phone) {
        var editor = AppContext.applicationContext.getSharedPreferences("userconfig" + slot, Context.MODE_PRIVATE).edit().putBoolean("activated", true);
        if (first != null) {
            editor.putLong("user_id", 100 + slot).putString("first_name", first).putString("username", username).putString("phone", phone);
        }
        // commit writes synchronously, so the preferences are in place before the activity reads
        // them.
        editor.commit();
    }

    private ArrayList<String> openDialog() {
        activity = Robolectric.setupActivity(LaunchActivity.class);
        // Taps the launch fragment's account-cards entry, then idles the main looper so the dialog
        // gets shown.
        collect(LaunchActivity.getCurrentFragment().getFragmentView(), null, "Карточки аккаунтов").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<String> texts = new ArrayList<>();
        // With wanted set to null, nothing matches, so the walk visits the whole dialog and
        // collects every text.
        collect(dialog.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /**
     * Collects texts depth-first and returns the first TextView whose text equals wanted. When a
     * match is found, the walk stops there, so collecting is only complete when wanted is null.
     */
    private static View collect(View view, ArrayList<String> texts, String wanted) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (texts != null) {
                texts.add(text);
            }
            if (text.equals(wanted)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(String text) {
        return collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, text);
    }

    @Test
    public void dialogListsAccountsAndSwitches() {
        // Slot 0 has a username, slot 1 a phone only, slot 3 no user, and slot 2 is left empty.
        signIn(0, "Anna", "anna", null);
        signIn(1, "Boris", null, "79991234567");
        signIn(3, null, null, null);
        MessagesStorage.getInstance(0).mainUnreadCount = 5;
        UserConfig.selectedAccount = 1;
        ArrayList<String> texts = openDialog();
        // selected account first, then by slot; a slot with no user shows its labels
        assertEquals("Boris", texts.get(2));
        // The stored digits are shown as a formatted international number.
        assertEquals("+7 999 123 45 67", texts.get(3));
        assertEquals("АКТИВЕН", texts.get(4));
        assertEquals("Anna", texts.get(5));
        assertEquals("@anna", texts.get(6));
        // Slot 0's five unread messages show as a count on its row.
        assertEquals("5", texts.get(7));
        // The slot without a user shows its 1-based number, #4 for slot 3.
        assertEquals("Аккаунт #4", texts.get(8));
        assertEquals("Слот #4", texts.get(9));
        assertEquals("+ Добавить аккаунт Telegram", texts.get(10));

        ((View) find("Anna").getParent().getParent()).performClick();
        // Tapping slot 0's row selects it and closes the dialog.
        assertEquals(0, UserConfig.selectedAccount);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAccountsOnlyAddWhichOpensLoginForFirstFreeSlot() {
        ArrayList<String> texts = openDialog();
        // With no signed-in slot, only three texts remain, one of them the add button.
        assertEquals(3, texts.size());
        find("+ Добавить аккаунт Telegram").performClick();
        // Adding opens login for slot 0, the lowest free slot.
        assertEquals(0, ((LoginActivity) LaunchActivity.getCurrentFragment()).currentAccount);
    }

    @Test
    public void chipOpensCenter() {
        openDialog();
        // The chip opens the center screen as a new fragment on top, distinct from the main
        // fragment.
        find("Orvella Hub").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LaunchActivity.getCurrentFragment() instanceof TaltetroCenterFragment);
        assertTrue(LaunchActivity.getCurrentFragment() != LaunchActivity.getMainFragment());
    }

    @Test
    public void navigationTasksOpenChatAndOwnProfile() {
        activity = Robolectric.setupActivity(LaunchActivity.class);
        // Kind 2 opens the chat for dialog id 42.
        new NavigationTask(42, 2).run();
        assertEquals(42, ((ChatActivity) LaunchActivity.getCurrentFragment()).getArguments().getLong("dialog_id"));
        // Kind 3 opens the user's own profile for id 7, with the gifts section requested.
        new NavigationTask(7, 3).run();
        ProfileActivity profile = (ProfileActivity) LaunchActivity.getCurrentFragment();
        assertEquals(7, profile.getArguments().getLong("user_id"));
        assertTrue(profile.getArguments().getBoolean("my_profile") && profile.getArguments().getBoolean("open_gifts"));
    }

    @Test
    public void splashPlaysAtStartAndLeaves() {
        activity = Robolectric.setupActivity(LaunchActivity.class);
        assertTrue(LaunchActivity.getMainFragment() instanceof TaltetroCenterFragment);
        ViewGroup root = activity.getRootLayout();
        // Right after start, the root holds the content plus the splash as its second child.
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof SplashView);
        // After 1.5 s the splash has removed itself and only one child is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void passcodeKeyWithoutKeystoreFailsQuietlyAndKinds2And3Notify() throws Exception {
        ArrayList<Object> posted = new ArrayList<>();
        NotificationCenterDelegate observer = (id, account, args) -> posted.add(args[0]);
        // Any post under id 132 records its first argument.
        NotificationCenter.getGlobalInstance().addObserver(observer, 132);
        // The first run has no key pair generator set.
        new TaltetroTask(1, true).run();
        // A generator that rejects the keystore spec fails after the switch to English; the locale comes back.
        Locale.setDefault(Locale.GERMAN);
        // A plain RSA generator stands in for the keystore one.
        KeyStoreHelper.keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        new TaltetroTask(1, true).run();
        // Reset right after use so that later runs and tests see no generator.
        KeyStoreHelper.keyPairGenerator = null;
        assertEquals(Locale.GERMAN, Locale.getDefault());
        assertEquals(Locale.GERMAN, AppContext.applicationContext.getResources().getConfiguration().getLocales().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Kind 1 posts nothing under id 132, whether it succeeds or fails.
        assertTrue(posted.isEmpty());
        // Kind 2 posts TRUE under id 132 once the main looper runs.
        new TaltetroTask(2, true).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, posted.get(0));
        boolean[] told = new boolean[1];
        ToggleListeners.Listener listener = enabled -> told[0] = enabled;
        ToggleListeners.listeners.add(listener);
        // Kind 3 tells each toggle listener enabled=true; the listener and the observer are then
        // removed so they cannot affect other tests.
        new TaltetroTask(3, true).run();
        ToggleListeners.listeners.remove(listener);
        NotificationCenter.getGlobalInstance().removeObserver(observer, 132);
        assertTrue(told[0]);
    }
}
