package embeds;

import org.telegram.ui.Cells.WidgetItemView;
import org.telegram.ui.Components.EmbedHost;
import org.telegram.utils.twidget.StaticLayoutData;

/** One block of a widget's selectable text, placed in the embed that shows it. */
public final class EmbedItemView implements WidgetItemView {
    public final EmbedHost host;
    public final StaticLayoutData data;

    public EmbedItemView(EmbedHost host, Object data) {
        this.host = host;
        this.data = (StaticLayoutData) data;
    }
}
