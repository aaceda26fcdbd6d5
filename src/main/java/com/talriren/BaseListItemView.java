/*
 * Contract for list item views that fill themselves from a single item of type T through bind.
 */
package com.talriren;

public interface BaseListItemView<T> {
    void bind(T item);
}
