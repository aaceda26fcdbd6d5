/*
 * Shows one row per bank plus one trailing row that opens a fuller list, in a RecyclerView.
 * onCreateViewHolder inflates a holder, and onBindViewHolder fills it either as a bank row (short
 * bank code and a logo loaded asynchronously) or as the trailing row. Taps go to the
 * BankActionListener. The selected index lives in the adapter and is shared with the holders,
 * which set it on click and then rebind every row so only the tapped bank shows as selected.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.BankCID;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter{
    private final ArrayList<BankCID> banks;
    private final BankActionListener listener;
    private final Context context;
    /**
     * Index into banks of the chosen bank; -1 means none, so no bound row matches it in
     * bindBankRow.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    public BankListAdapter(Context context, ArrayList<BankCID> banks, BankActionListener listener) {
        this.context = context;
        this.banks = banks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public BankViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_bank_item, parent, false);
        BankViewHolder viewHolder = new BankViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBankRow((BankViewHolder) holder, position);
    }

    public void bindBankRow(final BankViewHolder holder, int position) {
        // Positions past the last bank are the trailing row: with 3 banks getItemCount is 4, and
        // position 3 lands here and shows only the more text.
        if (position >= banks.size()) {
            holder.moreText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClicked();
                }
            });

        } else {
            holder.moreText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            // A state-list background is set on each bind so the setSelected call below can switch
            // the row between its normal and selected look.
            holder.itemLayout.setBackgroundDrawable(CitrusUiUtils.createStateListDrawable(context, ContextCompat.getColor(context, R.color.light_gray)));
            holder.itemLayout.setSelected(position == selectedPosition);

            holder.nameText.setText(CitrusUiUtils.getBankCode(banks.get(holder.getAdapterPosition()).getName()));
            // The logo arrives through a callback, and both outcomes draw the supplied bitmap
            // above the name text.
            AssetDownloadManager.getInstance().getBankBitmap(banks.get(holder.getAdapterPosition()).getCID(), new BitmapCallBack() {
                @Override
                public void onBitmapFailed(Bitmap bitmap) {
                    BitmapDrawable img = new BitmapDrawable(context.getResources(), bitmap);
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                }

                @Override
                public void onBitmapReceived(Bitmap bitmap) {
                    BitmapDrawable img = new BitmapDrawable(context.getResources(), bitmap);
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing row, so the count is 1 even when banks is empty.
        return banks.size() + 1;
    }

    /**
     * Non-static so that a click can read banks, set selectedPosition and call
     * notifyDataSetChanged on the enclosing adapter.
     */
    class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        TextView moreText;
        RelativeLayout itemLayout;

        BankViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.wallet_netbank_sbi);
            moreText = (TextView) view.findViewById(R.id.view_more_bank);
            itemLayout = (RelativeLayout) view.findViewById(R.id.static_bank_item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the holder has no position, and taps on the trailing row, whose
            // position equals banks.size().
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < banks.size()) {
                selectedPosition = getAdapterPosition();
                listener.onBankSelected(banks.get(selectedPosition));
                // Rebinding all rows clears the selected state from the previously chosen row and
                // applies it to the new one.
                notifyDataSetChanged();
            }
        }
    }

    public interface BankActionListener {
        void onBankSelected(BankCID bank);
        void onMoreClicked();
    }
}
