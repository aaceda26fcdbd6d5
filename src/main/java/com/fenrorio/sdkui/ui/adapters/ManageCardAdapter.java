/*
 * Binds a list of saved card payment options to rows that show a card label, a default bank name
 * and logo, the grouped card number, the expiry and a scheme icon, with a delete button on each
 * row. onCreateViewHolder and onBindViewHolder delegate to createCardHolder and bindCard. The logo
 * and scheme images arrive later through AssetDownloadManager callbacks. A delete tap reports the
 * row's current adapter position to the OnItemClickListener, which decides what to do with it.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;

import java.util.List;
import java.util.Locale;

public class ManageCardAdapter extends RecyclerView.Adapter {

    /**
     * Receives the adapter position of a tapped delete button; the adapter itself does not change
     * the list.
     */
    private final OnItemClickListener listener;
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show once the adapter is notified. Every
     * element must be a CardOption because bindCard casts it.
     */
    private List<PaymentOption> cards;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * View used to display attributes of each card
     */
    class ManageCardHolder extends RecyclerView.ViewHolder {
        TextView bankName;
        private final TextView tempCardName;
        ImageView bankLogo;
        TextView cardNumber;
        TextView cardExpiry;
        ImageView cardTypeImage;
        ImageView deleteButton;
        LinearLayout autoLoadLayout;

        ManageCardHolder(View view) {
            super(view);

            bankName = (TextView) view.findViewById(R.id.card_bank_name);
            tempCardName = (TextView) view.findViewById(R.id.temp_card_name);
            bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
            cardNumber = (TextView) view.findViewById(R.id.card_cardNumber);
            cardExpiry = (TextView) view.findViewById(R.id.card_cardExpiry);
            cardTypeImage = (ImageView) view.findViewById(R.id.card_cardType_image);
            deleteButton = (ImageView) view.findViewById(R.id.img_delete_Card);
            autoLoadLayout = (LinearLayout) view.findViewById(R.id.autoLoadSwitch_card_layout);
        }
    }

    /**
     * @param cards - List of cards to be displayed in the view
     */
    public ManageCardAdapter(Context context, List<PaymentOption> cards, OnItemClickListener listener) {
        // The context must be an Activity, because the image callbacks cast it to check
        // isFinishing.
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    /**
     * Called when RecyclerView needs a new {@link ManageCardHolder} of the given type to represent
     * an item.
     */
    public ManageCardHolder createCardHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_card_item_manage_cards, parent, false);
        return new ManageCardHolder(itemView);
    }

    /**
     * @param holder   - View holder representing each item in the view
     * @param position - Ordinal value of each item
     *                 <p/>
     *                 This method updates the contents of the {@link ManageCardAdapter.ManageCardHolder}
     */
    public void bindCard(final ManageCardHolder holder, int position) {
        final CardOption card = (CardOption) cards.get(position);

        // The auto-load switch is hidden in this list, and the bank name is a fixed string
        // resource, not taken from the card.
        holder.autoLoadLayout.setVisibility(View.GONE);
        holder.bankName.setText(context.getString(R.string.default_bank_name));
        holder.tempCardName.setText(CitrusUiUtils.getCardLabel(card, context));

        // The bank logo is requested with a fixed id, so every row gets the same logo. Both
        // callbacks set whatever bitmap they are handed, so a failure still shows the bitmap the
        // manager passes in. Neither callback touches the view once the activity is finishing.
        AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (!((Activity) context).isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    holder.bankLogo.setImageDrawable(drawable);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (!((Activity) context).isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    holder.bankLogo.setImageDrawable(drawable);
                }
            }
        });
        // Delete is made visible here because SavedCardAdapter inflates the same item layout and
        // hides it.
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.cardNumber.setText(card.getCardNumber());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after items above are removed. NO_POSITION, for a row being removed or not yet
                // laid out, is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        String cardNumber = card.getCardNumber();
        // The groupDigits output replaces the raw number set above, so the grouped form is what
        // stays on screen.
        holder.cardNumber.setText(CitrusUiUtils.groupDigits(cardNumber));

        // The scheme icon name is upper-cased with Locale.ROOT so the AssetsHelper.getCard lookup
        // does not change with the device language. In Turkish, for instance, a lower-case i would
        // otherwise upper-case to a dotted İ.
        AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(card.getCardScheme().getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (!((Activity) context).isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    holder.cardTypeImage.setImageDrawable(drawable);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (!((Activity) context).isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    holder.cardTypeImage.setImageDrawable(drawable);
                }
            }
        });
        holder.cardExpiry.setText(card.getCardExpiry());

    }

    /**
     * {@link RecyclerView.Adapter} methods
     */
    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the count follows the backing list.
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((ManageCardHolder) holder, position);
    }

    /**
     * Inflate layout for each item(card) in the list
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }
}
