/*
 * Lists netbanking options by bank name in a RecyclerView and narrows them by a typed prefix. The
 * adapter keeps a full list and a displayed list. Its Filter scans the full list in
 * performFiltering, and publishResults swaps in the displayed list, reports it to the
 * FilterResultListener and redraws. Both lists start as the same object passed to the constructor,
 * and only publishResults replaces the displayed one.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.citrus.sdk.payment.NetbankingOption;
import com.fenrorio.sdkui.R;

import java.util.ArrayList;
import java.util.List;

public class NetbankingListAdapter extends RecyclerView.Adapter implements Filterable {

    private final NetbankingFilter filter;
    FilterResultListener listener;
    /**
     * Full list that every filter pass searches; only the constructor assigns it.
     */
    private List<NetbankingOption> allItems;
    /**
     * Currently shown list; row binding, getItem and getItemCount all index into it, so positions
     * refer to the filtered order.
     */
    private List<NetbankingOption> items;

    public NetbankingListAdapter(List<NetbankingOption> items, FilterResultListener listener) {
        this.items = items;
        this.listener = listener;
        filter = new NetbankingFilter(this, listener);
        allItems = items;
    }

    public NetbankingOption getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public NetbankingViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_row_details, parent, false);
        NetbankingViewHolder viewHolder = new NetbankingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((NetbankingViewHolder) holder, position);
    }

    public void bindRow(NetbankingViewHolder holder, int position) {
        NetbankingOption item = items.get(position);
        holder.nameText.setText(item.getBankName());
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class NetbankingFilter extends Filter {

        FilterResultListener listener;
        private NetbankingListAdapter adapter;

        private NetbankingFilter(NetbankingListAdapter adapter, FilterResultListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // An empty query restores the full list. A query of only spaces still passes this
            // test, trims to an empty key and matches every name, since every string starts with
            // the empty string.
            if (charSequence.length() > 0) {
                ArrayList<NetbankingOption> filteredItems = new ArrayList<NetbankingOption>();
                synchronized (this) {
                    // Case-insensitive prefix match: a query of " Ci" becomes "ci" and keeps a
                    // bank named "City Bank" but not one named "Bank of City".
                    String searchkey = charSequence.toString().toLowerCase().trim();
                    for (NetbankingOption option : allItems) {
                        if (option.getBankName().toLowerCase().startsWith(searchkey)) {
                            filteredItems.add(option);
                        }
                    }
                }
                System.out.println("Count Number " + filteredItems.size());
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            } else {
                filterResults.count = allItems.size();
                filterResults.values = allItems;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            System.out.println("Count Number 2 " + ((List<NetbankingOption>) filterResults.values).size());
            // Android runs publishResults on the UI thread, so the list swap and
            // notifyDataSetChanged happen together before the next layout pass.
            items = (List<NetbankingOption>) filterResults.values;
            // The listener receives the same list object that is now displayed.
            listener.onFiltered((List<NetbankingOption>) filterResults.values);
            notifyDataSetChanged();
        }
    }

    static class NetbankingViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        NetbankingViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.contact_name);
        }
    }

    public interface FilterResultListener {
        void onFiltered(List<NetbankingOption> filteredList);
    }
}
