/*
 * Bundles a UI component's yes-or-no state queries with its lifecycle and change callbacks, and
 * also exposes an overlay and a check on entries. An implementer has to supply every method.
 */
package org.telegram.ui.Components;

/** A UI component's state queries and lifecycle events. */
public interface ComponentDelegate {
    boolean isEnabled();

    void onReset();

    boolean isReady();

    boolean isActive();

    void onResult(Object result);

    void onPaused();

    boolean shouldShow();

    overlay.Overlay getOverlay();

    void onValuesChanged(String key, String value);

    void onModeChanged(int mode);

    boolean isBusy();

    boolean isPaused();

    boolean isLocked();

    void onHidden();

    boolean allowsInput();

    void onCleared();

    boolean isVisible();

    void onOpened();

    void onTextChanged(String text);

    boolean accepts(ComponentEntry entry);

    void onRestart();

    void onClosed();

    void onStopped();

    void onDetached();

    boolean isExpanded();

    void onRefresh();
}
