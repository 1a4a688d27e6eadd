/*
 * Feeds ItemObj entries into RecyclerView cells inflated from item_list, each showing the image at
 * the item's url, its caption_render text and its liked text. The adapter holds the caller's own
 * list, not a copy of it, so the caller changes that list and then notifies the adapter. Clicks go
 * through a single registered OnRecyclerViewItemClickListener, which receives the item read back
 * from the clicked cell's tag.
 */
package com.norrodor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrodor.catdogge.R;
import com.norrodor.uitl.AsynImageLoader;
import com.norrodor.vo.ItemObj;

import java.util.List;

/**
 * Grid cells of ItemObj: the image at url, caption_render and liked.
 */
public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.ViewHolder> implements View.OnClickListener {

    private final List<ItemObj> itemObjs;
    private final AsynImageLoader imageLoader = new AsynImageLoader();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, ItemObj itemData);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView desc;
        TextView like;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_image);
            desc = (TextView) v.findViewById(R.id.tv_desc);
            like = (TextView) v.findViewById(R.id.tv_like);
        }
    }

    public RecycleListAdapter(List<ItemObj> itemObjs) {
        this.itemObjs = itemObjs;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        // The adapter itself is every cell's click listener; which item was clicked comes from the
        // tag written at each bind.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemObj item = itemObjs.get(position);
        // Rewritten on every bind, so a recycled cell reports the item it now shows.
        holder.itemView.setTag(item);
        imageLoader.showImageAsyn(holder.image, item.url, R.drawable.test);
        holder.desc.setText(item.caption_render);
        holder.like.setText(item.liked);
    }

    @Override
    public int getItemCount() {
        return itemObjs.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, (ItemObj) v.getTag());
        }
    }
}
