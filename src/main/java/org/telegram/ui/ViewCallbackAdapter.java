/*
 * Serves many host screens through one ViewHostCallback by switching on kind, casting target to
 * the matching screen class, and either reading that screen's layout fields directly or calling a
 * per-kind private helper. getOffsetHeight and getMinHeight report heights per edge, applyOffset
 * pushes some hosts' bottom panels by the amount that exceeds their reported offset,
 * applyBackground styles a PopupNotice, and onSettled is a further hook. The kind and the target's
 * runtime class must agree, since every branch casts unchecked and a mismatch throws
 * ClassCastException. Many helpers have empty bodies, so those callbacks do nothing for their
 * kinds.
 */
package org.telegram.ui;

import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MathUtils;
import org.telegram.ui.ActionBar.ActionBarUtils;
import org.telegram.ui.Components.AnchorEdge;
import org.telegram.ui.Components.BubbleView;
import org.telegram.ui.Components.PopupNotice;
import org.telegram.ui.Components.ViewHostCallback;

public final class ViewCallbackAdapter implements ViewHostCallback {
    /**
     * Chooses the branch in every switch; kinds 0 to 8 have their own cases, and any other value
     * reaches the default branches, where getOffsetHeight treats target as a TabsHolder.
     */
    public final int kind;
    /**
     * Host screen that the branches read and mutate; its class must be the one the kind's branches
     * cast to.
     */
    public final Object target;

    public ViewCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 2 disables swiping; every other kind allows it.
     */
    @Override public boolean isSwipeEnabled() {
        switch (kind) {
            case 2: return false;
        }
        return true;
    }

    /**
     * Always false, whatever the anchor.
     */
    @Override public boolean shouldIntercept(int anchor) {
        return false;
    }

    /**
     * Kinds outside 0 to 8 leave the notice's background untouched.
     */
    @Override public void applyBackground(PopupNotice d) {
        switch (kind) {
            case 0: applyBackgroundTopBar(d); return;
            case 1: applyBackgroundRecyclerHost(d); return;
            case 2: applyBackgroundChat(d); return;
            case 3: applyBackgroundContacts(d); return;
            case 4: applyBackgroundMediaPage(d); return;
            case 5: applyBackgroundInsets(d); return;
            case 6: applyBackgroundPhotoViewer(d); return;
            case 7: applyBackgroundPremiumPreview(d); return;
            case 8: applyBackgroundProfile(d); return;
            default: return;
        }
    }

    /**
     * Kinds 0 and 3 return panel height plus padding, e.g. 100 + 12 = 112; applyOffset subtracts
     * the same sum for those kinds.
     */
    @Override public int getOffsetHeight(int edge) {
        switch (kind) {
            case 0: return (((TopBarFragment) target).panelHeight + ((TopBarFragment) target).panelPadding);
            case 1: return ((RecyclerHostFragment) target).bottomBar.getMeasuredHeight();
            case 2: return offsetHeightChat(edge);
            case 3: return (((ContactsActivity) target).panelHeight + ((ContactsActivity) target).panelPadding);
            case 4: return offsetHeightMediaPage(edge);
            case 5: return (((InsetsHolder) target).bottomInset + AndroidUtilities.dp(64));
            case 6: return offsetHeightPhotoViewer(edge);
            case 7: return offsetHeightPremiumPreview(edge);
            case 8: return offsetHeightProfile(edge);
            default: return offsetHeightTabs(edge);
        }
    }

    /**
     * Most kinds impose no minimum; kind 8 uses the status bar plus action bar height.
     */
    @Override public int getMinHeight(int edge) {
        switch (kind) {
            case 0: return 0;
            case 1: return 0;
            case 2: return minHeightChat(edge);
            case 3: return 0;
            case 4: return minHeightMediaPage(edge);
            case 5: return 0;
            case 6: return minHeightPhotoViewer(edge);
            case 7: return 0;
            case 8: return (AndroidUtilities.statusBarHeight + ActionBarUtils.getCurrentActionBarHeight());
            default: return 0;
        }
    }

    /**
     * A ProfileActivity allows dismissal only while it has no floating button container; every
     * other kind always allows it.
     */
    @Override public boolean canDismiss() {
        switch (kind) {
            case 8: return ((ProfileActivity) target).floatingButtonContainer == null;
        }
        return true;
    }

    /**
     * The default branch calls applyOffsetTabs, whose body is empty, so unknown kinds ignore offsets.
     */
    @Override public void applyOffset(float endtrim) {
        switch (kind) {
            case 0: applyOffsetTopBar(endtrim); return;
            case 1: applyOffsetRecyclerHost(endtrim); return;
            case 2: applyOffsetChat(endtrim); return;
            case 3: applyOffsetContacts(endtrim); return;
            case 4: applyOffsetMediaPage(endtrim); return;
            case 5: applyOffsetInsets(endtrim); return;
            case 6: applyOffsetPhotoViewer(endtrim); return;
            case 7: applyOffsetPremiumPreview(endtrim); return;
            case 8: applyOffsetProfile(endtrim); return;
            default: applyOffsetTabs(endtrim); return;
        }
    }

    /**
     * Kinds 7, 8 and any unknown kind do nothing here.
     */
    @Override public void onSettled(PopupNotice d) {
        switch (kind) {
            case 0: onSettledTopBar(d); return;
            case 1: onSettledRecyclerHost(d); return;
            case 2: onSettledChat(d); return;
            case 3: onSettledContacts(d); return;
            case 4: onSettledMediaPage(d); return;
            case 5: onSettledInsets(d); return;
            case 6: onSettledPhotoViewer(d); return;
            default: return;
        }
    }

    // --- TopBarFragment ---
    private void applyBackgroundTopBar(PopupNotice d) {}

    private void applyOffsetTopBar(float endtrim) {
        TopBarFragment f = (TopBarFragment) target;
        // Moves the panel only by the part of endtrim beyond what getOffsetHeight reported:
        // endtrim 150 with height 100 and padding 12 gives 38, while any endtrim up to 112 clamps
        // to 0.
        f.panelOffset = Math.max(0, endtrim - f.panelHeight - f.panelPadding);
        // Must follow the assignment so the panel is laid out with the new offset.
        f.updatePanelOffset();
    }

    private void onSettledTopBar(PopupNotice d) {}

    // --- RecyclerHostFragment ---
    private void applyBackgroundRecyclerHost(PopupNotice d) {}

    private void applyOffsetRecyclerHost(float endtrim) {}

    private void onSettledRecyclerHost(PopupNotice d) {}

    // --- ChatActivity ---
    private void applyBackgroundChat(PopupNotice d) {
        ChatActivity a = (ChatActivity) target;
        BubbleView bubble = d.layout;
        // Builds the chat's bubble drawable for the notice layout, then gives it 4-radius corner
        // shapes, half-dp top and bottom insets and a 16dp corner radius before installing it as
        // the notice's background.
        ChatBubbles.BubbleDrawable drawable = a.bubbleFactory.create(bubble, null, true);

        ChatThemeProvider themeProvider = a.themeProvider;
        BubbleShapes.BubbleShapeParams params = new BubbleShapes.BubbleShapeParams(themeProvider);
        params.corner = new CornerShapes.CornerRadiusShape(4);
        float r = AndroidUtilities.dpf(0.5f);
        float br = AndroidUtilities.dpf(0.5f);
        params.insetTop = r;
        params.insetBottom = br;
        drawable.setShapeParams(params);
        drawable.setCornerRadius(AndroidUtilities.dp(16f));
        bubble.setCustomBackground(drawable);
    }

    private int offsetHeightChat(int arg) {
        ChatActivity a = (ChatActivity) target;
        // Edge 1 gets no offset.
        if (arg == 1) return 0;
        float f = ((ChatActivity) target).bottomPanel.getVisibleHeight();
        f = a.getEdgeInset(AnchorEdge.BOTTOM) + f;
        // Sum of the bottom panel's visible height, the bottom edge inset, the input bubble height
        // and 16dp, rounded once: 40 + 20 + 100 + 48 (16dp at density 3) gives 208.
        return Math.round(a.inputView.getInputBubbleHeight() + AndroidUtilities.dp(16f) + f);
    }

    private int minHeightChat(int arg) {
        ChatActivity a = (ChatActivity) target;
        int barHeight = AndroidUtilities.statusBarHeight + ActionBarUtils.getCurrentActionBarHeight();
        int top = 0;
        if (ChatActivity.topViewOf(a) != null) {
            top = ChatActivity.measuredTopViewOf(a).getMeasuredHeight() + ChatActivity.positionedTopViewOf(a).getTop();
        }
        // Takes the larger of the bar height and the top view's bottom edge, then adds
        // extraTopOffset clamped at zero and truncated: bars 200 and top view 150 + 80 give 230,
        // plus 10.7 gives 240.
        return Math.max(barHeight, top) + (int) Math.max(0.0f, a.extraTopOffset);
    }

    private void applyOffsetChat(float endtrim) {}

    private void onSettledChat(PopupNotice d) {}

    // --- ContactsActivity ---
    private void applyBackgroundContacts(PopupNotice d) {}

    private void applyOffsetContacts(float endtrim) {
        ContactsActivity c = (ContactsActivity) target;
        c.panelOffset = Math.max(0, endtrim - c.panelHeight - c.panelPadding);
        c.updatePanelOffset();
    }

    private void onSettledContacts(PopupNotice d) {}

    // --- MediaPageFragment ---
    private void applyBackgroundMediaPage(PopupNotice d) {
        MediaPageFragment m = (MediaPageFragment) target;
        View edit = m.overlayViews[0];
        if (edit != null && edit.getVisibility() == View.VISIBLE) {
            // The overlay is switched only when it exists and is visible.
            m.overlayViews[0].switchState(2, true);
        }
    }

    private int offsetHeightMediaPage(int arg) {
        MediaPageFragment m = (MediaPageFragment) target;
        // A non-zero linkedDialogId replaces the fragment's own offset with 60dp plus panelHeight.
        if (m.linkedDialogId != 0L) return AndroidUtilities.dp(60f) + m.panelHeight;
        return m.getPanelOffsetHeight();
    }

    /**
     * Stacks the header, the visible filters view, the banner's laid-out height and the
     * still-expanded share of an 81dp collapsing header, then adds 48dp.
     */
    private int minHeightMediaPage(int arg) {
        MediaPageFragment m = (MediaPageFragment) target;
        int r = 0;
        if (MediaPageFragment.headerOf(m) != null) r += MediaPageFragment.measuredHeaderOf(m).getMeasuredHeight();
        View edit = m.filtersView;
        if (edit != null && edit.getVisibility() == View.VISIBLE) {
            r += m.filtersView.getMeasuredHeight();
        }
        View mm = m.bannerView;
        if (mm != null) r += mm.getHeight();
        CollapsingViews.CollapsingHeader s = m.collapsingHeader;
        if (s != null && m.collapsingHeaderVisible) {
            float f = s.getCollapsedProgress();
            // At collapsed progress 0.25 and density 2 this adds (1 - 0.25) * 162 = 121.5,
            // truncated to 121.
            r += (int) ((1.0f - f) * AndroidUtilities.dp(81f));
        }
        return r + AndroidUtilities.dp(48);
    }

    private void applyOffsetMediaPage(float endtrim) {
        MediaPageFragment m = (MediaPageFragment) target;
        View t = m.overlayViews[0];
        // The panel moves only while the first overlay view is absent or not visible; otherwise
        // its offset is left as it was.
        if (t == null || t.getVisibility() != View.VISIBLE) {
            m.panelOffset = Math.max(0, endtrim - m.panelHeight - m.panelPadding);
            m.updatePanelOffset();
        }
    }

    private void onSettledMediaPage(PopupNotice d) {}

    // --- InsetsHolder ---
    private void applyBackgroundInsets(PopupNotice d) {}

    private void applyOffsetInsets(float endtrim) {}

    private void onSettledInsets(PopupNotice d) {}

    // --- PhotoViewerHost ---
    private void applyBackgroundPhotoViewer(PopupNotice d) {}

    /**
     * While captions are edited, the offset starts at the keyboard height; otherwise it is built
     * from the bottom layout and thumbnail strip, each scaled by its alpha.
     */
    private int offsetHeightPhotoViewer(int arg) {
        PhotoViewer v = ((PhotoViewerHost) target).photoViewer;
        int r = 0;
        if (v.captionEditing) {
            if (v.captionLayout != null) {
                r = v.captionLayout.keyboardState.height;
                if (v.captionLayout.getVisibility() == View.VISIBLE
                        && (v.suggestionsPanel == null || !v.suggestionsPanel.isShowing())) {
                    // The edit text height plus 12dp is added only when the caption layout shows
                    // and no suggestions panel is open.
                    r = MathUtils.sumWithDp(12f, v.captionLayout.getEditTextHeight(), r);
                }
            }
            if (v.extraControls != null && v.extraControls.getVisibility() == View.VISIBLE) {
                // Extra controls count only while the keyboard is closed.
                if (v.captionLayout == null || !v.captionLayout.keyboardState.isOpen()) {
                    r += v.extraControls.getHeight();
                }
            }
        } else {
            if (v.bottomLayout != null && v.bottomLayout.getVisibility() == View.VISIBLE) {
                // Replaces r with the bottom layout height scaled by alpha, e.g. 120 at alpha 0.5
                // gives 60.
                r = (int) (v.bottomLayout.getAlpha() * v.bottomLayout.getHeight());
            }
            if (v.thumbnailsStrip != null && v.thumbnailsStrip.hasItems()) {
                // The empty branch is a non-tablet container no taller than it is wide, where the
                // strip is not counted; otherwise 80 at alpha 1 raises 60 to 140.
                if (!AndroidUtilities.isTablet()
                        && v.containerView.getMeasuredHeight() <= v.containerView.getMeasuredWidth()) {
                } else {
                    r = (int) (v.thumbnailsStrip.getAlpha() * v.thumbnailsStrip.getHeight() + r);
                }
            }
        }
        return r;
    }

    private int minHeightPhotoViewer(int arg) {
        PhotoViewer v = ((PhotoViewerHost) target).photoViewer;
        int s = AndroidUtilities.statusBarHeight + ActionBarUtils.getCurrentActionBarHeight();
        // Adds the top caption's edit text height scaled by its alpha; topCaptionLayout is
        // dereferenced without a null check.
        return s + (int) (v.topCaptionLayout.getEditTextHeight() * v.topCaptionLayout.getAlpha());
    }

    private void applyOffsetPhotoViewer(float endtrim) {}

    private void onSettledPhotoViewer(PopupNotice d) {}

    // --- PremiumPreviewFragment ---
    private void applyBackgroundPremiumPreview(PopupNotice d) {}

    private int offsetHeightPremiumPreview(int arg) {
        return ((PremiumPreviewFragment) target).buttonLayout.visibleHeight;
    }

    private void applyOffsetPremiumPreview(float endtrim) {}

    // --- ProfileActivity ---
    private void applyBackgroundProfile(PopupNotice d) {}

    private void applyOffsetProfile(float endtrim) {}

    private int offsetHeightProfile(int arg) {
        ProfileActivity p = (ProfileActivity) target;
        int r;
        // Without a floating container the offset is simply the bottom buttons plus spacing.
        if (p.floatingButtonContainer == null) {
            r = p.bottomButtonsHeight + p.bottomSpacing;
        } else {
            float hd = p.headerAnimator.getProgress(8, true);
            float hf = p.headerAnimator.getProgress(9, false);
            int fullHeight = p.bottomButtonsHeight + p.bottomSpacing;
            float x = (float) AndroidUtilities.dp(52) - p.floatingButtonContainer.getTranslationY();
            float secondHidden = 1.0f - p.floatingButtons[1].getAlpha();
            x -= secondHidden * (float) AndroidUtilities.dp(72) * hf;
            float firstHidden = 1.0f - p.floatingButtons[0].getAlpha();
            // At density 3 with no translation, 156 minus 0.5 transparency of button 1 * 216 * hf
            // 1 gives 48; a fully opaque button 0 subtracts nothing, then the full height is
            // added.
            r = (int) (x - firstHidden * (float) AndroidUtilities.dp(72) * hd) + fullHeight;
        }
        // Blend toward the height covered by the visible action button.
        float spring = 0.0f;
        // Progress 14 is read only when a button row exists; otherwise spring stays 0 and the
        // blend is skipped.
        if (p.headerAnimator != null && p.headerAnimator.buttonRow != null) {
            spring = p.headerAnimator.getProgress(14, false);
        }
        if (spring > 0.0f) {
            ProfileButtons.ButtonRow m = p.headerAnimator.buttonRow;
            View content = p.fragmentView;
            View btn = m.actionButton;
            int top = 0;
            boolean ok = content != null && btn != null && btn.getVisibility() == View.VISIBLE
                    && !(btn.getAlpha() <= 0.0f);
            if (ok) {
                int[] loc1 = new int[2];
                int[] loc2 = new int[2];
                content.getLocationInWindow(loc1);
                btn.getLocationInWindow(loc2);
                // Window-space distance from the action button's top to the bottom of the fragment
                // view, e.g. top 0 + height 2000 - 1800 = 200, which alpha 0.5 scales to 100.
                int diff = loc1[1] + content.getHeight() - loc2[1];
                top = Math.max(0, (int) (btn.getAlpha() * (float) diff));
            }
            // Since upper is at least r and t is clamped to 1, the blend can only raise r,
            // reaching upper at full spring.
            int upper = Math.max(r, top);
            float t = spring < 1.0f ? spring : 1.0f;
            r = AndroidUtilities.lerp(t, r, upper);
        }
        return r;
    }

    /**
     * Default kinds report the tabs view's measured height while it is visible, else 0.
     */
    private int offsetHeightTabs(int arg) {
        TabsHolder h = (TabsHolder) target;
        View q = h.tabsView;
        if (q != null && q.getVisibility() == View.VISIBLE) {
            return h.tabsView.getMeasuredHeight();
        }
        return 0;
    }

    private void applyOffsetTabs(float endtrim) {}
}
