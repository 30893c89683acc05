/*
 * Shows a grid of image resources in circles and lets one be chosen, with the choice marked by a
 * green circle background. selectedPosition decides the background on each bind. A tap uses the
 * container's tag (1 or 2) and the previous position to select or deselect, repaints the old row
 * and reports the tapped position to the ImageSelectionCallback. Outside code can set the
 * selection through the ImageSelectionListener returned by asSelector.
 */
package com.garroro.booster.gamebooster212.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.P8games.Game.booster.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garroro.booster.gamebooster212.listener.ImageSelectionCallback;
import com.garroro.booster.gamebooster212.listener.ImageSelectionListener;

/**
 * A raw adapter type is used, so binding casts the holder to ImageViewHolder.
 */
public class ImageGridAdapter extends RecyclerView.Adapter implements ImageSelectionListener {

    private Activity activity;
    private int[] imageIds;
    /**
     * Starts at 0, so the first image is highlighted until something else is chosen. The click
     * handler uses -1 for no selection.
     */
    private int selectedPosition = 0;
    private Context context;
    private ImageSelectionCallback listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((ImageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    public ImageGridAdapter(Activity activity, int[] imageIds) {
        this.activity = activity;
        this.imageIds = imageIds;
    }

    @NonNull
    public ImageViewHolder createImageHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);

        return new ImageViewHolder(view);
    }

    public void bindImageHolder(@NonNull final ImageViewHolder holder, final int position) {

        // A recycled holder's earlier load is cancelled, so only this position's image is set.
        Glide.with(activity).clear(holder.imageTarget);
        // The target is stored so that the next bind of this holder can cancel it.
        holder.imageTarget = Glide.with(activity).asBitmap().load(imageIds[position]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                setBitmap(resource, transition);
            }

            public void setBitmap(@NonNull Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                holder.imageView.setImageBitmap(bitmap);
            }
        });

        // Each bind resets the tag to 1, the unmarked state, so a tag of 2 only survives until the
        // row is next rebound.
        holder.container.setTag(1);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with selectedPosition 0, tapping position 3 (tag 1) selects 3, turns it
                // green and sets tag 2, and notifyItemChanged(0) repaints 0 as a plain circle.
                // Tapping 3 again keeps it selected, because the previous position equals the
                // tapped one. The else branch runs only for tag 2 with a different previous
                // position.
                int marked = (int) holder.container.getTag();
                int previousPosition = selectedPosition;
                if (marked == 1 || previousPosition == position) {
                    selectedPosition = holder.getAdapterPosition();
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
                    holder.container.setTag(2);
                } else {
                    selectedPosition = -1;
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
                    holder.container.setTag(1);
                }

                // -1 is skipped because it is not an adapter position.
                if (previousPosition != -1) {
                    notifyItemChanged(previousPosition);
                }

                // Reports the position captured at bind, so setListener must be called before any
                // tap.
                listener.onImageSelected(position);
            }
        });


        // On rebinding, this colouring replaces any background set by a tap.
        if (selectedPosition == position)
            holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        else
            holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void setSelected(int selectedPosition) {
        // Only stores the value; rows show the new selection when they are next bound.
        this.selectedPosition = selectedPosition;
    }

    public void setListener(ImageSelectionCallback listener) {
        this.listener = listener;
    }

    /**
     * Exposes this adapter only through the ImageSelectionListener interface, so a caller can set
     * the selection without other adapter methods.
     */
    public ImageSelectionListener asSelector() {
        return this;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout container;
        private SimpleTarget<Bitmap> imageTarget;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgImage);
            this.container = itemView.findViewById(R.id.rlView);
        }
    }
}
