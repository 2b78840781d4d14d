/*
 * Lays out, draws and handles touches for a grid of bot buttons shown under a chat message, with
 * all per-button state kept in BotButton objects inside the host view's button list. layoutButtons
 * must run first: it turns the keyboard rows into buttons whose horizontal position is stored as a
 * fraction of host.buttonsWidth and whose vertical position is in pixels relative to
 * host.buttonsTop. draw and handleTouch both rebuild each button's pixel rectangle from those
 * fractions, so they depend on the same left-edge rule and the same buttonsWidth. handleTouch
 * records the pressed button in host.pressedIndex, which drives the ripple state that draw paints,
 * and sends the click to host.listener on release.
 */
package org.telegram.ui.Cells;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.kirovenko.taltetro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import buttons.ButtonTypes;
import grid.KeyboardRows;
import invoices.InvoiceFormatter;
import styles.ButtonColorKind;
import tasks.PositionRunnable;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ButtonAction;
import org.telegram.messenger.ButtonData;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.ChatPermissions;
import org.telegram.messenger.ChatSettings;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.MathUtils;
import org.telegram.messenger.TextFormatter;
import org.telegram.messenger.UrlButtonData;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.camera.LayoutUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.tgnet.tl.TlSerializer;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.IconSpan;
import org.telegram.ui.Components.LoadingDrawable;
import org.telegram.ui.Components.PeerDrawable;
import org.telegram.ui.Components.RuntimeFlags;
import org.telegram.ui.Components.TextLayoutHolder;
import org.telegram.ui.InvoiceSlugHost;

public final class InlineKeyboardHelper {

    /**
     * Text of the keyboard from the previous layout; when the next layout has equal text, old
     * buttons are matched by grid position instead of by content.
     */
    public String lastText;
    /**
     * Despite its name, keyed by the hex form of the serialized keyboard button, so a layout can
     * find an equal button from the previous pass; buttons with no keyboard button all share the
     * empty key and the last one written wins.
     */
    public final HashMap<String, BotButton> buttonsByText;
    /**
     * Keyed by the "row_column" position string, for example "1_0" for the first button of the
     * second row; it is never cleared, so a position missing from a new layout keeps its old
     * entry.
     */
    public final HashMap<String, BotButton> buttonsByKey;
    public final ButtonsHostView host;

    public InlineKeyboardHelper(ButtonsHostView host) {
        buttonsByText = new HashMap<>();
        buttonsByKey = new HashMap<>();
        this.host = host;
    }

    /**
     * Returns true only for an ACTION_DOWN that lands on a button, which keeps the gesture coming
     * to this view; ACTION_UP and ACTION_CANCEL always return false after resetting the pressed
     * button.
     */
    public final boolean handleTouch(MotionEvent event) {
        ArrayList<BotButton> buttons = host.buttons;
        if (buttons.isEmpty()) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) host.getTouchY(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The left edge follows the same three cases as draw: outgoing messages are
            // right-aligned with a 10dp margin, compact layouts ask the host, and otherwise the
            // content left gets a 1dp or 7dp inset depending on whether the avatar is hidden or the
            // host detached.
            int buttonsX = host.getWidthForButtons();
            int buttonsLeft;
            if (host.chatMessage.isOutgoing()) {
                buttonsLeft = host.getMeasuredWidth() - buttonsX - AndroidUtilities.dp(10);
            } else if (host.isCompact()) {
                buttonsLeft = host.getCompactLeft();
            } else {
                buttonsLeft = host.contentLeft + AndroidUtilities.dp(host.isAvatarHidden || host.isDetached ? 1 : 7);
            }
            for (int i = 0; i < buttons.size(); ++i) {
                BotButton button = buttons.get(i);
                // Button tops are stored relative to buttonsTop; the 2dp shift matches the one in
                // draw so the touch area lines up with the painted shape.
                int top = button.top + host.buttonsTop - AndroidUtilities.dp(2);
                float buttonX = button.leftFraction * buttonsX + buttonsLeft;
                // Hit test against the pixel rectangle rebuilt from the fractions; for example,
                // with buttonsX 300, buttonsLeft 20, leftFraction 0.5 and widthFraction 0.48, x
                // must fall between 170 and 314.
                if (x >= buttonX && x <= button.widthFraction * buttonsX + buttonX && y >= top && y <= top + button.height) {
                    host.pressedIndex = i;
                    host.invalidateButtons();

                    // The ripple drawable is built lazily on the first press, and its bounds are
                    // set only here; draw sets them again on every frame.
                    if (button.background == null) {
                        button.background = Drawables.roundedRect(Drawables.getColor(Drawables.keyButtonRipple, host.resourcesProvider), 6, 6);
                        button.background.setCallback(host);
                        int backgroundLeft = (int) (button.leftFraction * buttonsX) + buttonsLeft;
                        button.background.setBounds(backgroundLeft, top, (int) (button.widthFraction * buttonsX) + backgroundLeft, top + button.height);
                    }
                    // The hotspot puts the ripple's origin at the touch point, and the pressed
                    // state set next starts the ripple animation.
                    button.background.setHotspot(x, y);
                    button.background.setState(host.pressedState);
                    // Locked buttons still get a ripple but are not marked pressed, so they get no
                    // press-scale effect.
                    button.setPressed(!button.isLocked);

                    int buttonPressed = host.pressedIndex;
                    // Posted just under the system long-press timeout, carrying this helper, the
                    // pressed index and the value 16.
                    host.postDelayed(new PositionRunnable(this, buttonPressed, 16), ViewConfiguration.getLongPressTimeout() - 1);
                    return true;
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The release position is not checked again: whichever button was pressed on
                // ACTION_DOWN is the one that gets clicked.
                if (host.pressedIndex != -1) {
                    host.playSoundEffect(SoundEffectConstants.CLICK);
                    final BotButton botButton = buttons.get(host.pressedIndex);
                    if (botButton.background != null) {
                        botButton.background.setState(StateSet.NOTHING);
                    }
                    botButton.setPressed(false);
                    // A restricted message never dispatches the click; a localized toast is shown
                    // instead.
                    if (host.chatMessage.isRestricted) {
                        Toast.makeText(host.getContext(), ItemFactory.getString(2131748530, null), Toast.LENGTH_LONG).show();

                    } else if (host.listener != null && !botButton.isLocked) {
                        // A button carries either a client-side action or a server keyboard
                        // button; the action is checked first, and locked buttons dispatch
                        // nothing.
                        if (botButton.action != null) {
                            host.listener.onButtonAction(host, botButton.action);
                        } else if (botButton.keyboardButton != null) {
                            host.listener.onKeyboardButtonPressed(host, botButton.keyboardButton);
                        }
                    }
                    // Clearing the index and invalidating stops draw from treating the button as
                    // pressed.
                    host.pressedIndex = -1;
                    host.invalidateButtons();
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel undoes the press visuals like ACTION_UP but plays no sound and dispatches
                // nothing.
                if (host.pressedIndex != -1) {
                    BotButton button = buttons.get(host.pressedIndex);
                    if (button.background != null) {
                        button.background.setState(StateSet.NOTHING);
                    }
                    button.setPressed(false);

                    host.pressedIndex = -1;
                    host.invalidateButtons();
                }
            }
        }
        return false;
    }

    /**
     * Draws every button in the given list, then asks the host to redraw again if any loading
     * animation was painted, so the animation keeps running frame by frame.
     */
    public final void draw(Canvas canvas, ArrayList<BotButton> buttons, int alpha) {
        if (RuntimeFlags.hideBotButtons) return;
        int buttonsWidth = host.getWidthForButtons();
        int account = host.accountId;
        final TransitionParams transitionParams = host.transitionParams;
        final RectF bounds = host.rect;

        int left;
        if (host.chatMessage != null && host.chatMessage.isOutgoing()) {
            left = host.getMeasuredWidth() - buttonsWidth - AndroidUtilities.dp(10);
        } else if (host.isCompact()) {
            left = host.getCompactLeft();
        } else {
            // Unlike the touch path, a detached host also gets the 1dp inset, and an active
            // transition shifts the whole grid by its offsets.
            left = host.contentLeft + AndroidUtilities.dp(host.isAvatarHidden || host.isDetached ? 1 : 7);
        }
        if (transitionParams.active) {
            left += transitionParams.offsetX;
        }
        float top = host.buttonsTop - AndroidUtilities.dp(2) + transitionParams.offsetY;
        float clipBottom = 0;
        // clipBottom becomes the lowest button edge, so the layer below covers exactly the button
        // area; for example, buttons with top 0 and height 44 and top 48 and height 44 give 92.
        for (int i = 0; i < buttons.size(); ++i) {
            BotButton button = buttons.get(i);
            float y2 = button.top + button.height;
            if (y2 > clipBottom) {
                clipBottom = y2;
            }
        }

        bounds.set(0, top, host.getMeasuredWidth(), top + clipBottom);

        // A separate alpha layer fades the whole keyboard as one image, so overlapping fills,
        // strokes and icons do not each get the alpha on their own.
        if (alpha != 255) {
            canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.save();
        }
        boolean needInvalidate = false;
        for (int ii = 0; ii < buttons.size(); ++ii) {
            BotButton button = buttons.get(ii);
            float y = button.top + host.buttonsTop - AndroidUtilities.dp(2) + transitionParams.offsetY;
            button.getPressScale();
            // Spacer rows are drawn as a line of short rounded bars instead of a button shape.
            if (button.isSpacer) {
                float startX = left + button.leftFraction * buttonsWidth;
                float width = left + button.leftFraction * buttonsWidth + button.widthFraction * buttonsWidth - startX;
                float lineWidth = AndroidUtilities.dp(3.66f);
                width -= lineWidth;
                // Dashes are spread over the width minus one bar; for example, a 100px spacer at
                // density 1 leaves 96.34px, which gives round(11.12) = 11 gaps of about 8.76px,
                // and the count+1 bars put the last bar flush with the right edge.
                int count = Math.round(width / AndroidUtilities.dp(8.66f));
                host.prepareDraw();
                float r = AndroidUtilities.dp(1);
                float step = width / count;
                for (int i = 0; i < count + 1; ++i) {
                    float x = startX + step * i;
                    bounds.set(x, y, x + lineWidth, y + button.height);
                    canvas.drawRoundRect(bounds, r, r, host.getThemePaint("paintChatActionBackground"));
                    if (host.isHighlighted()) {
                        canvas.drawRoundRect(bounds, r, r, Drawables.highlightPaint);
                    }
                }
            } else {
                float bx = left + button.leftFraction * buttonsWidth;
                bounds.set(bx, y, bx + button.widthFraction * buttonsWidth, y + button.height);

                host.prepareDraw();
                TL_keyboard.TL_inlineButtonTypeUrl buttonUrl = (TL_keyboard.TL_inlineButtonTypeUrl) ButtonTypes.cast(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeUrl.class);
                // The loading state comes from the host for keyboard buttons, and from the
                // account's state flag for action types 2 and 1; the two sources are OR'd
                // together.
                boolean isLoading = host.hasPaintedState(button.keyboardButton);
                if (button.action != null && host.chatMessage != null) {
                    int actionType = button.action.type;
                    if (actionType == 2) {
                        isLoading |= AccountInstance.getInstance(account).setStateFlag(host.chatMessage.getMediaKey(), ChatMessage.getDialogId(host.chatMessage.messageOwner), true);
                    } else if (actionType == 1) {
                        isLoading |= AccountInstance.getInstance(account).setStateFlag(host.chatMessage.getMediaKey(), ChatMessage.getDialogId(host.chatMessage.messageOwner), false);
                    }
                }

                boolean invoiceReady = host.isPaymentMessage && host.isPaymentReady;
                boolean compact = host.isCompact();
                ResourcesProvider resourcesProvider = host.resourcesProvider;
                RectF loaderBounds = button.bounds;
                Paint strokePaint = button.strokePaint;
                float[] radii = button.radii;
                Path path = button.path;
                float pressScale = button.getPressScale();
                // This save wraps the press scale and everything drawn for this button, and is
                // undone by the restore after the corner badge.
                canvas.save();
                if (pressScale != 1.0f) {
                    canvas.scale(pressScale, pressScale, bounds.centerX(), bounds.centerY());
                }
                // Inner corners use the bubble radius capped at 6.75dp; radii holds x,y pairs in
                // Path order: top-left, top-right, bottom-right, bottom-left.
                Arrays.fill(radii, AndroidUtilities.dp(Math.min(6.75f, ChatSettings.bubbleRadius)));
                // bottom-left corner of the last row's first button
                if ((button.corners & 9) == 9) {
                    radii[6] = radii[7] = AndroidUtilities.dp(ChatSettings.bubbleRadius);
                }
                // bottom-right corner of the last row's last button
                if ((button.corners & 10) == 10) {
                    radii[4] = radii[5] = AndroidUtilities.dp(ChatSettings.bubbleRadius);
                }
                path.rewind();
                path.addRoundRect(bounds, radii, Path.Direction.CW);
                canvas.drawPath(path, Drawables.getThemedPaint("paintChatActionBackground", resourcesProvider));
                // Kind 1 is the default style with no outline; any other kind strokes the outline
                // in one of three style colors at 70% alpha.
                int kind = button.data != null ? button.data.getKind() : 1;
                if (kind != 1) {
                    // Only ordinals 1 to 3 set a color; any other ordinal strokes with whatever
                    // color the button's paint already holds.
                    int ordinal = ButtonColorKind.ordinalOf(kind);
                    if (ordinal == 1) {
                        strokePaint.setColor(Drawables.multAlpha(0.7f, Drawables.getColor(Drawables.keyStyleColor1, resourcesProvider)));
                    } else if (ordinal == 2) {
                        strokePaint.setColor(Drawables.multAlpha(0.7f, Drawables.getColor(Drawables.keyStyleColor2, resourcesProvider)));
                    } else if (ordinal == 3) {
                        strokePaint.setColor(Drawables.multAlpha(0.7f, Drawables.getColor(Drawables.keyStyleColor3, resourcesProvider)));
                    }
                    canvas.drawPath(path, strokePaint);
                }
                // The highlight overlay uses the provider's setting when there is one, and the
                // global setting otherwise; styled buttons get it only when the provider allows
                // highlighted colored buttons.
                if ((resourcesProvider != null ? resourcesProvider.hasHighlight() : Drawables.isHighlightEnabled())
                        && (kind == 1 || resourcesProvider != null && resourcesProvider.highlightsColoredButtons())) {
                    canvas.drawPath(path, Drawables.highlightPaint);
                }
                canvas.save();
                // Clipping to the rounded path keeps the loader stroke and the ripple inside the
                // button's shape.
                canvas.clipPath(path);
                if (isLoading) {
                    LoadingDrawable existing = button.loader;
                    // A new loader is made when loading starts; one that has already faded or is
                    // fading gets its start times reset to -1, which starts it over instead of
                    // letting it finish the fade.
                    if (existing == null) {
                        button.loader = new LoadingDrawable();
                        button.loader.setGradientScale(5.5f);
                        button.loader.strokeOnly = true;
                        button.loader.strokePaint.setStrokeWidth(AndroidUtilities.dpf(1.25f));
                    } else if (existing.isDisappeared() || button.loader.isDisappearing()) {
                        button.loader.startTime = -1L;
                        button.loader.disappearStartTime = -1L;
                    }
                } else {
                    LoadingDrawable existing = button.loader;
                    // When loading stops, disappear() is called only once, while the loader is
                    // neither fading nor already gone.
                    if (existing != null && !existing.isDisappearing() && !button.loader.isDisappeared()) {
                        button.loader.disappear();
                    }
                }
                LoadingDrawable loader = button.loader;
                boolean drewLoader;
                // The loader keeps drawing during its fade-out so it can finish disappearing even
                // after loading has ended.
                if (loader != null && (isLoading || loader.isDisappearing())) {
                    loaderBounds.set(bounds);
                    // Inset by 0.625dp, half of the 1.25dp stroke width, so the stroke lies fully
                    // inside the button.
                    loaderBounds.inset(AndroidUtilities.dpf(0.625f), AndroidUtilities.dpf(0.625f));
                    button.loader.setRadii(radii);
                    button.loader.setRect(loaderBounds);
                    int loaderColor;
                    if (compact) {
                        loaderColor = Drawables.multAlpha(0.125f, Drawables.getColor(Drawables.keyCompactLoader, resourcesProvider));
                    } else {
                        loaderColor = Drawables.getColor(Drawables.keyButtonRipple, resourcesProvider);
                    }
                    // The four colors are scaled copies of one base color, from the compact loader
                    // color at 12.5% alpha in compact layouts or from the ripple color otherwise.
                    button.loader.setColors(Drawables.multAlpha(1.0f, loaderColor),
                            Drawables.multAlpha(2.5f, loaderColor),
                            Drawables.multAlpha(3.0f, loaderColor),
                            Drawables.multAlpha(10.0f, loaderColor));
                    button.loader.setAlpha(255);
                    button.loader.draw(canvas);
                    drewLoader = true;
                } else {
                    drewLoader = false;
                }
                Drawable background = button.background;
                if (background != null) {
                    // Bounds are set again on each frame because transition offsets and press
                    // scale change where the button is drawn after the ripple was first placed.
                    background.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                    button.background.setAlpha(255);
                    button.background.draw(canvas);
                }
                canvas.restore();
                canvas.save();
                // A button with either kind of icon sets aside 26dp for it, and that amount is
                // also subtracted from the label's maximum width below.
                int iconSpace = button.leadingIcon == null && button.loaderIcon == null ? 0 : AndroidUtilities.dp(26);
                float boundsLeft = bounds.left;
                float boundsWidth = bounds.width();
                float textWidth = button.label.getWidth();
                int iconPadding = button.leadingIcon != null ? AndroidUtilities.dp(4) : 0;
                float iconWidth = iconSpace;
                // The label's start x comes from this helper, given the free width (button width
                // minus text width and icon padding), the icon space, 2 and the button's left
                // edge; the icon is drawn at that x and the text starts after it.
                float textX = com.google.android.recaptcha.internal.a_2.y(boundsWidth - (textWidth + iconPadding), iconWidth, 2.0f, boundsLeft);
                // A peer icon is 20dp and a resource icon is 24dp, both centered vertically;
                // locked buttons draw the icon at half alpha and the text at 0.5.
                if (button.loaderIcon != null) {
                    int iconY = (int) (bounds.centerY() - AndroidUtilities.dp(20) / 2.0f);
                    Drawable icon = button.loaderIcon;
                    int iconX = (int) textX;
                    icon.setBounds(iconX, iconY, AndroidUtilities.dp(20) + iconX, AndroidUtilities.dp(20) + iconY);
                    button.loaderIcon.setAlpha(button.isLocked ? 128 : 255);
                    button.loaderIcon.draw(canvas);
                    textX += iconWidth;
                } else if (button.leadingIcon != null) {
                    int iconY = (int) (bounds.centerY() - AndroidUtilities.dp(24) / 2.0f);
                    Drawable icon = button.leadingIcon;
                    int iconX = (int) textX;
                    icon.setBounds(iconX, iconY, AndroidUtilities.dp(24) + iconX, AndroidUtilities.dp(24) + iconY);
                    button.leadingIcon.setAlpha(button.isLocked ? 128 : 255);
                    button.leadingIcon.draw(canvas);
                    textX += iconWidth;
                }
                // The floor of 1px keeps the label's maximum width positive when a narrow button
                // is smaller than the 15dp padding plus the icon space.
                button.label.maxWidth = Math.max(1.0f, bounds.width() - AndroidUtilities.dp(15) - iconWidth);
                button.label.draw(canvas, textX, bounds.centerY(), button.isLocked ? 0.5f : 1.0f);
                canvas.restore();
                TL_keyboard.TL_inlineButtonTypeUrl url = (TL_keyboard.TL_inlineButtonTypeUrl) ButtonTypes.cast(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeUrl.class);
                // A corner badge 3dp in from the top-right shows the button's kind; a lock for
                // locked actions, a web-view mark for web-view buttons and web-view URLs, an
                // invite mark for links flagged during layout, and a link mark for other URLs.
                if (button.action != null) {
                    if (button.isLocked) {
                        Drawable drawable = Drawables.getDrawable("drawableBotLock", resourcesProvider);
                        DrawableUtils.place(drawable, (int) bounds.right - AndroidUtilities.dp(3) - drawable.getIntrinsicWidth(), bounds.top + AndroidUtilities.dp(3));
                        drawable.draw(canvas);
                    }
                } else if (ButtonTypes.isWebView(button.keyboardButton)) {
                    Drawable drawable = Drawables.getDrawable("drawableBotWebView", resourcesProvider);
                    DrawableUtils.place(drawable, (int) bounds.right - AndroidUtilities.dp(3) - drawable.getIntrinsicWidth(), bounds.top + AndroidUtilities.dp(3));
                    drawable.draw(canvas);
                } else if (url != null) {
                    Drawable drawable;
                    if (InvoiceSlugHost.isWebViewUrl(url.url)) {
                        drawable = Drawables.getDrawable("drawableBotWebView", resourcesProvider);
                    } else if (button.isInviteLink) {
                        drawable = Drawables.getDrawable("drawable_botInvite", resourcesProvider);
                    } else {
                        drawable = Drawables.getDrawable("drawableBotLink", resourcesProvider);
                    }
                    DrawableUtils.place(drawable, (int) bounds.right - AndroidUtilities.dp(3) - drawable.getIntrinsicWidth(), bounds.top + AndroidUtilities.dp(3));
                    drawable.draw(canvas);
                } else if (ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeSwitchInline.class) || ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_buttonTypeRequestPeer.class)) {
                    Drawable drawable = Drawables.getDrawable("drawableBotInline", resourcesProvider);
                    DrawableUtils.place(drawable, (int) bounds.right - AndroidUtilities.dp(3) - drawable.getIntrinsicWidth(), bounds.top + AndroidUtilities.dp(3));
                    drawable.draw(canvas);
                } else if (ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeBuy.class) && invoiceReady) {
                    int drawableX = (int) bounds.right - AndroidUtilities.dp(5) - Drawables.buyIcon.getIntrinsicWidth();
                    DrawableUtils.place(Drawables.buyIcon, drawableX, bounds.top + AndroidUtilities.dp(4));
                    Drawables.buyIcon.draw(canvas);
                }
                canvas.restore();

                // Any frame that painted a loader forces another invalidate below, because the
                // loading animation moves on only when redrawn.
                if (drewLoader) {
                    needInvalidate = true;
                }
            }

        }

        canvas.restore();
        if (needInvalidate) {
            host.invalidateButtons();
        }
    }

    /**
     * Builds BotButton objects for every row and adds them to host.buttons (this method never
     * clears that list), and sets the host's content height and buttons width; getCorners is the
     * extra height added for each separator row.
     */
    public final void layoutButtons(ChatMessage message, KeyboardRows keyboard, int getCorners, boolean hasFwdHeader) {
        int flags = keyboard.separatorMask;
        ButtonData[][] rows = (ButtonData[][]) keyboard.rows;

        int rowsNum = rows.length;
        int spaces = 0;
        // Bit i of separatorMask means a spacer follows row i; only bits below the row count are
        // counted.
        for (int i = 0; i < rowsNum; ++i) {
            int f = 1 << i;
            if ((flags & f) != 0) {
                spaces++;
            }
        }
        // Each row is 48dp, plus 1dp, plus getCorners for each spacer; for example, 3 rows with
        // mask 0b010 give 144dp + 1dp + getCorners.
        int bh = AndroidUtilities.dp(48) * rowsNum + AndroidUtilities.dp(1) + getCorners * spaces;

        host.contentHeight = bh;
        ArrayList<BotButton> buttons = host.buttons;
        int account = host.accountId;

        host.lastLayoutY = bh;
        host.buttonsWidth = host.maxWidth - AndroidUtilities.dp(host.isAvatarHidden ? 0 : 9);
        // When the message's maxHeight is larger than the width from the plain rule, the width is
        // widened to a value that stays at least maxWidth, never goes past maxHeight, and is also
        // limited by a bound taken from the header insets and the parent or display size.
        if (message.maxHeight > host.buttonsWidth) {
            int dp = -AndroidUtilities.dp((host.hasLargeHeader ? 71 : (hasFwdHeader ? 52 : 0)) + 10);
            if (AndroidUtilities.isRtl()) {
                dp = AndroidUtilities.getRtlInset() + dp;
            } else {
                dp = LayoutUtils.alignInside(5f, Math.min(host.getParentWidth(), AndroidUtilities.displaySize.y), dp);
            }
            host.buttonsWidth = Math.max(host.maxWidth, Math.min(message.maxHeight, dp));
        }
        // In compact layouts the width comes from the host's compact content width, or from
        // maxWidth minus 8dp when the avatar is hidden, plus 2dp.
        if (host.isCompact()) {
            host.buttonsWidth = AndroidUtilities.dp(2) + (host.isAvatarHidden ? host.maxWidth - AndroidUtilities.dp(8) : host.getCompactContentWidth());
        }

        // Snapshots of the previous maps are taken before the maps are refilled; the
        // position-keyed snapshot is used only when the keyboard text has not changed since the
        // last layout.
        HashMap<String, BotButton> restoreByKey = new HashMap<>(buttonsByText);
        HashMap<String, BotButton> restoreByText = null;
        if (message.keyboardText != null && lastText != null && lastText.equals(message.keyboardText.toString())) {
            restoreByText = new HashMap<>(buttonsByKey);
        } else {
            if (message.keyboardText != null) {
                lastText = message.keyboardText.toString();
            }
        }
        buttonsByText.clear();
        int y = 0;
        int xi = 0;
        for (int i = 0; i < rowsNum; ++i) {
            int columnsNum = rows[i].length;
            if (columnsNum == 0) continue;
            // Each row gets 5dp gaps between its columns, and the remaining width is split across
            // the columns by this helper.
            int buttonWidth = LayoutUtils.spreadEvenly(2f, host.buttonsWidth - AndroidUtilities.dp(5) * (columnsNum - 1), columnsNum);
            for (int j = 0; j < columnsNum; ++j) {
                ButtonData buttonData = rows[i][j];
                BotButton button = new BotButton(new ButtonCallback(host, 0));

                button.data = buttonData;
                if (buttonData instanceof UrlButtonData) {
                    button.keyboardButton = ((UrlButtonData) buttonData).button;
                } else if (buttonData instanceof ButtonAction) {
                    button.action = (ButtonAction) buttonData;
                    if (host.chatMessage != null) {
                        // Action buttons of type 2 or 3 are locked when the account has right 24
                        // but not right 5 for the message's peer.
                        if (ChatPermissions.hasRight(account, 24, ChatMessage.getDialogId(host.chatMessage.messageOwner)) && !ChatPermissions.hasRight(account, 5, ChatMessage.getDialogId(host.chatMessage.messageOwner))) {
                            if (button.action.type == 2 || button.action.type == 3) {
                                button.isLocked = true;
                            }
                        }
                    }
                }
                long iconPeer = buttonData.getId();
                int iconRes = buttonData.getIconRes();
                // A nonzero id gets a peer drawable that redraws the host when it updates, and
                // otherwise a nonzero resource id gets a plain drawable; both are tinted solid
                // white with SRC_IN.
                if (iconPeer != 0) {
                    button.loaderIcon = new PeerDrawable(0, account, iconPeer);
                    button.loaderIcon.setUpdateListener(host::invalidateButtons);
                    button.loaderIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                } else if (iconRes != 0) {
                    button.leadingIcon = host.getResources().getDrawable(iconRes);
                    button.leadingIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                }
                String key = "";
                if (button.keyboardButton != null) {
                    // The content key is the hex form of the serialized keyboard button, so two
                    // buttons that serialize the same way also match across layouts.
                    key = Utilities.bytesToHex(TlSerializer.serialize(button.keyboardButton));
                }
                String textKey = i + "_" + j;
                BotButton old;
                if (restoreByText != null) {
                    old = restoreByText.get(textKey);
                } else {
                    old = restoreByKey.get(key);
                }
                buttonsByText.put(key, button);
                buttonsByKey.put(textKey, button);

                // Horizontal placement is stored as fractions of buttonsWidth; for example, with
                // buttonsWidth 300, a 5px gap and a 147px button, column 1 starts at 152/300,
                // about 0.507.
                button.leftFraction = (float) j * (AndroidUtilities.dp(5) + buttonWidth) / host.buttonsWidth;
                // Each row starts 48dp below the previous one, plus y, which grows by getCorners
                // for each spacer placed above.
                button.top = MathUtils.dpSum(2.5f, AndroidUtilities.dp(48) * i, y);
                button.widthFraction = (float) buttonWidth / host.buttonsWidth;
                button.height = AndroidUtilities.dp(44);
                // Corner bits: 1 first column, 2 last column, 4 first row, 8 last row; draw
                // combines them to find the bubble's outer corners.
                if (j == 0) {
                    button.corners |= 1;
                }
                if (j == columnsNum - 1) {
                    button.corners |= 2;
                }
                if (i == 0) {
                    button.corners |= 4;
                }
                if (i == rowsNum - 1) {
                    button.corners |= 8;
                }

                TextPaint textPaint = (TextPaint) host.getThemePaint("paintChatBotButton");
                CharSequence str;
                // A buy button on media with flag bit 4 set shows a fixed localized string instead
                // of its own text.
                if (ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeBuy.class) && (message.messageOwner.media.flags & 4) != 0) {
                    str = ItemFactory.getString(2131747382, null);
                } else {
                    str = buttonData.getText();
                }
                // Action type 4 gets a trailing ">" whose glyph is replaced by an arrow icon span
                // at 0.8 scale.
                if (buttonData instanceof ButtonAction && ((ButtonAction) buttonData).type == 4) {
                    str = new SpannableStringBuilder(str).append(">");
                    IconSpan span = new IconSpan(R.drawable.msg_inputarrow, 0);
                    span.scaleX = span.scaleY = .8f;
                    span.verticalOffset = .6f;
                    ((SpannableStringBuilder) str).setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeBuy.class) && message.messageOwner.media instanceof TLRPC.TL_messageMediaInvoice) {
                    str = InvoiceFormatter.wrap(str);
                }
                // Copy buttons get a "c " prefix, with the "c" replaced by a copy icon span.
                if (ButtonTypes.isOfType(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeCopy.class)) {
                    str = new SpannableStringBuilder("c ").append(str);
                    IconSpan span = new IconSpan(R.drawable.menu_copy_s, 0);
                    span.scaleX = span.scaleY = .9f;
                    ((SpannableStringBuilder) str).setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                str = TextFormatter.format(str, textPaint.getFontMetricsInt(), false, null, 0);
                // An unchanged label from the matched previous button is reused, which avoids
                // building a new text layout; any change in text or spans builds a new one.
                if (old != null && old.label != null && TextUtils.equals(old.label.getText(), str)) {
                    button.label = old.label;
                } else {
                    button.label = new TextLayoutHolder(str, textPaint);
                }
                buttons.add(button);

                // xi records the widest row's right edge in pixels, found at each row's last
                // button.
                if (j == columnsNum - 1) {
                    xi = Math.max(xi, (int) (button.leftFraction * host.buttonsWidth) + (int) (button.widthFraction * host.buttonsWidth));
                }
                TL_keyboard.TL_inlineButtonTypeUrl url = (TL_keyboard.TL_inlineButtonTypeUrl) ButtonTypes.cast(button.keyboardButton, TL_keyboard.TL_inlineButtonTypeUrl.class);
                // A URL is marked as an invite when it has a startgroup query parameter and either
                // uses http or https with one of the three listed hosts or uses the tg resolve
                // form; a URL without a host throws, and the catch leaves the flag false.
                if (message.allowsLinks() && url != null) {
                    try {
                        Uri uri = Uri.parse(url.url);
                        String urlHost = uri.getHost().toLowerCase();
                        button.isInviteLink = uri.getQueryParameter("startgroup") != null && ((("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                                && ("t.me".equals(urlHost) || "telegram.me".equals(urlHost) || "telegram.dog".equals(urlHost)))
                                || ("tg".equals(uri.getScheme()) && (url.url.startsWith("tg:resolve") || url.url.startsWith("tg://resolve"))));
                    } catch (Exception ignore) {
                    }
                }
            }
            // A spacer row is added after row i when its mask bit is set; it sits 1dp below the
            // row's 48dp slot, is 2dp tall, and spans the width minus 2dp.
            if ((flags & (1 << i)) != 0) {
                BotButton button = new BotButton(new ButtonCallback(host, 1));
                button.isSpacer = true;

                int rowTop = MathUtils.dpSum(2.5f, AndroidUtilities.dp(48) * i, y);
                button.top = AndroidUtilities.dp(49) + rowTop;
                button.height = AndroidUtilities.dp(2);
                button.widthFraction = (float) (host.buttonsWidth - AndroidUtilities.dp(2)) / host.buttonsWidth;
                buttons.add(button);
                // Raising y by getCorners pushes all later rows down, which matches the getCorners
                // per spacer counted in the content height.
                y += getCorners;
            }
        }
        // Outside compact mode the width shrinks to the widest row's right edge.
        if (!host.isCompact()) {
            host.buttonsWidth = xi;
        }
    }

}
