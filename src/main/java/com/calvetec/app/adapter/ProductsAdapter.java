/*
 * Fills a list of product cards and opens a product's details when its card is tapped. Each card
 * shows the product image, title, offer price, an optional struck-through sale price, the merchant
 * name and the merchant logo. Merchant logos are found by looking up the product's merchant name
 * in the session's merchant map. An optional campaign id, set by the enclosing carousel, is stored
 * in the session on tap before the details screen opens. Each tap also sends a CLICK_CAROUSEL_ITEM
 * event.
 */
package com.calvetec.app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.calvetec.app.R;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    /**
     * Null unless setCampaignId is called; while null, a tap leaves the session's campaign id
     * untouched.
     */
    String campaignId;
    List<Product> products = new ArrayList<>();

    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products, parent, false);
        return new ProductViewHolder(view);
    }

    public void setCampaignId(String campaignId)
    {
        this.campaignId = campaignId;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        String imageUrl = null;
        Product product = products.get(position);

        imageUrl = product.getImageUrl();

        // Without an image URL the blank product background is shown, replacing any image left
        // from a recycled row.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(holder.productImage.getContext()).load(imageUrl).into(holder.productImage);
        } else {
            holder.productImage.setImageResource(R.drawable.bg_prod_list_blank);
        }

        holder.productName.setText(product.getTitle().trim());

        // The currency symbol string and a space go before the offer price, which is formatted by
        // AppUtils.formatWholeNumber.
        holder.offerPrice.setText(holder.offerPrice.getContext().getString(R.string.rs_symbol) + " " + AppUtils.formatWholeNumber(product.getOfferPrice()));

        // The sale price shows only when it differs from the offer price and is not zero. Offer
        // 799 with sale 999 shows both prices. Sale 999 with offer 999, or a sale of 0, hides it.
        if(product.getSalePrice() != product.getOfferPrice() && product.getSalePrice() != 0) {
            holder.salePrice.setVisibility(View.VISIBLE);
            holder.salePrice.setText(holder.offerPrice.getContext().getString(R.string.rs_symbol) + " " + AppUtils.formatWholeNumber(product.getSalePrice()));
        }else
            holder.salePrice.setVisibility(View.GONE);

        // A card with no merchant gets an empty name, so no name is left over from a recycled row.
        if(product.getMerchant() != null)
            holder.merchantName.setText(product.getMerchant().toUpperCase());
        else
            holder.merchantName.setText("");

        if(product.getMerchant() != null)
        {
            // Merchant data is keyed by the product's merchant string. A missing entry or a
            // missing square icon falls back to the blank background.
            Merchant merchant = AppSession.getInstance().getMerchants().get(product.getMerchant());
            if(merchant != null && merchant.getSquareIcon() != null && !merchant.getSquareIcon().isEmpty())
            {
                Glide.with(holder.merchantLogo.getContext()).load(merchant.getSquareIcon()).into(holder.merchantLogo);
            }else
            {
                Glide.with(holder.merchantLogo.getContext()).load(R.drawable.bg_prod_list_blank).into(holder.merchantLogo);
            }
        }
        else
            Glide.with(holder.merchantLogo.getContext()).load(R.drawable.bg_prod_list_blank).into(holder.merchantLogo);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage, merchantLogo;
        TextView productName, offerPrice, salePrice, merchantName;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.imgPrd);
            merchantLogo = itemView.findViewById(R.id.imgMerchLogo);
            productName = itemView.findViewById(R.id.txtProdName);
            offerPrice = itemView.findViewById(R.id.txtOfferPrice);
            salePrice = itemView.findViewById(R.id.txtSalePrice);
            // Set once per holder, so the sale price is always drawn struck through.
            salePrice.setPaintFlags(salePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            merchantName = itemView.findViewById(R.id.txtMerchant);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(campaignId != null)
            {
                AppSession.getInstance().setCampaignId(campaignId);
            }

            // The product is found by the holder's position at tap time.
            String pid = products.get(getLayoutPosition()).getProductId();
            Intent intent = new Intent(itemView.getContext(), NewProductDetailsActivity.class);
            intent.putExtra("productId", pid);
            itemView.getContext().startActivity(intent);

            // The click event carries the tapped product's id and is sent after the details screen
            // is started.
            MiraEvent miraEvent = AppUtils.createMiraEvent("CLICK_CAROUSEL_ITEM");
            miraEvent.setProductId(pid);
            AppUtils.sendMiraEvent(miraEvent, v.getContext());

        }
    }
}
