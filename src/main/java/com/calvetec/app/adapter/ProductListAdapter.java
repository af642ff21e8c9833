/*
 * Shows a mutable list of products as cards with image, title, offer price, struck-through sale
 * price, merchant name and merchant logo. The logo is looked up in the session's merchant map: the
 * square icon normally, the full logo when the product has no image. A tap on the card reports its
 * layout position to the context through IndexListener, while a tap on the "more" control opens a
 * popup menu whose item sends an event and starts NewProducts for similar products. addProducts
 * and clearProducts mutate the list directly without notifying the RecyclerView.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.listener.IndexListener;
import com.calvetec.app.image.ImageHelper;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.Collection;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private AppSession session = AppSession.getInstance();
    private ImageHelper imageHelper = new ImageHelper();

    private List<Product> products;
    private Context context;

    public ProductListAdapter(List<Product> products, Context context) {
        // The list is stored by reference, so addProducts and clearProducts change the caller's
        // list as well.
        this.products = products;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product p = products.get(position);
        ImageView productImage = holder.productImage;
        TextView salePriceText = holder.salePriceText;
        String productImageUrl = p.getImageUrl();

        if (productImageUrl != null && !productImageUrl.isEmpty()) {
            GlideHelper.getRequestManager(context.getApplicationContext()).load(p.getImageUrl()).placeholder((R.drawable.bg_prod_list_blank)).into(productImage);

        } else {
            productImage.setImageResource(R.drawable.bg_prod_list_blank);
        }
        holder.productNameText.setText(p.getTitle());
        holder.offerPriceText.setText(context.getString(R.string.rs_symbol) + " " + AppUtils.formatWholeNumber(p.getOfferPrice()));

        // The sale price appears only when it differs from the offer price; equal prices show
        // empty text so no struck-out figure is drawn.
        if (p.getSalePrice() != p.getOfferPrice()) {
            salePriceText.setText(context.getString(R.string.rs_symbol) + " " + AppUtils.formatWholeNumber(p.getSalePrice()));
        } else {
            salePriceText.setText("");
        }

        // The merchant string is shown uppercased but used unchanged as the key for the merchant
        // lookup below.
        holder.merchantNameText.setText(p.getMerchant().toUpperCase());

        String merchantId = p.getMerchant();

        SimpleArrayMap<String, Merchant> merchants = session.getMerchants();
        // When the merchant is not cached, the logo view is hidden, as for a merchant without a
        // logo.
        if (merchants != null && merchantId != null && merchants.containsKey(merchantId)) {
            Merchant merchant = merchants.get(merchantId);
            String merchantLogoUrl = merchant.getSquareIcon();

            // With no product image, the merchant's full logo is used instead of its square icon.
            if (productImageUrl == null || productImageUrl.isEmpty()) {
                merchantLogoUrl = merchant.getLogo();
            }

            // Visibility is set in both branches because recycled holders may carry the state of a
            // previous product.
            if (merchantLogoUrl != null && !merchantLogoUrl.isEmpty()) {

                holder.merchantLogo.setVisibility(View.VISIBLE);
                GlideHelper.getRequestManager(context.getApplicationContext()).load(merchantLogoUrl).placeholder(R.drawable.bg_prod_list_blank).into(holder.merchantLogo);
            } else {
                holder.merchantLogo.setVisibility(View.GONE);
                holder.merchantLogo.setImageResource(R.drawable.bg_prod_list_blank);
            }
        } else {
            holder.merchantLogo.setVisibility(View.GONE);
        }
    }


    public List<Product> getProducts() {
        return products;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return products == null ? 0 : products.size();
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prod_list, parent, false);

        ProductViewHolder viewHolder = new ProductViewHolder(view, context, this);

        return viewHolder;
    }

    /**
     * Appends to the shared list; no change notification is sent from here.
     */
    public void addProducts(Collection<Product> products) {
        this.products.addAll(products);
    }

    /**
     * Empties the shared list in place; no change notification is sent from here.
     */
    public void clearProducts() {
        this.products.clear();
    }


    public static class ProductViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        private final Context context;
        private final ProductListAdapter adapter;

        /**
         * Package-private view references found once in the constructor and rewritten on each
         * bind.
         */
        ImageView productImage;
        TextView productNameText;
        TextView offerPriceText;
        TextView salePriceText;
        TextView merchantNameText;
        ImageView merchantLogo;


        public ProductViewHolder(View itemView, Context context, ProductListAdapter adapter) {
            super(itemView);
            this.context = context;
            this.adapter = adapter;

            this.productImage = itemView.findViewById(R.id.imgPrd);

            // The card and the "more" control share this listener; onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.txtProdMore).setOnClickListener(this);
            productNameText = itemView.findViewById(R.id.txtProdName);
            offerPriceText = itemView.findViewById(R.id.txtOfferPrice);
            salePriceText = itemView.findViewById(R.id.txtSalePrice);

            merchantNameText = itemView.findViewById(R.id.txtMerchName);

            merchantLogo = itemView.findViewById(R.id.iv_merchant_logo);


            // enable strike through for sale price.
            salePriceText.setPaintFlags(salePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void onClick(View v) {
            // The "more like this" control opens its menu; the rest of the card opens the product.
            if (v.getId() == R.id.txtProdMore) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.inflate(R.menu.menu_prod_more);
                popup.setOnMenuItemClickListener(this);
                popup.show();
                return;
            }
            ((IndexListener) context).onIndex(getLayoutPosition());
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The adapter position indexes the adapter's current list to find the product whose
            // menu was tapped.
            int position = getAdapterPosition();

            Product product = adapter.getProducts().get(position);
            String productId = product.getProductId();

            AppUtils.sendMoreLikeEvent(context, productId, product.getMerchant());

            Intent activity = new Intent(context, NewProducts.class);
            activity.putExtra("showSimilarProducts", true);
            activity.putExtra("productId", productId);
            // The title extra is built from the product title, e.g. "More like Shoe" for a product
            // titled "Shoe".
            activity.putExtra("title", "More like " + product.getTitle());
            context.startActivity(activity);
            return true;
        }
    }
}
