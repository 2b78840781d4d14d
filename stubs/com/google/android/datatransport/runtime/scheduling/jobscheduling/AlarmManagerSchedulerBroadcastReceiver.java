/* Stands in for a transport library's alarm receiver; only its static code field is read. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
