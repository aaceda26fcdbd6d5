/*
 * An adapter over a caller's list whose row views come from a factory; getView reuses the recycled
 * view when ListView passes one, otherwise asks the factory, and binds the item either way.
 */
package com.talriren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import rx.functions.Func0;

/**
 * A ListView adapter whose rows are made by the given factory and filled with bind.
 */
public class CustomListAdapter<T, V extends View & BaseListItemView<T>> extends BaseAdapter {
    private final List<T> items;
    private final Func0<V> viewFactory;

    public CustomListAdapter(List<T> items, Func0<V> viewFactory) {
        // Held by reference, not copied, so the caller's later changes to the list show once the
        // adapter is notified.
        this.items = items;
        this.viewFactory = viewFactory;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? viewFactory.call() : (V) convertView;
        view.bind(getItem(position));
        return view;
    }
}
