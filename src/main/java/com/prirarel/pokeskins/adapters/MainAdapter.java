/*
 * Feeds a RecyclerView with cards built from a list of Data items. Each card shows an asset image
 * loaded by Picasso and the item's name. The adapter keeps a static item count, updated by
 * getItemCount, which getItemViewType reads to choose a view type. The list can be swapped
 * wholesale through setFilter, or edited one position at a time through add and remove, each with
 * the matching change notification.
 */
package com.prirarel.pokeskins.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarel.pokeskins.Model.Data;
import com.prirarel.pokeskins.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;


public class MainAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Data> mDataSet;
    String mStatus;
    ImageLoader imageLoader;
    /**
     * Static, so it is shared by all MainAdapter instances.
     */
    private static int counter; // item count from the last getItemCount call with data

    /**
     * The list is kept by reference, so changes made through add and remove also reach the
     * caller's list until setFilter replaces it.
     */
    public MainAdapter(Context context, List<Data> dataSet, String mstatus) {
        this.mContext = context;
        this.mDataSet = dataSet;
        this.mStatus = mstatus;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same card layout is inflated whatever viewType is passed.
        CardView v = (CardView) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_list_item, parent, false);

        return new MViewHolder(v);
    }
    /**
     * Opens the named asset and decodes it into a Drawable. It returns null if the asset cannot be
     * opened or read.
     */
    public Drawable loadimage(String name){
        Drawable d=null;
        try (InputStream stream = mContext.getAssets().open(name)) {
            d = Drawable.createFromStream(stream, null);
        }
        catch(IOException e){

        }
        return d;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MViewHolder) {
            // The icon name is appended to the assets/images folder URI. The image is resized to
            // the imgwidth by imghieght dimensions, truncated from float to int pixels.
            Picasso.with(mContext).load("file:///android_asset/images/"+mDataSet.get(position).getIcon_URL()).resize((int)
                    mContext.getResources().getDimension(R.dimen.imgwidth),
                    (int)mContext.getResources().getDimension(R.dimen.imghieght)).into(((MViewHolder) holder).image);
           ((MViewHolder) holder).text.setText(mDataSet.get(position).getName());
        }
        else if (holder instanceof IAPViewHolder)
        {

       }

        }


    static class MViewHolder extends RecyclerView.ViewHolder {
        public CardView cv;
        public ImageView image;
        public TextView text;

        public MViewHolder(CardView itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.txt_name);

        }
    }

    static class IAPViewHolder extends RecyclerView.ViewHolder {
        public Button btnIAP;

        public IAPViewHolder(View itemView) {
            super(itemView);
            btnIAP = itemView.findViewById(R.id.btniap);

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items and leaves counter unchanged.
        if (mDataSet != null) {
            counter = mDataSet.size();
            return counter;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the last row when the count is exactly six. With six items, position
        // 5 gives 1 and positions 0 to 4 give 0; with five items every position gives 0.
        return mDataSet != null && counter == 6 && position == counter - 1 ? 1 : 0;
    }

    public void remove(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }



    public void setFilter(List<Data> models) {
        // The items are copied into a fresh list, so later changes to models do not affect the
        // adapter.
        mDataSet = new ArrayList<>();
        mDataSet.addAll(models);
        notifyDataSetChanged();

    }


    // Insert a new item to the RecyclerView on a predefined position
    public void add(String text, int position) {
        // Only the name is set; every other Data field keeps its default. The position may range
        // from 0 to the current size.
        Data data = new Data();
        data.setName(text);
        mDataSet.add(position, data);
        notifyItemInserted(position);
    }
}
