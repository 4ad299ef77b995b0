package com.torlelix.oneline.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last capacity items; adding to a full queue drops the oldest.
 */
public class FixedQueue<T> {

    private final int capacity;
    private final LinkedList<T> items = new LinkedList<>();

    public FixedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        if (items.size() >= capacity) {
            items.removeFirst();
        }
        items.addLast(item);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items);
    }
}
