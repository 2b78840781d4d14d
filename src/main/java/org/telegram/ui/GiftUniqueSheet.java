/*
 * A bottom sheet that shows one unique star gift and keeps its owner and an anchor view. On
 * dismiss it clears the owner fragment's reference to it, so that fragment no longer points at a
 * closed sheet.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.BottomSheetParams;
import org.telegram.ui.ActionBar.ResourcesProvider;

public final class GiftUniqueSheet extends BaseSheet {
    public final View anchorView;
    public final TL_stars.TL_starGiftUnique gift;
    public final GiftSheetOwner owner;

    public GiftUniqueSheet(GiftSheetOwner giftSheetOwner, Context context, Runnable runnable, View view, BottomSheetParams sheetParams, ResourcesProvider resourcesProvider, View anchor, TL_stars.TL_starGiftUnique uniqueGift) {
        // The base sheet is attached to the owner's fragment, so the owner must not be null.
        super(giftSheetOwner.fragment, context, runnable, view, sheetParams, resourcesProvider);
        this.owner = giftSheetOwner;
        this.anchorView = anchor;
        this.gift = uniqueGift;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, so the fragment only forgets the sheet once it has closed.
        this.owner.fragment.uniqueSheet = null;
    }
}
