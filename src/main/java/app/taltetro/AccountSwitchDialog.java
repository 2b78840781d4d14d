/*
 * Builds and shows a bottom-anchored dialog that lists the activated accounts among slots 0 to 3,
 * with a header chip and an add button. Tapping a row switches to that account. show reads the
 * theme colours, the accent and the compact_mode preference once. It then builds a root layout of
 * handle, header and a scrolling list, and gives the rows staggered entrance animations. The
 * window is sized and the dialog shown only after the whole tree is set as content.
 */
package app.taltetro;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import layout.LayoutParamsFactory;

import java.util.ArrayList;
import java.util.Collections;

import app.camera.TextJoiner;
import listeners.RowClickListener;
import actions.AccountSwitchAction;
import sorting.AccountOrderComparator;

import org.telegram.messenger.UserConfig;
import org.telegram.messenger.MathUtils;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserObjectUtils;
import org.telegram.messenger.PhoneFormat;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public abstract class AccountSwitchDialog {
    public static void show(final ChatActivityHost fragment) {
        // Without a parent activity there is no context to build views with, so nothing is shown.
        if (fragment.getParentActivity() == null) return;

        final var activity = fragment.getParentActivity();
        final var theme = TaltetroTunnel.getTheme();
        final int accent = TaltetroTunnel.getAccentColor();
        // compact_mode defaults to false. When set, it shrinks paddings, text sizes and avatars
        // throughout.
        final boolean compactMode = TaltetroTunnel.getPrefs().getBoolean("compact_mode", false);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = MathUtils.createLinearLayout(activity, LinearLayout.VERTICAL);
        root.setPadding(dp(compactMode ? 14 : 18), dp(compactMode ? 14 : 18), dp(compactMode ? 14 : 18), dp(compactMode ? 14 : 18));
        GradientDrawable rootBg = new GradientDrawable();
        int dlgBgColor = theme.backgroundColor;
        int panelCardColor = theme.cardColor;
        final boolean isDarkDlg = theme.lightAccent;
        final int dialogTextColor = theme.textColor;
        rootBg.setColor(dlgBgColor);
        // The radii array gives x and y for each corner, starting top-left. Only the two top
        // corners are rounded, by 24dp.
        rootBg.setCornerRadii(new float[]{dp(24), dp(24), dp(24), dp(24), 0, 0, 0, 0});
        // The border is the accent colour at alpha 65 of 255.
        rootBg.setStroke(dp(1), Color.argb(65, Color.red(accent), Color.green(accent), Color.blue(accent)));
        root.setBackground(rootBg);

        View handle = new View(activity);
        GradientDrawable handleBg = new GradientDrawable();
        handleBg.setColor(Color.argb(110, Color.red(accent), Color.green(accent), Color.blue(accent)));
        handleBg.setCornerRadius(dp(3));
        handle.setBackground(handleBg);
        // A 42x4dp accent bar at alpha 110 sits centred above the header, with 12dp below it.
        root.addView(handle, LayoutParamsFactory.createLinear(42, 4, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 12));

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(activity);
        title.setText("Аккаунты Telegram");
        title.setTextColor(dialogTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, compactMode ? 18 : 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The title takes the remaining width with weight 1, which pushes the chip to the right
        // end.
        header.addView(title, LayoutParamsFactory.createLinearWeighted(1, 0, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView labCenter = new TextView(activity);
        labCenter.setText("Orvella Hub");
        final boolean textOnAccentDlg = isDarkDlg;
        // The chip text switches between a fixed dark colour and white, depending on
        // theme.lightAccent.
        labCenter.setTextColor(textOnAccentDlg ? 0xFF0A0F1A : Color.WHITE);
        labCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        labCenter.setTypeface(Typeface.DEFAULT_BOLD);
        labCenter.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable chipBg = new GradientDrawable();
        chipBg.setColor(accent);
        chipBg.setCornerRadius(dp(14));
        labCenter.setBackground(chipBg);
        // Action 0 in DialogButtonListener closes the dialog and opens CenterFragment.
        labCenter.setOnClickListener(new DialogButtonListener(dialog, fragment, 0));
        header.addView(labCenter, LayoutParamsFactory.createLinear(-2, -2));
        root.addView(header, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 12, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(activity);
        final ViewGroup.LayoutParams lp = LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout listLayout = MathUtils.createLinearLayout(activity, LinearLayout.VERTICAL);
        scrollView.addView(listLayout, lp);

        final var accounts = new ArrayList<Integer>();
        // Only activated slots among 0 to 3 are listed. The add button's listener scans the same
        // four-slot range.
        for (int a = 0; a < 4; ++a) {
            if (UserConfig.getInstance(a).isClientActivated()) {
                accounts.add(a);
            }
        }
        // Display order comes from AccountOrderComparator(8), not from slot order.
        Collections.sort(accounts, new AccountOrderComparator(8));
        // The selected account is read once. Every row compares against it and passes it to its
        // switch action.
        final int currentAccount = UserConfig.selectedAccount;

        int row = 0;
        for (final int accountNum : accounts) {
            final boolean isActive = accountNum == currentAccount; // текущий, уже активен
            // unread stays 0 unless the lookup below succeeds.
            int unread = 0;
            // The switch action is built for every row, including the active one, and the row's
            // click listener wraps it.
            final var switchAccount = new AccountSwitchAction(
                    dialog,
                    accountNum,
                    currentAccount,
                    1
            );

            // user may be null; the avatar, name and subtitle below all handle that case.
            TLRPC.User user = UserConfig.getInstance(accountNum).getCurrentUser();


            final LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setPadding(dp(compactMode ? 11 : 14), dp(compactMode ? 11 : 14), dp(compactMode ? 11 : 14), dp(compactMode ? 11 : 14));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(dp(18));
            // The active row gets an accent tint at alpha 38 and a 2dp accent border. Other rows
            // use the card colour with a faint white 1dp border at alpha 40.
            if (isActive) {
                rowBg.setColor(Color.argb(38, Color.red(accent), Color.green(accent), Color.blue(accent)));
                rowBg.setStroke(dp(2), accent);
            } else {
                rowBg.setColor(panelCardColor);
                rowBg.setStroke(dp(1), Color.argb(40, 255, 255, 255));
            }
            rowLayout.setBackground(rowBg);

            // The avatar is 42dp in compact mode and 48dp otherwise. The round radius is half the
            // size, which makes a circle.
            final int avSizeDlg = compactMode ? 42 : 48;
            FrameLayout avHolder = new FrameLayout(activity);
            AvatarDrawable ad = new AvatarDrawable((Theme.ResourcesProvider) null);
            ad.setInfo(user);
            BackupImageView av = new BackupImageView(activity);
            av.setRoundRadius(dp(avSizeDlg / 2));
            av.getImageReceiver().currentAccount = accountNum;
            av.setForUser(user, ad);
            avHolder.addView(av, LayoutParamsFactory.createFrame(avSizeDlg, avSizeDlg, Gravity.CENTER));
            rowLayout.addView(avHolder, LayoutParamsFactory.createLinearWithMargins(0, 0, 12, 0, avSizeDlg, avSizeDlg));

            LinearLayout text = new LinearLayout(activity);
            text.setOrientation(LinearLayout.VERTICAL);

            TextView name = new TextView(activity);
            // Without a user, the name falls back to a 1-based slot number: slot 2 shows #3.
            final String displayName = user != null ? UserObjectUtils.getUserName(user) : "Аккаунт #" + (accountNum + 1);
            name.setText(displayName);
            name.setTextColor(dialogTextColor);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, compactMode ? 15 : 16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            text.addView(name);

            String phone = "";
            // Subtitle priority: the username with an @ prefix, else the phone with a + prefix
            // formatted through PhoneFormat, else the 1-based slot label.
            if (user != null) {
                String username = UserObjectUtils.getPublicUsername(user);
                if (!TextUtils.isEmpty(username)) {
                    phone = TextJoiner.join("@", username);
                } else if (!TextUtils.isEmpty(user.phone)) {
                    PhoneFormat phoneFormat = PhoneFormat.getInstance();
                    phone = phoneFormat.format("+" + user.phone);
                }
            }
            // This also covers a user with neither a username nor a phone, not only a null user.
            if (TextUtils.isEmpty(phone)) phone = "Слот #" + (accountNum + 1);

            TextView phoneView = new TextView(activity);
            phoneView.setText(phone);
            phoneView.setTextColor(theme.secondaryTextColor);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
            phoneView.setSingleLine(true);
            text.addView(phoneView, LayoutParamsFactory.createLinearWithMargins(0, 2, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.addView(text, LayoutParamsFactory.createLinearWeighted(1, 0, ViewGroup.LayoutParams.WRAP_CONTENT));

            try {
                // Any failure in the lookup is swallowed and leaves the count at 0.
                unread = MessagesStorage.getInstance(accountNum).mainUnreadCount;
            } catch (final Throwable ignored) {}

            // The active row shows the active badge instead of a count, even when unread is
            // positive.
            if (isActive) {
                final TextView activeBadge = new TextView(activity);
                activeBadge.setText("АКТИВЕН");
                final boolean textOnAccentB = isDarkDlg;
                activeBadge.setTextColor(textOnAccentB ? 0xFF0A0F1A : Color.WHITE);
                activeBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
                activeBadge.setTypeface(Typeface.DEFAULT_BOLD);
                activeBadge.setPadding(dp(9), dp(4), dp(9), dp(4));
                GradientDrawable activeBg = new GradientDrawable();
                activeBg.setColor(accent);
                activeBg.setCornerRadius(dp(10));
                activeBadge.setBackground(activeBg);
                rowLayout.addView(activeBadge, LayoutParamsFactory.createLinearWithMargins(8, 0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (unread > 0) {
                final TextView unreadBadge = new TextView(activity);
                unreadBadge.setText(String.valueOf(unread));
                unreadBadge.setTextColor(Color.WHITE);
                unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f);
                unreadBadge.setTypeface(Typeface.DEFAULT_BOLD);
                unreadBadge.setPadding(dp(9), dp(4), dp(9), dp(4));
                GradientDrawable unreadBg = new GradientDrawable();
                unreadBg.setColor(accent);
                unreadBg.setCornerRadius(dp(12));
                unreadBadge.setBackground(unreadBg);
                rowLayout.addView(unreadBadge, LayoutParamsFactory.createLinearWithMargins(8, 0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // A tap goes through RowClickListener with code 7, which receives the row and its
            // switch action.
            rowLayout.setOnClickListener(new RowClickListener(7, rowLayout, switchAccount));
            // Each row starts invisible and 14dp lower, then fades in and slides up over 240ms.
            // The start is delayed 45ms per earlier row, so the third row starts at 90ms.
            rowLayout.setAlpha(0f);
            rowLayout.setTranslationY(dp(14));
            rowLayout.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setStartDelay(row * 45L)
                    .setDuration(240)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            listLayout.addView(rowLayout, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, compactMode ? 8 : 10, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // row counts only the rows added, so the stagger follows display order.
            row++;
        }

        // The add button shows only while fewer than four accounts are activated, matching the
        // four slots its listener scans.
        if (UserConfig.getActivatedAccountsCount() < 4) {
            TextView add = new TextView(activity);
            add.setText("+ Добавить аккаунт Telegram");
            add.setTextColor(accent);
            add.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            add.setTypeface(Typeface.DEFAULT_BOLD);
            add.setGravity(Gravity.CENTER);
            add.setPadding(dp(16), dp(compactMode ? 11 : 14), dp(16), dp(compactMode ? 11 : 14));
            GradientDrawable addBg = new GradientDrawable();
            addBg.setColor(panelCardColor);
            addBg.setCornerRadius(dp(16));
            addBg.setStroke(dp(1), accent);
            add.setBackground(addBg);
            final int actionAdd = 1;
            // Action 1 takes the listener's default branch, which opens the screen for the first
            // free slot.
            add.setOnClickListener(new DialogButtonListener(dialog, fragment, actionAdd));
            listLayout.addView(add, LayoutParamsFactory.createLinearWithMargins(0, 4, 0, 4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        root.addView(scrollView, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The window is adjusted after the content is set and before show is called.
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        // getWindow can return null. In that case the dialog is shown with its default window
        // settings.
        if (w != null) {
            // A transparent window background leaves only the root's rounded drawable visible.
            w.setBackgroundDrawableResource(android.R.color.transparent);
            // Bottom gravity with full width and wrapped height places the dialog along the bottom
            // edge of the screen.
            w.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = w.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            w.setAttributes(wlp);
        }
        dialog.show();
    }
}
