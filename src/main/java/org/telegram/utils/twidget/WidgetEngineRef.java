/*
 * Holds a WidgetEngineHandle together with an integer id as one immutable pair.
 */
package org.telegram.utils.twidget;

public final class WidgetEngineRef {
    public final WidgetEngineHandle engine;
    public final int id;

    public WidgetEngineRef(WidgetEngineHandle engine, int id) {
        this.engine = engine;
        this.id = id;
    }
}
