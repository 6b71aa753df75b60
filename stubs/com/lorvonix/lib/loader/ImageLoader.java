// Stand-in for the host's ImageLoader (image loading facade): hands each request on to Glide.
package com.lorvonix.lib.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {
    private final Context context;
    private Object model;
    private boolean centerCrop;
    private int width = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
    private int height = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        model = url;
        return this;
    }

    public ImageLoader load(byte[] bytes) {
        model = bytes;
        return this;
    }

    public ImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        (centerCrop ? request.centerCrop() : request).into(view);
    }

    public ImageLoader size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Blocks until the bitmap is loaded (call off the main thread); null when it fails. */
    public android.graphics.Bitmap loadBitmapSync() {
        RequestBuilder<android.graphics.Bitmap> request = Glide.with(context).asBitmap().load(model);
        try {
            return (centerCrop ? request.centerCrop() : request).submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }
}
