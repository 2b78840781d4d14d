/*
 * Bundles several small callbacks and static helpers in one class, with variant choosing what
 * formatLabel and onAction do. The static helpers either return a framework constant or cast an
 * Object to a framework type, so a wrong argument type throws ClassCastException.
 */
package org.telegram.utils.twidget;

import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRoute2Info;
import android.view.WindowInsets;

import com.google.firebase.pnv.internal.FirebasePhoneNumberVerificationRegistrar;

import f9.k_2;

import g9.o_2;

import la.t_2;

import org.telegram.ui.ActionBar.ActionBarFragment;
import org.telegram.ui.ActionBar.DialogButtonClickListener;
import org.telegram.ui.Components.ValueFormatter;

import p2.m_2;

import q2.p_2;

import ug.c2;

// Several small callbacks in one class; variant selects which one runs.
public final class MultiPurposeAdapter implements m_2, t9.c_2, DialogButtonClickListener, ValueFormatter, k_2, androidx.car.app.utils.b_2 {
    /**
     * formatLabel tests for 11 and onAction for 10 and 13; any other value takes the default
     * branch.
     */
    public final int variant;

    public MultiPurposeAdapter(int variant) {
        this.variant = variant;
    }

    public static CameraCharacteristics.Key zoomRatioRange() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    /**
     * A null argument passes the cast and is returned as null.
     */
    public static AudioRecordingConfiguration toRecordingConfiguration(Object object) {
        return (AudioRecordingConfiguration) object;
    }

    public static MediaRoute2Info toMediaRoute(Object object) {
        return (MediaRoute2Info) object;
    }

    public static WindowInsets consumedInsets() {
        return WindowInsets.CONSUMED;
    }

    private void noAction(ActionBarFragment dialog, int viewId) {
    }

    @Override // androidx.car.app.utils.b_2
    public Object apply(Object obj) {
        p_2 source = (p_2) obj;
        source.h();
        return g9.i0_2.q(o_2.x(source.Z.b, new c2(13)));
    }

    @Override // p2.m_2
    public void call() {
        throw null;
    }

    @Override
    public String formatLabel(int value) {
        switch (this.variant) {
            case 11:
                return String.valueOf(value);
            default:
                return String.format("%02d", value * 5);
        }
    }

    @Override // f9.k_2
    public void release() {
    }

    @Override
    public void onAction(ActionBarFragment dialog, int viewId) {
        switch (this.variant) {
            case 10:
                break;
            case 13:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                return;
        }
    }

    @Override // t9.c_2
    public Object z1(t_2 component) {
        return FirebasePhoneNumberVerificationRegistrar.a(component);
    }

    /**
     * The arguments are ignored and variant is always 18, so formatLabel uses the padded
     * times-five form and onAction dismisses the dialog.
     */
    public MultiPurposeAdapter(r.a_2 source, int index, w.b_2 target) {
        variant = 18;
    }
}
