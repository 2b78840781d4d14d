/*
 * A frame layout whose padding combines stored base insets with extra side insets, swapping the
 * sides in right-to-left mode. setInsets records the base values and adds extraInset on the
 * leading side. updatePadding reuses the stored sides, adds the status bar height and an end inset
 * taken from item, and may replace top and bottom with item-specific padding.
 */
package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

import common.BindAction;
import util.Measure;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ItemFactory;

public abstract class InsetFrameLayout extends FrameLayout implements Presenter {
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int extraInset;
    public Message item;
    public final ItemState layoutInfo = new ItemState();

    public InsetFrameLayout(Context context) {
        super(context);
        this.layoutInfo.lastId = Long.MIN_VALUE;
        this.layoutInfo.lastPosition = -1;
    }

    public final void bindItem(Message data) {
        layoutInfo.bind(data, new BindAction(this, 15));
    }

    /**
     * Subclasses override this value; updatePadding adds it to both sides only when the status bar
     * height or the end inset is positive.
     */
    public int getInsetOffset() {
        return 0;
    }

    public void updatePadding(int statusBarHeight) {
        int colorInset = Measure.endInset(item);
        int offset = (statusBarHeight > 0 || colorInset > 0) ? getInsetOffset() : 0;
        // With custom padding, the item's value goes through a_2.w with 1, 16 and 10 and is then
        // dp-scaled; a value of zero or less gives no padding rather than the stored top.
        int topPadding = this.item != null && this.item.customTopPadding ? (this.item.topPadding > 0 ? AndroidUtilities.dp(com.google.android.recaptcha.internal.a_2.w(this.item.topPadding, 1, 16, 10)) : 0) : paddingTop;
        int bottomPadding = this.item != null && this.item.customBottomPadding ? (this.item.bottomPadding > 0 ? AndroidUtilities.dp(com.google.android.recaptcha.internal.a_2.w(this.item.bottomPadding, 1, 16, 10)) : 0) : paddingBottom;

        // statusBarHeight ends up on the left side and the end inset on the right, regardless of
        // the top and bottom variable names.
        int topInset = statusBarHeight + offset, bottomInset = colorInset + offset, left = paddingLeft, right = paddingRight;

        // In right-to-left layouts the two side insets swap.
        if (!ItemFactory.isRtl) setPadding(left + topInset, topPadding, right + bottomInset, bottomPadding);
        else setPadding(left + bottomInset, topPadding, right + topInset, bottomPadding);
    }

    public final void setInsets(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        // extraInset is applied only here; a later updatePadding call rebuilds the padding without
        // it.
        int s = extraInset;
        if (!ItemFactory.isRtl) setPadding(left + s, top, right, bottom);
        else setPadding(left, top, right + s, bottom);
    }
}
