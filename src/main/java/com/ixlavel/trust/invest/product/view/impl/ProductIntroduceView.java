/*
 * Renders a product's introduction as an optional header image, a label/value list, and a vertical
 * run of images and video covers built at runtime. bindView looks up the three containers and
 * creates videoViews, onViewBound attaches an adapter to the list, and setData fills all three
 * parts. Each VideoImageView that setData adds is also kept in videoViews, so onDetachedFromWindow
 * can release it when the view leaves the window.
 */
package com.ixlavel.trust.invest.product.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.view.video.VideoImageView;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.data.model.ProductInfo;
import com.ixlavel.trust.invest.product.data.model.ProductIntroduction;
import com.ixlavel.trust.invest.product.view.BaseProductView;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.widget.ExListView;
import com.syvilor.common.ui.widget.FitHeightImageView;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductIntroduceView extends BaseProductView<ProductIntroduction> {

    private ImageView introImage;
    private ExListView introduceList;
    private LinearLayout moreInfoContainer;
    private BaseListAdapter<ProductInfo.ProductIntro> introduceAdapter;

    /**
     * Holds the video views currently in moreInfoContainer, and is cleared together with that
     * container so the two stay in step.
     */
    private List<VideoImageView> videoViews;

    public ProductIntroduceView(Context context) {
        super(context);
    }

    public ProductIntroduceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductIntroduceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every video is released before the base detach runs, and the null check covers a detach
        // that happens before bindView created the list.
        if(videoViews != null && videoViews.size() > 0) {
            for (VideoImageView view : videoViews) {
                view.release();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // The adapter is attached to introduceList, so this relies on bindView having already
        // assigned that field.
        introduceAdapter = new BaseListAdapter<ProductInfo.ProductIntro>(getContext(), R.layout.view_introduce_item) {
            @Override
            protected void convert(int position, ViewHolder holder, ProductInfo.ProductIntro item) {
                // Null entries are skipped, leaving that row's text unchanged.
                if(item != null) {
                    holder.setText(R.id.tv_introduce_item_label, item.label);
                    holder.setText(R.id.tv_introduce_item_value, item.value);
                }
            }
        };
        introduceList.setAdapter(introduceAdapter);
    }

    @Override
    public void bindView(View view) {
        videoViews = new ArrayList<>();
        introImage = (ImageView)findViewById(R.id.iv_product_introduce_image);
        introduceList = (ExListView)findViewById(R.id.lv_product_introduce_items);
        moreInfoContainer = (LinearLayout)findViewById(R.id.ll_more_info);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_product_introduce;
    }

    @Override
    public void setData(ProductIntroduction data) {
        if(data == null) {
            setVisibility(View.GONE);
        }
        else {
            if(StringUtils.isEmpty(data.introduceImageUrl)) {
                introImage.setVisibility(View.GONE);
            }
            else {
                // The target width is the screen width less 40dp. For example, on a 1080px screen
                // at 3x density the image is loaded at 1080 - 120 = 960px.
                ImageLoader.loadWithWidth(introImage, data.introduceImageUrl, ScreenUtils.getScreenWidth(getContext()) - DimenUtil.dp2px(40));
                introImage.setVisibility(View.VISIBLE);
            }
            if (data.introItems == null || data.introItems.isEmpty()) {
                introduceList.setVisibility(View.GONE);
            }
            else {
                introduceAdapter.setData(data.introItems);
                introduceList.setVisibility(View.VISIBLE);
            }
            // With no media items the container is left as it was, and only a non-empty list
            // clears and rebuilds it.
            if(data.prodDesc != null && data.prodDesc.size() > 0){
                moreInfoContainer.removeAllViews();
                videoViews.clear();
                for(int i = 0,length = data.prodDesc.size(); i < length; i++){
                    ProductIntroduction.MediaItem item = data.prodDesc.get(i);

                    // A video needs both a cover URL and a video URL, and an item missing either
                    // is dropped with no placeholder.
                    if(item.isVideo) {
                        if (!StringUtils.isBlank(item.imageUrl) && !StringUtils.isBlank(item.resourceUrl)) {
                            VideoImageView videoImage = new VideoImageView(getContext());
                            videoImage.setCoverUrl(item.imageUrl);
                            videoImage.setVideoUrl(item.resourceUrl);
                            // Every video after the first gets 8dp of top padding and all of them
                            // get 8dp of bottom padding, so two videos in a row are 16dp apart.
                            videoImage.setPadding(0, i != 0 ? DimenUtil.dp2px(8) : 0, 0, DimenUtil.dp2px(8));

                            moreInfoContainer.addView(videoImage);
                            videoViews.add(videoImage);
                        }
                    }
                    else {
                        // Plain images are added without a URL check and are not put in
                        // videoViews, so detaching releases nothing for them.
                        ImageView imageView = new FitHeightImageView(getContext(), null);
                        // Each image fills the container's width and takes its height from its
                        // content.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);

                        ImageLoader.loadInto(imageView, item.imageUrl);
                        moreInfoContainer.addView(imageView);
                    }

                }
            }
            setVisibility(View.VISIBLE);
        }
    }
}
