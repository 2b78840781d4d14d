/*
 * Builds a scrolling settings screen from a stack of themed cards: theme choice, accent colour,
 * sliders, toggles, power modes, shop links, call routing, native tunnel controls and the app's
 * own signing fingerprint. createView sets up the action bar and an empty vertical container, and
 * buildSettingsSections then fills it from top to bottom. buildSettingsSections ends by calling
 * refreshTunnelStatus, which copies the tunnel status object and the native diagnostic log into
 * three text views kept in fields. onResume schedules a StatusRefreshTask one second later and
 * onPause cancels it, while refreshTheme clears the container and runs the same build again so
 * every card picks up new colours. The shared helpers createCard, addSectionHeader, addSwitchRow
 * and createButton serve all sections, and most actions are handed to small listener and task
 * objects that receive this fragment or the context.
 */
package app.taltetro;

import app.callbacks.TaltetroTaskRunnable;
import app.callbacks.LinkOpenListener;
import app.callbacks.MenuItemClickListener;
import app.callbacks.SwitchToggleClickListener;
import app.callbacks.ThemeModeClickListener;
import app.callbacks.ThemeRowClickListener;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import prefs.PrefToggleAction;

import layout.LayoutParamsFactory;

import clicks.RunnableClickListener;

import app.tasks.SaveLinkClickListener;

import com.kirovenko.taltetro.R;

import swatches.ColorSwatchClickListener;

import java.security.MessageDigest;
import java.util.Locale;

import signing.PackageSigningHelper;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.MathUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.camera.ViewHelper;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.kirolam.KirolamFastRoute;

import tasks.StatusRefreshTask;

public final class TaltetroCenterFragment extends ChatActivityHost {
    /**
     * Vertical container that receives every header and card. refreshTheme empties it and
     * rebuilds, so views added to it from elsewhere do not survive a theme change.
     */
    public LinearLayout contentLayout;
    /**
     * Reassigned on every build of the sections. It stays null until createView has run, which is
     * why refreshTunnelStatus checks it first.
     */
    public TextView tunnelStatusView;
    /**
     * Filled with the traffic figure by refreshTunnelStatus. Like the status view, it is replaced
     * whenever the sections are rebuilt.
     */
    public TextView trafficView;
    /**
     * Shows either the native library load error or the native diagnostic log, capped at six
     * lines.
     */
    public TextView diagnosticsView;
    /**
     * Prefilled from the stored tunnel URL on each build. This class never writes the typed text
     * back.
     */
    public EditText tunnelUrlInput;
    /**
     * Holds the task most recently scheduled in onResume, so onPause can cancel that same
     * instance.
     */
    public StatusRefreshTask statusRefreshTask;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    public TaltetroCenterFragment() {
        super(null);
    }

    /**
     * Sets up the action bar from the current theme, then nests a full-height ScrollView inside a
     * FrameLayout so long content scrolls while the root keeps the theme background. Returns the
     * root after storing it in fragmentView, which refreshTheme later recolours.
     */
    @Override
    public final View createView(Context context) {
        ColorTheme theme = TaltetroTunnel.getTheme();
        int accent = TaltetroTunnel.getAccentColor();

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle("TALTETRO Center");
        actionBar.setSubtitle("MOD ULTRA • P33");
        actionBar.setBackgroundColor(theme.cardColor);
        actionBar.setTitleColor(theme.textColor);
        actionBar.setSubtitleColor(accent);
        actionBar.setItemsColor(accent, false);
        // Menu clicks, including the back button set just above, go to MenuItemClickListener along
        // with this fragment and the code 17.
        actionBar.setActionBarMenuOnItemClick(new MenuItemClickListener(this, 17));

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(theme.backgroundColor);

        ScrollView scrollView = new ScrollView(context);
        // fillViewport stretches the content to at least the screen height, so a short list still
        // shows the theme background beneath it.
        scrollView.setFillViewport(true);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Compact mode trims the side and top padding from 16 dp to 12 dp, while the bottom keeps
        // 32 dp in both modes. This value is read only here, so refreshTheme does not update it.
        int pad = TaltetroTunnel.getPrefs().getBoolean("compact_mode", false) ? 12 : 16;
        contentLayout.setPadding(AndroidUtilities.dp(pad), AndroidUtilities.dp(pad),
                AndroidUtilities.dp(pad), AndroidUtilities.dp(32));

        scrollView.addView(contentLayout, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(scrollView, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must run after contentLayout is assigned, because every section helper appends to it.
        buildSettingsSections(context);

        fragmentView = root;
        return fragmentView;
    }

    /**
     * Appends every section to contentLayout in a fixed order. All values are read fresh from the
     * stored preferences and TaltetroTunnel, so calling this again after a change redraws the whole
     * screen with current data. It also reassigns the tunnel text views and finishes with
     * refreshTunnelStatus, so those views never start out empty.
     */
    public final void buildSettingsSections(Context context) {
        ColorTheme theme = TaltetroTunnel.getTheme();
        int accent = TaltetroTunnel.getAccentColor();

        // The first card is featured, so createCard draws its border in the full accent colour
        // rather than the faint one.
        LinearLayout card = createCard(context, theme, accent, true);
        int backgroundColor = theme.backgroundColor;

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(ViewHelper.createIconView(context, R.drawable.taltetro_eagle),
                LayoutParamsFactory.createLinearWithMargins(0, 0, 14, 0, 56, 56));

        LinearLayout titleCol = new LinearLayout(context);
        titleCol.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("TALTETRO MOD ULTRA");
        title.setTextColor(accent);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        titleCol.addView(title);
        TextView subtitle = new TextView(context);
        // The account count is read once, when the card is built.
        subtitle.setText("Тема: " + theme.name + " • Аккаунтов: " + UserConfig.getActivatedAccountsCount());
        subtitle.setTextColor(theme.secondaryTextColor);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        titleCol.addView(subtitle, LayoutParamsFactory.createLinearWithMargins(0, 3, 0, 0, -2, -2));
        // Weight 1 gives the title column all the width left over after the 56 dp icon and its 14
        // dp margin.
        top.addView(titleCol, LayoutParamsFactory.createLinearWeighted(1.0f, 0, -2));
        card.addView(top);

        LinearLayout actions = MathUtils.createLinearLayout(context, 0);
        // The text colour on the accent fill depends on theme.lightAccent: -1 is white, used when
        // lightAccent is false. The other accent-filled buttons below make the same choice.
        TextView accounts = createButton(context, "Карточки аккаунтов",
                accent, theme.lightAccent ? -16117990 : -1, new RouteTask(this, 0));
        // Both action buttons have weight 1, so they split the row evenly. Their 6 dp inner
        // margins leave a 12 dp gap between them.
        actions.addView(accounts, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 0, 12, 6, 0));
        TextView eagleButton = createButton(context, "Анимация орла", backgroundColor,
                accent, new TaltetroTaskRunnable(5));
        actions.addView(eagleButton, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 6, 12, 0, 0));
        card.addView(actions);
        contentLayout.addView(card,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Четыре встроенные темы");
        LinearLayout themesCard = createCard(context, theme, accent, false);
        // The highlighted row is chosen by comparing the stored id with each theme's id field, not
        // with the loop index.
        int selected = TaltetroTunnel.getPrefs().getInt("theme_id", 0);
        ColorTheme[] themes = TaltetroTunnel.themes;

        // Exactly four entries are read, so TaltetroTunnel.themes must hold at least four. Any
        // extra entries are not shown.
        for (int i = 0; i < 4; i++) {
            ColorTheme t = themes[i];
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10),
                    AndroidUtilities.dp(10), AndroidUtilities.dp(10));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(AndroidUtilities.dp(14));
            boolean sel = t.id == selected;
            int c;
            // A selected row gets a tint of its own accent at alpha 38 of 255, about 15 percent.
            // The other rows use the current theme's background.
            if (sel) {
                c = Color.argb(38, Color.red(t.accentColor), Color.green(t.accentColor), Color.blue(t.accentColor));
            } else {
                c = theme.backgroundColor;
            }
            rowBg.setColor(c);
            // Selected rows get a 2 dp ring in that theme's accent. The others get a 1 dp white
            // ring at alpha 40.
            int ringWidth = sel ? 2 : 1;
            int ringColor = sel ? t.accentColor : Color.argb(40, 255, 255, 255);
            rowBg.setStroke(AndroidUtilities.dp(ringWidth), ringColor);
            row.setBackground(rowBg);

            View avatar = new View(context);
            // The 28 dp square shows a diagonal gradient from the row theme's background to its
            // accent, so each row previews its own theme rather than the active one.
            GradientDrawable avatarBg = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{t.backgroundColor, t.accentColor});
            avatarBg.setCornerRadius(AndroidUtilities.dp(14));
            avatarBg.setStroke(AndroidUtilities.dp(1), t.accentColor);
            avatar.setBackground(avatarBg);
            row.addView(avatar, LayoutParamsFactory.createLinearWithMargins(0, 0, 12, 0, 28, 28));

            LinearLayout col = new LinearLayout(context);
            col.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            // The check mark is appended only to the stored theme, matching the highlighted
            // background.
            String nameSuffix = sel ? "  ✓" : "";
            name.setText(t.name.concat(nameSuffix));
            name.setTextColor(theme.textColor);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            col.addView(name);
            TextView desc = new TextView(context);
            desc.setText(t.description);
            desc.setTextColor(theme.secondaryTextColor);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            col.addView(desc);
            row.addView(col, LayoutParamsFactory.createLinearWeighted(1.0f, 0, -2));

            // Tapping a row hands the row's theme and this fragment to ThemeRowClickListener.
            row.setOnClickListener(new ThemeRowClickListener(8, this, t));
            themesCard.addView(row, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        }

        contentLayout.addView(themesCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Цвета, размеры и прозрачность");
        LinearLayout appearanceCard = createCard(context, theme, accent, false);
        TextView accentLabel = new TextView(context);
        accentLabel.setText("Акцентный цвет интерфейса");
        accentLabel.setTextColor(theme.textColor);
        accentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        accentLabel.setTypeface(Typeface.DEFAULT_BOLD);
        appearanceCard.addView(accentLabel,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        LinearLayout paletteRow = new LinearLayout(context);
        paletteRow.setOrientation(LinearLayout.HORIZONTAL);
        paletteRow.setGravity(Gravity.CENTER_VERTICAL);
        int[] colors = TaltetroTunnel.accentColors;

        // Reads exactly eight colours, so accentColors must hold at least eight.
        for (int i = 0; i < 8; i++) {
            int c = colors[i];
            View swatch = new View(context);
            GradientDrawable swatchBg = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, which makes the swatches round.
            swatchBg.setShape(1);
            swatchBg.setColor(c);
            // The ring relies on exact int equality with the current accent. If the stored accent
            // is not in the palette, no swatch gets a ring.
            if (c == accent) {
                swatchBg.setStroke(AndroidUtilities.dp(3), theme.textColor);
            }
            swatch.setBackground(swatchBg);
            swatch.setOnClickListener(new ColorSwatchClickListener(this, c, 3));
            paletteRow.addView(swatch,
                    LayoutParamsFactory.createLinearWithMargins(0, 0, 8, 0, 32, 32));
        }

        appearanceCard.addView(paletteRow,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        // Clamps the stored glass alpha to 0.25..1.0 before showing it, so an out-of-range value
        // still fits the slider. With the default 0.92, the label reads 92%.
        float alpha = Math.max(0.25f, Math.min(1.0f, TaltetroTunnel.getPrefs().getFloat("glass_alpha", 0.92f)));
        int tabPercent = Math.round(alpha * 100.0f);
        TextView tabLabel = new TextView(context);
        tabLabel.setText("Прозрачность нижней панели и стекла: " + tabPercent + "%");
        tabLabel.setTextColor(theme.textColor);
        tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        appearanceCard.addView(tabLabel);

        SeekBar alphaSeek = new SeekBar(context);
        // Progress 0..75 maps to 25..100 percent. For 92% the progress set below is 92 - 25 = 67,
        // and 25% gives 0.
        alphaSeek.setMax(75);
        alphaSeek.setProgress(Math.max(0, tabPercent - 25));
        // Both sliders share SliderChangeListener. This one passes its label with mode 0, and the
        // scale slider passes its label with mode 1.
        alphaSeek.setOnSeekBarChangeListener(new SliderChangeListener(tabLabel, 0));
        appearanceCard.addView(alphaSeek,
                LayoutParamsFactory.createLinearWithMargins(0, 4, 0, 12, -1, -2));

        // The scale is clamped to 0.85..1.2, so the shown percent stays between 85 and 120. The
        // default 1.0 shows 100%.
        float scale = Math.max(0.85f, Math.min(1.2f, TaltetroTunnel.getPrefs().getFloat("ui_scale", 1.0f)));
        int scalePercent = Math.round(scale * 100.0f);
        TextView scaleLabel = new TextView(context);
        scaleLabel.setText("Масштаб элементов и панели: " + scalePercent + "%");
        scaleLabel.setTextColor(theme.textColor);
        scaleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        appearanceCard.addView(scaleLabel);

        SeekBar scaleSeek = new SeekBar(context);
        // A range of 35 covers 85..120 percent: 100% becomes progress 15 and 120% becomes 35.
        scaleSeek.setMax(35);
        scaleSeek.setProgress(Math.max(0, scalePercent - 85));
        scaleSeek.setOnSeekBarChangeListener(new SliderChangeListener(scaleLabel, 1));
        appearanceCard.addView(scaleSeek,
                LayoutParamsFactory.createLinearWithMargins(0, 4, 0, 4, -1, -2));

        contentLayout.addView(appearanceCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Навигация, жесты и компактный режим");
        LinearLayout navCard = createCard(context, theme, accent, false);
        // Each switch starts from its stored preference, with the default given here used when the
        // key is absent.
        addSwitchRow(context, navCard, theme, "Нижняя панель навигации",
                "Показывать плавающую стеклянную панель вкладок",
                TaltetroTunnel.getPrefs().getBoolean("bottom_bar_visible", true), new PrefToggleAction(26));
        // Unlike the rows using PrefToggleAction, this row passes its change to
        // SettingToggleListener together with this fragment. The same preference also sets card
        // padding in createCard and the outer padding in createView.
        addSwitchRow(context, navCard, theme, "Компактный режим",
                "Уменьшенные отступы карточек и нижней панели",
                TaltetroTunnel.getPrefs().getBoolean("compact_mode", false), new SettingToggleListener(this, 1));
        addSwitchRow(context, navCard, theme, "Жесты управления",
                "Свайп по нижней панели — смена аккаунта/вкладок, долгое нажатие — TALTETRO Center",
                TaltetroTunnel.getPrefs().getBoolean("gestures_enabled", true), new PrefToggleAction(27));
        addSwitchRow(context, navCard, theme, "Анимация запуска с орлом",
                "Фирменная золотая анимация TALTETRO при старте",
                TaltetroTunnel.getPrefs().getBoolean("eagle_splash", true), new PrefToggleAction(28));
        contentLayout.addView(navCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Энергосбережение и плавность анимаций");
        LinearLayout batteryCard = createCard(context, theme, accent, false);
        TextView modeTitle = new TextView(context);
        modeTitle.setText("Режим работы");
        modeTitle.setTextColor(theme.textColor);
        modeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        modeTitle.setTypeface(Typeface.DEFAULT_BOLD);
        batteryCard.addView(modeTitle, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        LinearLayout modeRow = new LinearLayout(context);
        modeRow.setOrientation(LinearLayout.HORIZONTAL);
        // Labels are paired by index with modeVals, so display order and stored values differ. The
        // third button, "Эко", stores 3, and the fourth, "Эко+", stores 2.
        String[] modeNames = {"Обычный", "Турбо", "Эко", "Эко+"};
        int[] modeVals = {0, 1, 3, 2};
        int curMode = TaltetroTunnel.getWorkMode();
        for (int i = 0; i < 4; i++) {
            int mi = modeVals[i];
            // Highlighting compares each button's value with the stored power mode. A mode value
            // outside 0..3 highlights no button.
            boolean sel = (mi == curMode);
            int bg = sel ? accent : theme.backgroundColor;
            int tc = sel ? (theme.lightAccent ? -16117990 : -1) : accent;
            // ThemeModeClickListener receives the mode value, not the button's index.
            TextView btn = createButton(context, modeNames[i], bg, tc,
                    new ThemeModeClickListener(this, mi, context, 6)
            );
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
            btn.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(10), AndroidUtilities.dp(4), AndroidUtilities.dp(10));
            btn.setSingleLine(true);
            // Only the inner sides get 3 dp margins: the first button has no left margin and the
            // last has no right one. This aligns the row with the card edges and leaves 6 dp
            // between neighbouring buttons.
            modeRow.addView(btn, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, i == 0 ? 0 : 3, 0, i == 3 ? 0 : 3, 0));
        }
        batteryCard.addView(modeRow, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));

        String modeDesc;
        // Picks the description by stored mode value. Any value other than 1, 3 or 2, including 0,
        // falls through to the last text.
        if (curMode == 1) {
            modeDesc = "Турбо — полное ускорение: все каналы и в фоне, 8 больших загрузок сразу, 16 частей на файл (32 МБ в полёте), вдвое быстрее отправка, частая перепроверка лучшего протокола. Тратит больше батареи.";
        } else if (curMode == 3) {
            modeDesc = "Эко — мягкая экономия: отключены автовоспроизведение видео, частицы и тяжёлые фоны; остальное как обычно. Сеть, файлы, ГС, видео и звонки без ограничений.";
        } else if (curMode == 2) {
            modeDesc = "Эко+ — максимальная экономия батареи за счёт эффектов: отключены тяжёлые анимации, автовоспроизведение, частицы; стекло и плавность остаются. В фоне 3 канала обхода. Сеть, отправка файлов, ГС, видео и звонки работают.";
        } else {
            modeDesc = "Обычный (БС) — для белых списков: анти-БС VLESS/Hysteria2, 6 больших загрузок, 12 частей на файл (24 МБ в полёте); в фоне 4 канала, при низком заряде — 3.";
        }
        TextView modeDescLabel = new TextView(context);
        modeDescLabel.setText(modeDesc);
        modeDescLabel.setTextColor(theme.secondaryTextColor);
        modeDescLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
        batteryCard.addView(modeDescLabel, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 12, -1, -2));
        addSwitchRow(context, batteryCard, theme, "Уведомления в фоне (постоянная служба)",
                "Держит соединение, когда TALTETRO свёрнут. Включите, если уведомления в фоне теряются. Показывает значок «TALTETRO работает в фоне».",
                TaltetroTunnel.getPrefs().getBoolean("taltetro_bg_service_v3", false), new PrefToggleAction(29));
        String tierTitle = "Анти-БС: Hysteria2 / VLESS (2.27) + обход БС " +
                "CSQTT (31)";
        // The live route status from KirolamFastRoute.buildStatusText() is appended after a
        // newline. It is captured when the text is built and changes only when the sections are
        // rebuilt.
        String desc = "Telegram всегда подключён к одному прокси TALTETRO. Обычно — Hysteria2 / VLESS на сервер 2.27. " +
                "Если 2.27 не отдаёт данные (белые списки) — сам, без переподключения, уходит на обход CSQTT (31) и " +
                "возвращается, когда 2.27 снова работает. Это не VPN.\n" + KirolamFastRoute.buildStatusText();
        // This row takes its initial state from isFastRouteEnabled rather than a preference key.
        // Its changes go through SettingToggleListener with code 0.
        addSwitchRow(context, batteryCard, theme, tierTitle, desc,
                TaltetroTunnel.isFastRouteEnabled(), new SettingToggleListener(this, 0));

        // LinkOpenListener takes the context and a number; the buttons on this screen use codes 1
        // to 4.
        TextView sendDiagBtn = createButton(context, "Отправить диагностику разработчику",
                theme.backgroundColor, accent, new LinkOpenListener(context, 4));
        batteryCard.addView(sendDiagBtn,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));

        // RouteControlTask with code 3 is shared with the start and stop buttons further down, which use
        // codes 0 and 1.
        TextView probeBtn = createButton(context, "Проверить быстрый режим сейчас",
                theme.backgroundColor, accent, new RouteControlTask(this, context, 3));
        batteryCard.addView(probeBtn,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));

        String smartTitle = "Умная батарея (авто)";
        // The battery status is read once, when the text is built, and the timed status refresh
        // does not update it.
        String smartDesc = "31–100% — полная производительность, 16–30% — умеренная экономия, 0–15% — максимальная. На зарядке — полная (при перегреве ≥42 °C — экономия). Плавность и стекло сохраняются всегда.\nСейчас: " + TaltetroTunnel.getBatteryStatus();
        // The three ActionDispatcher rows here and the first three in the next card use codes 0 to
        // 5, in order.
        addSwitchRow(context, batteryCard, theme, smartTitle, smartDesc,
                TaltetroTunnel.getPrefs().getBoolean("taltetro_auto_battery", true), new ActionDispatcher(0));
        addSwitchRow(context, batteryCard, theme, "Плавные анимации во всех энергорежимах",
                "Сохранять плавные переходы UI даже при активном энергосбережении (LiteMode)",
                TaltetroTunnel.getPrefs().getBoolean("smooth_animations_always", true), new ActionDispatcher(1));
        addSwitchRow(context, batteryCard, theme, "Оптимизация фоновой активности",
                "Ограничивать фоновый автозапуск медиа/предзагрузку без потери плавности интерфейса",
                TaltetroTunnel.getPrefs().getBoolean("bg_power_opt", true), new ActionDispatcher(2));
        contentLayout.addView(batteryCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Возможности MOD ULTRA (P33)");
        LinearLayout p33Card = createCard(context, theme, accent, false);
        addSwitchRow(context, p33Card, theme, "Скрывать статус «печатает...»",
                "Не отправлять индикатор набора текста собеседнику",
                TaltetroTunnel.getPrefs().getBoolean("p33_hide_typing", false), new ActionDispatcher(3));
        addSwitchRow(context, p33Card, theme, "Подтверждение перед звонком",
                "Защита от случайного аудио/видеозвонка",
                TaltetroTunnel.getPrefs().getBoolean("p33_confirm_call", true), new ActionDispatcher(4));
        addSwitchRow(context, p33Card, theme, "Пересылка без автора по умолчанию",
                "Скрывать отправителя при пересылке сообщений",
                TaltetroTunnel.getPrefs().getBoolean("p33_forward_no_author", false), new ActionDispatcher(5));
        addSwitchRow(context, p33Card, theme, "Точные секунды в сообщениях",
                "Отображать HH:mm:ss в метках времени",
                TaltetroTunnel.getPrefs().getBoolean("p33_exact_timestamps", false), new PrefToggleAction(24));
        addSwitchRow(context, p33Card, theme, "Скрыть панель историй",
                "Освободить верхнюю часть списка чатов",
                TaltetroTunnel.getPrefs().getBoolean("p33_disable_stories", false), new PrefToggleAction(25));
        contentLayout.addView(p33Card, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "VENDORA");
        // A featured card, so it gets the full-accent border.
        LinearLayout shopCard = createCard(context, theme, accent, true);
        TextView shopText = new TextView(context);
        shopText.setTextColor(theme.textColor);
        shopText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        shopText.setText("Подписки, ключи и товары VENDORA. Новости и обновления TALTETRO — на сайте.");
        shopCard.addView(shopText,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));
        LinearLayout shopRow = new LinearLayout(context);
        shopRow.setOrientation(LinearLayout.HORIZONTAL);
        // Filled with the accent like the other primary buttons. The button beside it uses the
        // background colour with an accent outline.
        TextView buyBtn = createButton(context, "Магазин", accent,
                theme.lightAccent ? -16117990 : -1, new LinkOpenListener(context, 1)
        );
        shopRow.addView(buyBtn, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 0, 0, 6, 0));
        TextView siteBtn = createButton(context, "vendora.example",
                theme.backgroundColor, accent, new LinkOpenListener(context, 2));
        shopRow.addView(siteBtn, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 6, 0, 0, 0));
        shopCard.addView(shopRow, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(shopCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Звонки · Smart Connection");
        // Declared as ViewGroup because only addView is used on it; createCard still returns a
        // LinearLayout.
        ViewGroup callsCard = createCard(context, theme, accent, false);
        TextView callsStatus = new TextView(context);
        callsStatus.setTextColor(theme.secondaryTextColor);
        callsStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        // The route text is taken once, at build time, from RouteStatus and TaltetroTunnel.
        callsStatus.setText(RouteStatus.describeStatus() + "\n\n" +
                TaltetroTunnel.getCallRouteInfo());
        callsCard.addView(callsStatus,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));
        TextView callsHelp = new TextView(context);
        callsHelp.setTextColor(theme.secondaryTextColor);
        callsHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        callsHelp.setText("Маршрут выбирается автоматически: если Telegram доступен напрямую — звонки идут напрямую, если нет (белые списки) — звонки 1-на-1 идут через встроенный обход CSQTT (srv31).");
        callsCard.addView(callsHelp,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));
        TextView lockScreenCheckBtn = createButton(context, "Звонки на заблокированном экране — проверить",
                theme.backgroundColor, accent, new LinkOpenListener(context, 3));
        callsCard.addView(lockScreenCheckBtn, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(callsCard, LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "CSQTT Туннель (libkirovenko_csqtt.so)");
        LinearLayout tunnelCard = createCard(context, theme, accent, false);
        // Kept in a field so refreshTunnelStatus can fill it. It is empty until the call at the
        // end of this method.
        tunnelStatusView = new TextView(context);
        tunnelStatusView.setTextColor(theme.textColor);
        tunnelStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        tunnelCard.addView(tunnelStatusView,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        tunnelUrlInput = new EditText(context);
        tunnelUrlInput.setHint("csqtt://password@host:port?obfs=dtls&turn=udp&workers=4");
        tunnelUrlInput.setHintTextColor(theme.secondaryTextColor);
        tunnelUrlInput.setTextColor(theme.textColor);
        tunnelUrlInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        tunnelUrlInput.setSingleLine(true);
        tunnelUrlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        tunnelUrlInput.setText(TaltetroTunnel.getProfileUri());
        tunnelUrlInput.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(12), AndroidUtilities.dp(10));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(theme.backgroundColor);
        editBg.setCornerRadius(AndroidUtilities.dp(12));
        // The field border is the accent at alpha 60, slightly stronger than the alpha-45 border
        // on ordinary cards.
        editBg.setStroke(AndroidUtilities.dp(1), Color.argb(60, Color.red(accent), Color.green(accent), Color.blue(accent)));
        tunnelUrlInput.setBackground(editBg);
        tunnelCard.addView(tunnelUrlInput,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 10, -1, -2));
        LinearLayout tunnelBtns = new LinearLayout(context);
        tunnelBtns.setOrientation(LinearLayout.HORIZONTAL);
        TextView startBtn = createButton(context, "Запустить CSQTT", accent,
                theme.lightAccent ? -16117990 : -1, new RouteControlTask(this, context, 0)
        );
        tunnelBtns.addView(startBtn, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 0, 0, 6, 0));
        // The stop button keeps the background fill and uses its own fixed text colour, which
        // createButton also uses for the outline.
        TextView stopBtn = createButton(context, "Остановить", theme.backgroundColor,
                -495247, new RouteControlTask(this, context, 1));
        tunnelBtns.addView(stopBtn, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 6, 0, 0, 0));
        tunnelCard.addView(tunnelBtns,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        // Unlike the tunnel URL field, this call-link field is not set to single line and keeps
        // the default input type.
        EditText vkCallInput = new EditText(context);
        vkCallInput.setHint("Ссылка на звонок VK (vk.com/call/join/…) — для мобильного интернета");
        vkCallInput.setHintTextColor(theme.secondaryTextColor);
        vkCallInput.setTextColor(theme.textColor);
        vkCallInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        vkCallInput.setText(TaltetroTunnel.getVkCallLink());
        vkCallInput.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(12), AndroidUtilities.dp(10));
        GradientDrawable vkBg = new GradientDrawable();
        vkBg.setColor(theme.backgroundColor);
        vkBg.setCornerRadius(AndroidUtilities.dp(12));
        vkBg.setStroke(AndroidUtilities.dp(1), Color.argb(60, Color.red(accent), Color.green(accent), Color.blue(accent)));
        vkCallInput.setBackground(vkBg);
        tunnelCard.addView(vkCallInput,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        // SaveLinkClickListener receives this input view and the context, with code 18.
        TextView saveVkBtn = createButton(context, "Сохранить ссылку VK (мобильный интернет)", theme.backgroundColor, accent, new SaveLinkClickListener(18, vkCallInput, context));
        tunnelCard.addView(saveVkBtn,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2));
        TextView refreshBtn = createButton(context, "Проверить реальный трафик через туннель",
                theme.backgroundColor, accent, new RouteTask(this, 1));
        // addAndCreateTextView is given the card, the refresh button and the layout params, and it
        // returns the text view used for traffic. The next call chains the diagnostics view after
        // it.
        trafficView = ViewHelper.addAndCreateTextView(tunnelCard, refreshBtn,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 8, -1, -2), context);
        trafficView.setTextColor(theme.secondaryTextColor);
        trafficView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
        diagnosticsView = ViewHelper.addAndCreateTextView(tunnelCard, trafficView,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 6, -1, -2), context);
        diagnosticsView.setTextColor(theme.secondaryTextColor);
        diagnosticsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        diagnosticsView.setTypeface(Typeface.MONOSPACE);
        // At most six lines of the native log are shown.
        diagnosticsView.setMaxLines(6);
        tunnelCard.addView(diagnosticsView,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 6, -1, -2));
        TextView tunnelInfo = new TextView(context);
        tunnelInfo.setText("CSQTT v2.5.0 • Copyright 2026 example-dev • PolyForm Noncommercial License 1.0.0 (assets/LICENSE_CSQTT.txt). Хост 203.0.113.21 заблокирован.");
        tunnelInfo.setTextColor(theme.secondaryTextColor);
        tunnelInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        tunnelCard.addView(tunnelInfo);
        contentLayout.addView(tunnelCard,
                LayoutParamsFactory.createLinearWithMargins(0, 0, 0, 14, -1, -2));

        addSectionHeader(accent, context, "Сборка, подпись и обновления");
        ViewGroup buildCard = createCard(context, theme, accent, false);
        TextView versionText = new TextView(context);
        String packageName = context.getPackageName();
        String signature;
        // Any failure during the package lookup or the hashing is caught below and shown as text,
        // so the build card is always created.
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // On API 28 and up the signers come from SigningInfo; older versions use the legacy
            // signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo si = PackageSigningHelper.getSigningInfo(pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES));
                // A null SigningInfo gives null signers, which the next check turns into "N/A".
                signatures = si != null ? si.getApkContentsSigners() : null;
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                signature = "N/A";
            } else {
                // Only the first signer is hashed; any further signers are not shown.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                // Each of the 32 SHA-256 bytes becomes two uppercase hex digits, with colons
                // between them, for 95 characters in all. For example, bytes 0x0A and 0xFF give
                // "0A:FF". Locale.US keeps the digits ASCII whatever the device locale.
                for (int i = 0; i < digest.length; i++) {
                    if (i > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", digest[i]));
                }
                signature = sb.toString();
            }
        } catch (Throwable t) {
            // String concatenation turns a null exception message into "ERR: null".
            signature = "ERR: " + t.getMessage();
        }
        versionText.setText("Версия: 13.2.2 (MOD ULTRA)\n" +
                "Пакет: " + packageName + "\n" +
                "Ключ подписи (SHA-256):\n" + signature);
        versionText.setTextColor(theme.secondaryTextColor);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        versionText.setTypeface(Typeface.MONOSPACE);
        buildCard.addView(versionText);
        contentLayout.addView(buildCard,
                LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fills the newly created tunnel views immediately instead of waiting for the first timed
        // refresh.
        refreshTunnelStatus();
    }

    /**
     * Builds the vertical card shell used by every section: padding, 18 dp corners and a 1 dp
     * border. With featured set to true the border uses the full accent; with false it uses the
     * accent at alpha 45 of 255, about 18 percent. Compact mode is read on every call, so cards
     * rebuilt by refreshTheme pick up a changed setting.
     */
    public static LinearLayout createCard(Context context, ColorTheme theme, int accent, boolean featured) {
        LinearLayout card = MathUtils.createLinearLayout(context, 1);
        int padding = TaltetroTunnel.getPrefs().getBoolean("compact_mode", false) ? 12 : 16;
        int pad = AndroidUtilities.dp(padding);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(theme.cardColor);
        bg.setCornerRadius(AndroidUtilities.dp(18));
        int stroke;
        if (featured) {
            stroke = accent;
        } else {
            stroke = Color.argb(45, Color.red(accent), Color.green(accent), Color.blue(accent));
        }
        bg.setStroke(AndroidUtilities.dp(1), stroke);
        card.setBackground(bg);
        return card;
    }

    /**
     * Appends an uppercase, letter-spaced header directly to contentLayout, so createView must
     * have run first. Locale.ROOT keeps the upper-casing the same for every device language; for
     * example, a Turkish locale would otherwise map i to a dotted capital.
     */
    public final void addSectionHeader(int accent, Context context, String text) {
        TextView header = new TextView(context);
        header.setText(text.toUpperCase(Locale.ROOT));
        header.setTextColor(accent);
        header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setLetterSpacing(0.08f);
        contentLayout.addView(header,
                LayoutParamsFactory.createLinearWithMargins(4, 2, 4, 6, -1, -2));
    }

    /**
     * Adds a row with a bold title, a smaller description and a Switch at the right edge. The text
     * column has weight 1, so long descriptions wrap instead of pushing the switch off screen.
     */
    public static void addSwitchRow(Context context, LinearLayout parent, ColorTheme theme,
                                     String title, String desc, boolean checked, BoolCallback callback) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6));

        ViewGroup textCol = MathUtils.createLinearLayout(context, 1);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(theme.textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        textCol.addView(titleView);

        TextView descView = new TextView(context);
        descView.setText(desc);
        descView.setTextColor(theme.secondaryTextColor);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        textCol.addView(descView, LayoutParamsFactory.createLinearWithMargins(0, 2, 0, 0, -2, -2));

        row.addView(textCol, LayoutParamsFactory.createLinearWeightedWithMargins(0, -2, 1.0f, 0, 0, 10, 0));
        Switch toggle = new Switch(context);
        // The initial state is set before the listener is attached, so building the row never
        // fires the callback.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CheckedChangeAdapter(callback));
        row.addView(toggle, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A tap anywhere on the row goes to SwitchToggleClickListener together with the switch,
        // which makes the whole row a touch target.
        row.setOnClickListener(new SwitchToggleClickListener(toggle, 18));
        parent.addView(row, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes a bold, centred, rounded TextView that serves as a button; gravity 17 is CENTER.
     * Clicks reach the given Runnable through RunnableClickListener.
     */
    public static TextView createButton(Context context, String text, int bg, int fg, Runnable callback) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(fg);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(12), AndroidUtilities.dp(10));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bg);
        shape.setCornerRadius(AndroidUtilities.dp(14));
        // For that one foreground value the outline takes the fill colour, so no separate ring
        // shows. Every other button is outlined in its text colour, as with the secondary buttons
        // that pair a background fill with accent text.
        int strokeColor = (fg == -16117990) ? bg : fg;
        shape.setStroke(AndroidUtilities.dp(1), strokeColor);
        button.setBackground(shape);
        button.setOnClickListener(new RunnableClickListener(2, callback));
        return button;
    }

    /**
     * Does nothing until the status view exists, and otherwise rebuilds the text from a fresh
     * TaltetroTunnel.getTunnelStatus() on every call. The traffic and diagnostics views are then
     * filled from the same pass.
     */
    public final void refreshTunnelStatus() {
        if (tunnelStatusView != null) {
            TunnelStatus status = TaltetroTunnel.getTunnelStatus();
            String loaded = status.libraryLoaded ? "libkirovenko_csqtt.so OK" : ("НЕТ (" + status.libraryError + ")");
            String state = status.state;
            String apply = status.stateDetail;
            // A port of zero or less is shown as a dash, and so is an empty tunnel IP.
            String socks = status.socksPort > 0 ? ("127.0.0.1:" + status.socksPort) : "—";
            String ip = !status.tunnelIp.isEmpty() ? status.tunnelIp : "—";
            int workers = status.workers;
            long handshake = status.handshakeMs;
            long sent = status.packetsSent;
            long recv = status.packetsReceived;
            // The error line is added only when a code is present, so a status with no error code
            // shows five lines.
            String error = status.errorCode.isEmpty() ? "" : ("\nКод ошибки: " + status.errorCode);

            StringBuilder sb = new StringBuilder();
            sb.append("Библиотека: ").append(loaded);
            sb.append("\nСостояние: ").append(state).append(" (").append(apply).append(")");
            sb.append("\nSOCKS5: ").append(socks).append("  |  Tunnel IP: ").append(ip);
            sb.append("\nВоркеры: ").append(workers);
            sb.append("  |  Handshake: ").append(handshake).append(" мс");
            sb.append("\nПакеты: ↑").append(sent).append(" / ↓").append(recv);
            sb.append(error);
            tunnelStatusView.setText(sb.toString());

            // The traffic and diagnostics views are null-checked separately, although a single
            // build creates all three views.
            if (trafficView != null) {
                trafficView.setText("Трафик: " + status.traffic);
            }
            if (diagnosticsView != null) {
                String diagnostics;
                // When the native library failed to load, its load error is shown instead of
                // calling into the library.
                if (!KirovenkoNativeCsqtt.loaded) {
                    diagnostics = "libkirovenko_csqtt.so not loaded: " + KirovenkoNativeCsqtt.loadError;
                } else {
                    String raw = KirovenkoNativeCsqtt.nativeGetDiagnosticLog();
                    // A null log is treated like an empty one, and both end up as the placeholder
                    // text below.
                    diagnostics = raw != null ? raw : "";
                }
                if (diagnostics.isEmpty()) {
                    diagnostics = "Диагностический лог пуст";
                }
                diagnosticsView.setText(diagnostics);
            }
        }
    }

    /**
     * Cancels the pending status refresh, so no refresh that is still waiting runs while the
     * screen is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        if (statusRefreshTask != null) {
            AndroidUtilities.cancelRunOnUIThread(statusRefreshTask);
        }
    }

    /**
     * Starts a route probe, marks the fragment as resumed and schedules a new StatusRefreshTask
     * one second later on the UI thread. A new task object is created on every resume and stored
     * in the field, replacing the one onPause cancelled.
     */
    @Override
    public final void onResume() {
        super.onResume();
        KirolamFastRoute.probeProxy();
        resumed = true;
        statusRefreshTask = new StatusRefreshTask(this, 19);
        AndroidUtilities.runOnUIThread(statusRefreshTask, 1000L);
    }

    /**
     * Does nothing when detached or when no view has been built yet. Otherwise it recolours the
     * action bar and root, then clears and rebuilds every section using the parent activity as
     * context; the outer padding set in createView is left unchanged.
     */
    public final void refreshTheme() {
        if (getParentActivity() == null || contentLayout == null) {
            return;
        }
        ColorTheme theme = TaltetroTunnel.getTheme();
        int accent = TaltetroTunnel.getAccentColor();
        actionBar.setBackgroundColor(theme.cardColor);
        actionBar.setTitleColor(theme.textColor);
        actionBar.setSubtitleColor(accent);
        actionBar.setItemsColor(accent, false);
        if (fragmentView != null) {
            fragmentView.setBackgroundColor(theme.backgroundColor);
        }
        contentLayout.removeAllViews();
        buildSettingsSections(getParentActivity());
    }

    /**
     * Shows at most one setup hint for incoming calls on a locked screen, checked in priority
     * order: first the full-screen intent permission on API 34 and up, then exemption from battery
     * optimisation. If nothing is missing, a toast confirms that all is set. Otherwise the hint is
     * shown as a toast and the matching system settings screen is opened.
     */
    public static void showCallPermissionPrompt(Context context) {
        Intent intent = null;
        String msg = null;
        // A failure while checking the full-screen permission skips the battery check.
        boolean checkBattery = true;
        int sdk = Build.VERSION.SDK_INT;
        // canUseFullScreenIntent exists only from API 34, so older devices skip straight to the
        // battery check.
        if (sdk >= 34) {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null && !nm.canUseFullScreenIntent()) {
                    msg = "Разрешите показ входящих звонков на весь экран";
                    // The package URI points the settings page at this app.
                    intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                            Uri.parse("package:" + context.getPackageName()));
                }
            } catch (Throwable ignored) {
                checkBattery = false;
            }
        }
        if (checkBattery) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The msg == null test gives the full-screen prompt priority. On an API 33 device,
                // only this check can set a message.
                if (msg == null && pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
                    msg = "Отключите оптимизацию батареи для TALTETRO, чтобы звонки приходили при выключенном экране";
                    intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                }
            } catch (Throwable ignored) {
            }
        }
        // This branch is also reached when the full-screen check threw, because the battery check
        // was then skipped.
        if (msg == null) {
            Toast.makeText(context,
                    "Всё готово: входящие звонки будут показываться на заблокированном экране",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            try {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity. If no settings screen can handle the intent, the exception is
                // swallowed and only the toast is shown.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable ignored) {
            }
        }
    }
}
