package com.talriren;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for a screen not brought in yet: collects the replies its presenter hands the view,
 * in order, and fails on a request error.
 */
public class Replies<T> {
    private final List<Object> replies = new CopyOnWriteArrayList<>();
    private int taken;

    public void add(T reply) {
        replies.add(reply);
    }

    public void error(Throwable throwable) {
        replies.add(throwable);
    }

    /** Waits for the next reply. */
    @SuppressWarnings("unchecked")
    public T next() throws Exception {
        TestApp.waitFor(() -> replies.size() > taken);
        Object reply = replies.get(taken++);
        if (reply instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) reply);
        }
        return (T) reply;
    }
}
