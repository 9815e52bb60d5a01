package com.google.android.gms.common.internal;

import catalog.ProductEntry;
import lists.ListUtils;
import task.ClientInfo;
import task.TaskContext;

/**
 * Stand-in for the media player's media period queue tracker. A is the period info, B the queue,
 * C the timeline last applied, D the period the player is at, E the playing period, F the reading
 * period.
 */
public class g_2 {
    public Object A;
    public Object B;
    public Object C;
    public Object D;
    public Object E;
    public Object F;

    /**
     * The period the player is at: the playing one when the queue holds it, else the queue's
     * first, else null.
     */
    public static ProductEntry k(TaskContext player, ListUtils queue, ProductEntry playing, ClientInfo period) {
        if (playing != null && queue.contains(playing)) {
            return playing;
        }
        return queue.isEmpty() ? null : (ProductEntry) queue.get(0);
    }

    /**
     * Applies the player's current timeline.
     */
    public void r(Object timeline) {
        C = timeline;
    }
}
