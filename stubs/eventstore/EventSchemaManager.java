// Stand-in for a transport library's event-store schema holder: the schema version, context and
// database name it is built with.
package eventstore;

import android.content.Context;

public class EventSchemaManager {
    public static Integer schemaVersion = 1;

    public final Integer version;
    public final Context context;
    public final String databaseName;

    public EventSchemaManager(Integer version, Context context, String databaseName) {
        this.version = version;
        this.context = context;
        this.databaseName = databaseName;
    }
}
