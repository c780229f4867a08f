/*
 * Creates an empty PriorityQueue with default capacity whose head is always the least element
 * under the given comparator.
 */
package app.collections;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class PriorityQueues {
    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }
}
