// Stand-in for the outside library com.github.aakira:expandable-layout (not served): its listener adapter.
package com.github.aakira.expandablelayout;

/** Told when an expandable layout has opened or closed; override what is needed. */
public abstract class ExpandableLayoutListenerAdapter {

    public void onOpened() {
    }

    public void onClosed() {
    }
}
