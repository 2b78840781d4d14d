/*
 * Lays out avatar views in a strip where only selected items take evenly spaced slots. Views are
 * moved by translation through each item's AvatarViewAnimator rather than by child layout.
 * onMeasure sizes every child to 76dp and calls layoutItems; setItemSelected flips an item's flag
 * and calls it again. layoutItems computes the slot size and a centring offset along the strip's
 * axis, then sends target x and y to the animators and updates the alpha animator.
 */
package ui.avatarstrip;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import org.telegram.messenger.camera.LayoutUtils;
import org.telegram.ui.Components.voip.ParticipantAvatarView;

import ui.LayoutRunnable;

public abstract class AvatarStripView extends ViewGroup {
    /**
     * The map keeps insertion order, and that order is the slot order: selected items are placed
     * in the order they were added.
     */
    public final LinkedHashMap<ParticipantAvatarView, AvatarViewAnimator> items = new LinkedHashMap<>();
    /**
     * Size from the previous onMeasure, used to tell a resize apart from a repeat measure.
     */
    public int lastWidth, lastHeight;

    public AvatarStripView(final Context c) { super(c); }

    /**
     * The view becomes a child and gets its own animator, whose callback is a LayoutRunnable bound
     * to this strip.
     */
    public final void addItem(final ParticipantAvatarView i) {
        this.addView(i);
        final var ani = new AvatarViewAnimator(i, new LayoutRunnable(this, 6));

        this.items.put(i, ani);
    }

    public final void layoutItems(final boolean animated, final boolean selectedOnly) {
        final int stripWidth = this.getMeasuredWidth();
        final int stripHeight = this.getMeasuredHeight();
        // A square strip counts as vertical.
        final boolean vertical = stripWidth <= stripHeight;

        // Before the first measure, or with a zero size, nothing is positioned.
        if (stripWidth <= 0 || stripHeight <= 0) return;

        int selectedCount = 0;
        for (final var info : this.items.values()) {
            if (info.selected) ++selectedCount;
        }

        // With nothing selected the count is forced to 1, so the divisions below never divide by
        // zero.
        if (selectedCount == 0) selectedCount = 1;

        final int slotWidth;
        final int slotHeight;
        final int spacing;
        final int offset;

        if (vertical) {
            final float frac = 0.333F;
            final float emptySpace = LayoutUtils.remainingSpace(50, selectedCount, stripHeight);
            // spacing is the LayoutUtils.remainingSpace value spread over selectedCount + 0.333 gaps and clamped at
            // zero.
            spacing = Math.max((int) (emptySpace / (selectedCount + frac)), 0);

            // a vertical strip uses the full width, so items are centred horizontally
            slotWidth = stripWidth;
            slotHeight = Math.min(dp(50) + spacing, stripHeight / selectedCount);
            offset = (stripHeight - slotHeight * selectedCount) / 2;
        } else {
            final float frac = 0.333F;
            final float emptySpace = LayoutUtils.remainingSpace(50, selectedCount, stripWidth);
            spacing = Math.max((int) (emptySpace / (selectedCount + frac)), 0);

            // Each slot is dp(50) plus spacing, capped at an equal share of the width, and offset
            // centres the whole run. Example at density 2 with width 1000, 4 selected and spacing
            // 100: slotWidth = min(200, 250) = 200 and offset = (1000 - 800) / 2 = 100.
            slotWidth = Math.min(dp(50) + spacing, stripWidth / selectedCount);
            slotHeight = dp(76);
            offset = (stripWidth - slotWidth * selectedCount) / 2;
        }

        int selectedIndex = 0;
        for (final var entry : this.items.entrySet()) {
            final var info = entry.getValue();
            final var sel = info.selected;
            final var view = info.view;
            final var yAni = info.yAnimator;
            final var alphaAni = info.alphaAnimator;
            final var xAni = info.xAnimator;

            if (sel) {
                final int x, y;
                if (!vertical) {
                    x = offset + slotWidth * selectedIndex + (slotWidth - view.getMeasuredWidth()) / 2;
                    // Horizontal items are centred in their slot and sit on the bottom edge. In
                    // the example, a 152px view at index 1 gets x = 100 + 200 + 24 = 324.
                    y = this.getMeasuredHeight() - dp(76);
                } else {
                    x = this.getMeasuredWidth() - slotWidth + (slotWidth - view.getMeasuredWidth()) / 2;
                    y = offset + slotHeight * selectedIndex;
                }

                // Positions jump instead of animating in three cases: on a resize (selectedOnly),
                // when no animation is asked and none is running, or while the alpha animator is
                // not ready.
                if (selectedOnly || !animated && !xAni.active || !alphaAni.ready) {
                    xAni.snapTo(x);
                } else {
                    xAni.animateTo(x);
                }

                if (selectedOnly || !animated && !yAni.active || !alphaAni.ready) {
                    yAni.snapTo(y);
                } else {
                    yAni.animateTo(y);
                }

                // Only selected items advance the slot index. Unselected ones keep their last
                // position while their alpha changes.
                ++selectedIndex;
            }

            // Alpha never animates on a resize. Otherwise it animates when animation is asked or
            // when the alpha animator's target is already running.
            final boolean animateAlpha = !selectedOnly && (animated || alphaAni.target != null && alphaAni.target.active);
            alphaAni.update(info.selected, animateAlpha);
        }

        this.invalidate();
    }

    public final void setItemSelected(final ParticipantAvatarView i, final boolean selected, final boolean animated) {
        final var info = this.items.get(i);
        // Unknown views and unchanged flags return early, so no relayout happens.
        if (info == null || info.selected == selected) return;
        info.selected = selected;
        this.layoutItems(animated, false);
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
         // Every child sits at the origin with its measured size. The visible position comes only
         // from the translations that the animators set.
         for (int a = 0, n = this.getChildCount(); a < n; ++a) {
             final var child = this.getChildAt(a);
             child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
         }
    }

    @Override
    public final void onMeasure(final int width, final int height) {
        // The spec sizes are taken as given, whatever the measure mode.
        final int stripWidth = View.MeasureSpec.getSize(width);
        final int stripHeight = View.MeasureSpec.getSize(height);
        this.setMeasuredDimension(stripWidth, stripHeight);

        final int w = View.MeasureSpec.makeMeasureSpec(dp(76), View.MeasureSpec.EXACTLY);
        final int h = View.MeasureSpec.makeMeasureSpec(dp(76), View.MeasureSpec.EXACTLY);

        for (int a = 0, n = this.getChildCount(); a < n; ++a) {
            this.getChildAt(a).measure(w, h);
        }

        // keepAnimation is false on the first non-zero measure or after a size change, and
        // layoutItems then snaps everything into place. The last size is saved only after the
        // layout call, so the comparison always sees the previous size.
        final boolean keepAnimation = this.lastWidth == stripWidth && this.lastHeight == stripHeight;
        this.layoutItems(keepAnimation, !keepAnimation);
        this.lastWidth = stripWidth;
        this.lastHeight = stripHeight;
    }
}
