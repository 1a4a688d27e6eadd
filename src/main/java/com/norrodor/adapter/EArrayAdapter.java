/*
 * Binds a list of items to rows of a given layout resource. Each item's string form is taken as an
 * image URL and loaded into the row's ImageView by an AsynImageLoader, with a placeholder drawable
 * shown until the picture arrives.
 */
package com.norrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.norrodor.catdogge.R;
import com.norrodor.uitl.AsynImageLoader;

import java.util.List;

/**
 * Each item is an image URL, shown in the ImageView with the given id of the inflated resource.
 */
public class EArrayAdapter<T> extends ArrayAdapter<T> {

    private final int resource;
    private final int imageViewId;
    private final AsynImageLoader imageLoader = new AsynImageLoader();

    public EArrayAdapter(Context context, int resource, int imageViewId, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.imageViewId = imageViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ImageView imageView = (ImageView) view.findViewById(imageViewId);
        // The item is turned into text with String.valueOf, so any T works as long as its string
        // form is the URL to show.
        imageLoader.showImageAsyn(imageView, String.valueOf(getItem(position)), R.drawable.test);
        return view;
    }
}
