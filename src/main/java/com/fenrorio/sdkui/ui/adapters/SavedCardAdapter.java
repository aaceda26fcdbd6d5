/*
 * Binds saved card payment options to tappable rows for choosing a card. It reuses the
 * manage-cards row layout, with the delete button and auto-load switch hidden. A tap anywhere on a
 * row passes that row's PaymentOption to the OnCardClickListener. Rows show a default bank name
 * and logo, a card label, the grouped number, the expiry and a scheme icon. The icon starts as the
 * option's own drawable and is replaced when AssetDownloadManager returns a bitmap.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.app.Activity;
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

public class SavedCardAdapter extends RecyclerView.Adapter {
    /**
     * Used for strings and resources, and in the image callbacks to skip updates once the activity
     * is finishing.
     */
    private Activity activity;
    private List<PaymentOption> cards;
    private OnCardClickListener listener;

    public interface OnCardClickListener {
        public void onCardClick(PaymentOption card);
    }

    class SavedCardHolder extends RecyclerView.ViewHolder {

        ImageView bankLogo;
        TextView bankName;
        TextView tempCardName;
        TextView cardNumber;
        TextView cardExpiry;
        ImageView cardTypeImage;
        ImageView deleteButton;
        LinearLayout autoLoadLayout;

        SavedCardHolder(View view) {
            super(view);
            // One listener per holder, attached to the whole item view. The position is looked up
            // at tap time, so a recycled holder reports the row it shows now.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int index = getAdapterPosition();
                    // NO_POSITION means the row is being removed or is not yet laid out, so the
                    // tap is dropped.
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // SavedCardAdapter.this is needed because the local variable named listener
                    // hides the adapter's field of the same name.
                    SavedCardAdapter.this.listener.onCardClick(cards.get(index));

                }
            };

            bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
            bankName = (TextView) view.findViewById(R.id.card_bank_name);
            tempCardName = (TextView) view.findViewById(R.id.temp_card_name);
            cardNumber = (TextView) view.findViewById(R.id.card_cardNumber);
            cardExpiry = (TextView) view.findViewById(R.id.card_cardExpiry);
            cardTypeImage = (ImageView) view.findViewById(R.id.card_cardType_image);
            deleteButton = (ImageView) view.findViewById(R.id.img_delete_Card);
            autoLoadLayout = (LinearLayout) view.findViewById(R.id.autoLoadSwitch_card_layout);

            view.setOnClickListener(listener);
        }
    }

    public SavedCardAdapter(Activity activity, List<PaymentOption> cards, OnCardClickListener listener) {
        this.activity = activity;
        this.cards = cards;
        this.listener = listener;
    }

    public SavedCardHolder createCardHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_card_item_manage_cards, parent, false);
        return (new SavedCardHolder(itemView));
    }

    public void bindCard(final SavedCardHolder holder, final int position) {

        // Every element must be a CardOption, since the cast fails for any other PaymentOption.
        final CardOption card = (CardOption) cards.get(position);

        holder.autoLoadLayout.setVisibility(View.GONE);
        holder.bankName.setText(activity.getString(R.string.default_bank_name));
        holder.tempCardName.setText(CitrusUiUtils.getCardLabel(card, activity));

        // Every row uses the same fixed bank id. Both callbacks show whatever bitmap they are
        // given, on success or failure.
        AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (!activity.isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    holder.bankLogo.setImageDrawable(drawable);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (!activity.isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    holder.bankLogo.setImageDrawable(drawable);
                }
            }
        });
        // The shared layout's delete button is hidden, so a row tap is the only action.
        holder.deleteButton.setVisibility(View.GONE);
        holder.cardNumber.setText(card.getCardNumber());

        String cardNumber = card.getCardNumber();
        // The grouped form from groupDigits overwrites the raw number set just above.
        holder.cardNumber.setText(CitrusUiUtils.groupDigits(cardNumber));

        // The option's built-in icon shows while the download runs, and the callback below
        // replaces it.
        holder.cardTypeImage.setImageDrawable(card.getOptionIcon(activity));
        // Upper-casing with Locale.ROOT keeps the icon-name lookup the same in every device
        // language.
        AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(card.getCardScheme().getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (!activity.isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    holder.cardTypeImage.setImageDrawable(drawable);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (!activity.isFinishing()) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    holder.cardTypeImage.setImageDrawable(drawable);
                }
            }
        });
        holder.cardExpiry.setText(card.getCardExpiry());

    }

    @Override
    public int getItemCount() {
        // The size is read live from the list passed to the constructor.
        return cards.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((SavedCardHolder) holder, position);
    }

    /**
     * Inflate layout for each item(card) in the list
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }
}
