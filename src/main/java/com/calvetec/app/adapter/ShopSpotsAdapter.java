/*
 * Builds a vertical feed of carousels from groups of shop spots, one row per group. The row type
 * comes from the first spot's storefront type. "event" groups become a horizontal carousel of
 * event tiles served by the inner EventCarouselAdapter. Every other group becomes a horizontal
 * product carousel served by a ProductsAdapter, with a "view more" link. Titles come from the
 * storefront properties, and taps on an event tile or on "view more" store a campaign id in the
 * session and open the product listing for that campaign.
 */
package com.calvetec.app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ShopSpot;
import com.calvetec.app.pojo.ShopSpots;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.ArrayList;

public class ShopSpotsAdapter extends RecyclerView.Adapter<ShopSpotsAdapter.ShopSpotViewHolder> {

    /**
     * One entry per feed row. Each entry's spot list needs at least one spot, because the first
     * spot is read for the row type, the products and the title.
     */
    ArrayList<ShopSpots> shopSpots;
    /**
     * Row type for product carousels. It also serves as a case label in onCreateViewHolder and
     * onBindViewHolder, so it must stay a compile-time constant.
     */
    final int productsViewType = 0;
    final int eventViewType = 1;

    public ShopSpotsAdapter()
    {
        shopSpots = new ArrayList<>();
    }

    public void setShopSpots(ArrayList<ShopSpots> shopSpots)
    {
        this.shopSpots = shopSpots;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shopSpots.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The emptiness check is on the outer list. When it is not empty, the type comes from that
        // row's first spot, compared ignoring case, so "Event" and "EVENT" both give the event
        // carousel.
        if (!shopSpots.isEmpty()) {
            ShopSpot firstSpot = shopSpots.get(position).getShopspots().get(0);
            if (firstSpot.getStorefront().getType().equalsIgnoreCase("event"))
                return eventViewType;
            else
                return productsViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public ShopSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case productsViewType:
            {
                View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_carousel, parent, false);
                return new ProductsCarouselViewHolder(eventView);
            }
            case eventViewType:
            {
                View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_carousel, parent, false);
                return new EventsCarouselViewHolder(eventView);
            }
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(ShopSpotViewHolder holder, int position) {
        ShopSpots shopSpot = shopSpots.get(position);
        // The row type is worked out again from the data rather than from the holder, so each cast
        // matches the holder created for that type.
        switch (getItemViewType(position))
        {
            case eventViewType:
                ((EventsCarouselViewHolder)holder).bind(shopSpot.getShopspots());
                break;
            case productsViewType:
                ProductsCarouselViewHolder prodCaroviewHolder = (ProductsCarouselViewHolder) holder;
                // A products row uses only the first spot's products, campaign and title; further
                // spots in the group are not shown.
                ShopSpot firstSpot = shopSpot.getShopspots().get(0);
                prodCaroviewHolder.bind( firstSpot.getStorefront().getProducts(),
                        firstSpot.getCampaignId(),
                        firstSpot.getStorefront().getProperties().getCreativeLine1());
                break;
        }
    }

    /**
     * Common base type so one adapter can return either carousel holder.
     */
    abstract class ShopSpotViewHolder extends RecyclerView.ViewHolder
    {
        public ShopSpotViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EventsCarouselViewHolder extends ShopSpotViewHolder{

        EventCarouselAdapter eventsAdapter;
        RecyclerView eventsList;
        TextView titleView;

        public EventsCarouselViewHolder(View itemView) {
            super(itemView);

            eventsList = itemView.findViewById(R.id.rv_events);
            titleView = itemView.findViewById(R.id.txtCarouselTitle);

            // Each events row owns its horizontal list and inner adapter. They are created once
            // and reused when the row is recycled, and bind only swaps the data.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            eventsList.setLayoutManager(layoutManager);
            eventsList.setHasFixedSize(true);
            eventsAdapter = new EventCarouselAdapter();
            eventsList.setAdapter(eventsAdapter);

        }

        public void bind(ArrayList<ShopSpot> eventsShopSpots)
        {
            eventsAdapter.setSpots(eventsShopSpots);
            // The carousel title comes from the first spot. A null title empties the view, so a
            // recycled row does not keep an earlier title.
            String title = eventsShopSpots.get(0).getStorefront().getProperties().getCreativeLine1();
            if(title != null)
                titleView.setText(title);
            else
                titleView.setText("");
        }

    }

    class EventCarouselAdapter extends RecyclerView.Adapter<EventCarouselAdapter.EventViewHolder>
    {

        /**
         * Set by EventsCarouselViewHolder.bind each time the enclosing row is bound.
         */
        ArrayList<ShopSpot> spots;

        public EventCarouselAdapter(){

        }

        public void setSpots(ArrayList<ShopSpot> spots)
        {
            this.spots = spots;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return spots.size();
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events, parent, false);
            return new EventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EventViewHolder holder, int position) {

            // Each tile's image and title come from its own spot's storefront, while the row title
            // comes from the first spot.
            String imageUrl = spots.get(position).getStorefront().getMediaProperties().getImageUrl();

            // Without a URL, no image request is made for this item and the view is cleared.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                GlideHelper.getRequestManager(holder.eventImage.getContext())
                        .load(imageUrl).placeholder(R.drawable.bg_prod_list_blank)
                        .into(holder.eventImage);
            } else {
                GlideHelper.getRequestManager(holder.eventImage.getContext()).clear(holder.eventImage);
            }

            holder.eventTitle.setText(spots.get(position).getStorefront().getProperties().getCreativeLine1());

        }

        public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            ImageView eventImage;
            TextView eventTitle;

            public EventViewHolder(View itemView) {
                super(itemView);
                eventImage = itemView.findViewById(R.id.ivEvent);
                eventTitle = itemView.findViewById(R.id.txtEventTitle);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tile's spot is found by its position at tap time. Its campaign id goes both
                // into the session and into the listing intent, and its title becomes the listing
                // title.
                ShopSpot spot = spots.get(getLayoutPosition());
                AppSession.getInstance().setCampaignId(spot.getCampaignId());
                Intent intent = new Intent(v.getContext(), NewProducts.class);
                intent.putExtra("campaignId", spot.getCampaignId());
                intent.putExtra("title", spot.getStorefront().getProperties().getCreativeLine1());
                v.getContext().startActivity(intent);
            }
        }
    }

    class ProductsCarouselViewHolder extends ShopSpotViewHolder implements View.OnClickListener{

        ProductsAdapter productsAdapter;
        RecyclerView productsList;
        TextView titleView;
        /**
         * Campaign of the bound group, kept for the "view more" tap.
         */
        String campaignId;

        public ProductsCarouselViewHolder(View itemView) {
            super(itemView);

            productsList = itemView.findViewById(R.id.rv_products);
            titleView = itemView.findViewById(R.id.txtCarouselTitle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            productsList.setLayoutManager(layoutManager);
            productsList.setHasFixedSize(true);
            // The inner products adapter is created once per row and refilled by bind.
            productsAdapter = new ProductsAdapter();
            productsList.setAdapter(productsAdapter);

            TextView viewMore= itemView.findViewById(R.id.btnViewMore);
            // Underlines the "view more" text; this holder handles its taps.
            viewMore.setPaintFlags(viewMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewMore.setOnClickListener(this);

        }

        /**
         * The campaign id is also passed down to the products adapter, so taps on single products
         * record it as well.
         */
        public void bind(ArrayList<Product> products, String campaignId, String title) {
            this.campaignId = campaignId;
            productsAdapter.setProducts(products);
            productsAdapter.setCampaignId(campaignId);
            if(title != null)
                titleView.setText(title);
            else
                titleView.setText("");
        }

        @Override
        public void onClick(View v) {

            AppSession.getInstance().setCampaignId(campaignId);
            Intent intent = new Intent(v.getContext(), NewProducts.class);
            intent.putExtra("campaignId", campaignId);
            // The listing title is read back from the title view, so a group without a title gives
            // an empty one.
            intent.putExtra("title", titleView.getText().toString());
            v.getContext().startActivity(intent);


            //send mira event
            MiraEvent miraEvent = AppUtils.createMiraEvent("CLICK_HOME_VIEW_MORE");
            // The view-more event carries the same campaign id that was stored in the session.
            miraEvent.setCampaignId(campaignId);
            AppUtils.sendMiraEvent(miraEvent, v.getContext());
        }
    }

}
