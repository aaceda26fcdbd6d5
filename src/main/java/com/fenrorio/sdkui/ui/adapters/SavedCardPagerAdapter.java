/*
 * Supplies the pages of a ViewPager of saved cards: page 0 is an add-new-card page, and each later
 * page shows options[position - 1] as a card with a masked number, expiry, bank logo and scheme
 * icon. instantiateItem builds every page from scratch and adds it to the container, destroyItem
 * removes it, and getItemPosition makes the pager rebuild all pages whenever the data set is
 * reported changed. Taps on page 0 ask the CardSelectionListener for a new card, while taps on
 * card pages store the new and previous selection in the adapter and pass both indexes to the
 * listener. Bitmaps load asynchronously and are applied only while the host Activity is not
 * finishing.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SavedCardPagerAdapter extends PagerAdapter {

    CardSelectionListener listener;
    /**
     * Fixed at construction as options.size() + 1, so later changes to the options list leave the
     * page count unchanged.
     */
    private final int pageCount;
    private final List<PaymentOption> options;
    Context context;
    LayoutInflater inflater;
    /**
     * context and hostContext both hold the constructor argument. The bitmap callbacks cast it to
     * Activity, so it must be an Activity.
     */
    private Context hostContext;
    /**
     * Only card-page clicks set this, so it is -1 or a page position from 1 to options.size().
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    public SavedCardPagerAdapter(Context context, List<PaymentOption> options, final CardSelectionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.hostContext = context;
        this.listener = listener;
        this.options = options;
        this.pageCount = options.size() + 1;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
        // re-instantiate all pages, which is how a new selectedPosition reaches the highlight
        // views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.saved_card_item, container, false);
        RelativeLayout highlighterLayout = (RelativeLayout) view.findViewById(R.id.saved_card_highlighter_layout);
        LinearLayout addNewCardLayout = (LinearLayout) view.findViewById(R.id.layout_saved_item_add_new_card);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.saved_card_inner_layout);

        final View highlightView = view.findViewById(R.id.highlight_view_saved_card);

        TextView cardNum = (TextView) view.findViewById(R.id.card_cardNumber);
        TextView cardExpiry = (TextView) view.findViewById(R.id.card_cardExpiry);
        TextView bankName = (TextView) view.findViewById(R.id.card_bank_name);
        final ImageView bankLogo = (ImageView) view.findViewById(R.id.bank_logo);

        TextView tempCardName = (TextView) view.findViewById(R.id.temp_card_name);

        CustomDrawableTextView addNewCardButton = (CustomDrawableTextView) view.findViewById(R.id.add_new_card);
        final ImageView cardType = (ImageView) view.findViewById(R.id.card_cardType_image);

        LinearLayout autoLoadLayout = (LinearLayout) view.findViewById(R.id.autoLoadSwitch_card_layout);

        highlighterLayout.setTag(position);

        autoLoadLayout.setVisibility(View.GONE);

        // View.setBackground exists from API 16; older devices get the same primary-colour shape
        // through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            highlightView.setBackground(CitrusUiUtils.createShapeDrawable(hostContext, CitrusUiUtils.getPrimaryColor(hostContext), true, 1, 10, true));
        } else {
            highlightView.setBackgroundDrawable(CitrusUiUtils.createShapeDrawable(hostContext, CitrusUiUtils.getPrimaryColor(hostContext), true, 1, 10, true));
        }
        // Page 0 is the add-new-card page, and both the whole page and its button call
        // onAddNewCardClicked.
        if (position == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewCardClicked();
                }
            });
            addNewCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewCardClicked();
                }
            });
            bankName.setText(hostContext.getString(R.string.default_bank_name));
            // Both callbacks draw whatever bitmap they are given, and skip it once the Activity is
            // finishing so that views of a closing screen are left alone.
            AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
                @Override
                public void onBitmapFailed(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(hostContext.getResources(), assetBitmap);
                        bankLogo.setImageDrawable(img);
                    }
                }

                @Override
                public void onBitmapReceived(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(hostContext.getResources(), assetBitmap);
                        bankLogo.setImageDrawable(img);
                    }
                }
            });
            // When options exist, page 0 also fills the card fields from the first option. It then
            // shows the add-new-card layout and hides the inner card layout.
            if (options.size() != 0) {
                PaymentOption option = options.get(position);
                CardOption cardOption = (CardOption) option;

                cardNum.setText(CitrusUiUtils.groupDigits(cardOption.getCardNumber()));
                cardType.setImageDrawable(cardOption.getOptionIcon(context));
                AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(cardOption.getCardScheme().getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
                    @Override
                    public void onBitmapFailed(Bitmap assetBitmap) {
                        if (!((Activity) context).isFinishing()) {
                            BitmapDrawable img = new BitmapDrawable(context.getResources(), assetBitmap);
                            cardType.setImageDrawable(img);
                        }
                    }

                    @Override
                    public void onBitmapReceived(Bitmap assetBitmap) {
                        if (!((Activity) hostContext).isFinishing()) {
                            BitmapDrawable img = new BitmapDrawable(context.getResources(), assetBitmap);
                            cardType.setImageDrawable(img);
                        }
                    }
                });
                if (cardOption.getCardExpiry() != null) {
                    cardExpiry.setText(cardOption.getCardExpiry());
                }
            }
            addNewCardLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.INVISIBLE);
        } else {
            // The view is freshly inflated, so the highlight is made visible only here and
            // otherwise keeps the layout's default visibility.
            if (selectedPosition == position) {
                highlightView.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old selection is saved before it is overwritten, so tapping page 2 first
                    // reports (2, -1) and then tapping page 3 reports (3, 2). The adapter does not
                    // redraw itself, so the highlight moves only when the pages are
                    // re-instantiated.
                    previousPosition = selectedPosition;
                    selectedPosition = position;
                    listener.onSelectionChanged(selectedPosition, previousPosition);
                }
            });
            bankName.setText(hostContext.getString(R.string.default_bank_name));
            AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
                @Override
                public void onBitmapFailed(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(hostContext.getResources(), assetBitmap);
                        bankLogo.setImageDrawable(img);
                    }
                }

                @Override
                public void onBitmapReceived(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(hostContext.getResources(), assetBitmap);
                        bankLogo.setImageDrawable(img);
                    }
                }
            });

            // Card pages are offset by one because page 0 is the add-new-card page, so page 1
            // shows options[0].
            PaymentOption option = options.get(position - 1);
            CardOption cardOption = (CardOption) option;

            tempCardName.setText(CitrusUiUtils.getCardLabel(cardOption, hostContext));
            String cardNumber = cardOption.getCardNumber();
            // When the first eight characters are all digits, every occurrence of the first twelve
            // characters is replaced by the dummy_card_number_twelve string. For example,
            // 4111111111111111 has 411111111111 swapped out and keeps its last four digits, 1111.
            // Numbers whose prefix is not all digits are shown as stored.
            if (Pattern.compile("\\d+").matcher(cardNumber.substring(0, 8)).matches()) {
                cardNumber = cardNumber.replaceAll(cardNumber.substring(0, 12), hostContext.getString(R.string.dummy_card_number_twelve));
            }
            cardNum.setText(CitrusUiUtils.groupDigits(cardNumber));
            cardType.setImageDrawable(cardOption.getOptionIcon(context));
            // The scheme's icon name is upper-cased in Locale.ROOT so the lookup key does not vary
            // with the device language; a Turkish locale would otherwise turn i into a dotted
            // capital I.
            AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(cardOption.getCardScheme().getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
                @Override
                public void onBitmapFailed(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(context.getResources(), assetBitmap);
                        cardType.setImageDrawable(img);
                    }
                }

                @Override
                public void onBitmapReceived(Bitmap assetBitmap) {
                    if (!((Activity) hostContext).isFinishing()) {
                        BitmapDrawable img = new BitmapDrawable(context.getResources(), assetBitmap);
                        cardType.setImageDrawable(img);
                    }
                }
            });
            // A missing expiry hides the text but uses INVISIBLE, which keeps its space so the
            // rest of the card does not shift.
            if (cardOption.getCardExpiry() != null) {
                cardExpiry.setText(cardOption.getCardExpiry());
            } else {
                cardExpiry.setVisibility(View.INVISIBLE);
            }
            // Card pages hide the add-new-card layout and show the card layout, the reverse of
            // page 0.
            addNewCardLayout.setVisibility(View.INVISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
        // PagerAdapter needs the page added to the container here, and the returned view is the
        // key that isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    public interface CardSelectionListener {
        void onSelectionChanged(int index, int prevIndex);

        void onAddNewCardClicked();
    }
}
