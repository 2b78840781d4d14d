/*
 * MultiPurposeAdapter is checked for how it formats labels, whether its action dismisses a dialog
 * depending on variant, and what its static helpers return. For labels, variant 11 prints the
 * number as it is; otherwise the number is multiplied by five and padded to two digits, so 1 gives
 * "05" and 7 gives "35".
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ActionBar.ActionBarFragment;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeAdapterTest {
    @Test
    public void formatLabelPlainForVariant11ElsePaddedTimesFive() {
        assertEquals("7", new MultiPurposeAdapter(11).formatLabel(7));
        assertEquals("05", new MultiPurposeAdapter(18).formatLabel(1));
        assertEquals("35", new MultiPurposeAdapter(null, 0, null).formatLabel(7));
    }

    @Test
    public void onActionDismissesExceptForVariant10() {
        // The dialog needs a real activity that has been set up, so that show() and dismissal have
        // a window to act on.
        ActionBarFragment dialog = new ActionBarFragment(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // Variant 10 leaves the dialog showing, while variant 13 dismisses it.
        new MultiPurposeAdapter(10).onAction(dialog, 0);
        assertTrue(dialog.isShowing());
        new MultiPurposeAdapter(13).onAction(dialog, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staticHelpers() {
        // The helpers return the platform's own constant objects, so the checks compare identity
        // rather than equality; a null route maps to null.
        assertSame(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, MultiPurposeAdapter.zoomRatioRange());
        assertSame(WindowInsets.CONSUMED, MultiPurposeAdapter.consumedInsets());
        assertNull(MultiPurposeAdapter.toMediaRoute(null));
    }
}
