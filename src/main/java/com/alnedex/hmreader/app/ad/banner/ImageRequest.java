/*
 * RelativeLayout that shows one native banner ad and exposes its views and state as package fields
 * for the listener classes. It inflates its layout, styles the text with the reader theme's colour
 * and font, and requests an ad through the SDK. BannerLoadListener fills the views and calls
 * loadImage, BannerImageListener reveals the ad tag when the image is done, and
 * BannerTouchListener forwards taps. Call setADListener before requestAd, because the load
 * callbacks skip reporting when no listener is set.
 */
package com.alnedex.hmreader.app.ad.banner;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.lab.util.Logging;
import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.common.network.ReadSettings;
import com.alnedex.hmreader.common.widget.BookView;

public class ImageRequest extends RelativeLayout {

    /**
     * Holds 30 in dp until init multiplies it by the screen density, so a density of 3.0 gives 90
     * pixels. After that it is the pixel threshold that BannerTouchListener compares against.
     */
    int touchSlop=30;

    public ImageRequest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageRequest(Context context) {
        this(context,null);
    }

    public ImageRequest(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_baidu_adview, this);
        touchSlop = (int) (getResources().getDisplayMetrics().density * touchSlop);
        int textColor= ReadSettings.getTheme().getTextColor();
        Typeface typeface= BookView.loadTypeface(ReadSettings.getSystemFontRoad());
        titleView=(TextView)findViewById(R.id.title);
        titleView.setTextColor(textColor);
        descView=(TextView)findViewById(R.id.detail);
        descView.setTextColor(textColor);
        titleView.setTypeface(typeface);
        descView.setTypeface(typeface);
        imageView=(SimpleDraweeView) findViewById(R.id.image);
        imageView.setOnTouchListener(new BannerTouchListener(this));
        adTagView=findViewById(R.id.ad_tag);
        // The ad tag stays hidden until BannerImageListener sees the pending image count reach
        // zero.
        adTagView.setVisibility(INVISIBLE);
    }

    TextView titleView;
    TextView descView;
    SimpleDraweeView imageView;
    View adTagView;

    ImageRequestListener adListener;
    public void setADListener(ImageRequestListener adListener){
        this.adListener=adListener;
    }

    public void requestAd(String adPlaceId, int adWidth, int adHeight){
        Logging.d("xxx","request ad... placeId:"+adPlaceId+", "+adWidth+"*"+adHeight);
        BaiduNative baiduNative = new BaiduNative(getContext(), adPlaceId, new BannerLoadListener(this));
        // Each call builds a new SDK request, and its result comes back through a new
        // BannerLoadListener bound to this view.
        RequestParameters requestParameters = new RequestParameters.Builder().setWidth(adWidth).setHeight(adHeight).downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    NativeResponse nativeResponse;

    final void loadImage(SimpleDraweeView simpleDraweeView,final String url) {
        BannerImageListener imageListener=new BannerImageListener(this);
        if (!StringUtils.isEmpty(url)) {
            // The count is raised before the load starts, so BannerImageListener can tell when
            // every image started here has finished. An empty URL adds nothing and starts no load.
            pendingImages++;
            //图片
            Uri imageUri = Uri.parse(url);

            //加载静态图
            com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setControllerListener(imageListener)).build();
            // A zero fade duration makes the image appear at once instead of fading in.
            simpleDraweeView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(0)
                    .build());
            simpleDraweeView.setController(controller);
        }
    }

    public interface ImageRequestListener{
        void onAdLoaded(ImageRequest banner);
        void onAdFailed(int failureCode);
        void onAdImageLoaded(ImageRequest banner,ImageInfo imageInfo);
    }

    /**
     * Reports an impression to the SDK only once an ad response has arrived; before that the call
     * does nothing.
     */
    public void recordImpression(){
        if(nativeResponse != null){
            nativeResponse.recordImpression(this);
        }
    }

    int pendingImages;
}
