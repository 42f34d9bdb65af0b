/*
 * Wraps an xUtils BitmapUtils to load images into ImageViews with a configured placeholder,
 * failure image and bitmap format. Each constructor gets the BitmapUtils from BitmapHelp and sets
 * its defaults. disPlay without a callback routes completion through an inner callback that fades
 * the bitmap in from transparent, while the other overload hands display to the caller's callback.
 * The cache lookups and clearing pass straight through to BitmapUtils.
 */
package com.milatec.frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.milatec.frame.ui.R;

import java.io.File;

public class ImageLoader {

    /**
     * Transparent first layer shared by every fade-in transition.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);
    private BitmapUtils bitmapUtils;


    public ImageLoader(Context context) {
        // Defaults to RGB_565 and ic_default as the loading image, with no failure image set.
        this(context, Bitmap.Config.RGB_565,R.drawable.ic_default);

    }

    public ImageLoader(Context context,int ErrorImg) {
        // Same defaults as the one-argument constructor, plus the given image for failed loads.
        this(context, Bitmap.Config.RGB_565, R.drawable.ic_default,ErrorImg);

    }


    public ImageLoader(Context context, Bitmap.Config config, int loadingImage) {
        // Every later configure call changes the defaults of the BitmapUtils returned here.
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        setDefaultBitmapConfig(config);
        setDefaultLoadingImage(loadingImage);
    }
    public ImageLoader(Context context, Bitmap.Config config, int loadingImage,int ErrorImage) {
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        setDefaultBitmapConfig(config);
        setDefaultLoadFailedImage(ErrorImage);
        setDefaultLoadingImage(loadingImage);
    }

    /**
     * Applies the whole display config at once; no bitmap format or images are set separately.
     */
    public ImageLoader(Context context, BitmapDisplayConfig config) {
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        bitmapUtils.configDefaultDisplayConfig(config);
    }


    private void setDefaultBitmapConfig(Bitmap.Config config) {
        bitmapUtils.configDefaultBitmapConfig(config);
    }

    private void setDefaultLoadingImage(int resId) {
        bitmapUtils.configDefaultLoadingImage(resId);
    }

    public void clearCache() {
        bitmapUtils.clearCache();
    }

    private void setDefaultLoadFailedImage(int resId) {
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }

    public void setShowOriginal(boolean showOriginal) {
        bitmapUtils.configDefaultShowOriginal(showOriginal);
    }

    /**
     * 显示bitmap
     *
     * @param imageView the image view to load bitmap into
     * @param uri       the uri of the image
     */
    public void disPlay(ImageView imageView, String uri) {
        // The inner callback replaces the default completion display with a fade-in.
        bitmapUtils.display(imageView, uri, new CustomBitmapLoadCallBack());
    }

    /**
     * 显示bitmap
     *
     * @param imageView image view
     * @param uri       image uri
     * @param callBack  image callback
     * @see {@link ImageView}
     * @see {@link String}
     * @see DefaultBitmapLoadCallBack
     */
    public void disPlay(ImageView imageView, String uri,
                        BitmapLoadCallBack<ImageView> callBack) {
        // Display is left entirely to the given callback, so no fade happens unless that callback
        // does one.
        bitmapUtils.display(imageView, uri, callBack);
    }

    public File getBitmapFileFromDiskCache(String uri) {
        return bitmapUtils.getBitmapFileFromDiskCache(uri);
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return bitmapUtils.getBitmapFromMemCache(uri, config);
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        // Cross-fades from transparent to the bitmap over 500 milliseconds.
        transitionDrawable.startTransition(500);
    }

    private class CustomBitmapLoadCallBack extends
            DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // Only completion is overridden; failure handling is inherited from
            // DefaultBitmapLoadCallBack.
            ImageLoader.this.fadeInDisplay(container, bitmap);
        }
    }

}
