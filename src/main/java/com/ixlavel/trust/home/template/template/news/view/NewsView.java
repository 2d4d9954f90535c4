/*
 * Shows one news item as a title, an optional date and an optional picture, and reports taps with
 * the item's link. bindView caches the three child views from view_news and bindNews fills them,
 * so bindNews needs bindView to have run first. The picture's visibility is decided by the image
 * load result. Each bind installs a new click listener that wraps the link in a Bundle for the
 * caller's NewsClickListener.
 */
package com.ixlavel.trust.home.template.template.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.template.news.model.NewsDateInfo;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;

/**
 * @title 财情要闻视图
 */
public class NewsView extends BaseLinearLayout {

    private TextView titleView;
    private TextView dateView;
    private ImageView picView;

    public NewsView(Context context) {
        super(context);
    }

    public NewsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_news;
    }

    @Override
    public void bindView(View rootView) {
        // These fields stay null until this runs, and the ids must exist in R.layout.view_news.
        titleView =  findViewById(R.id.tv_news_title);
        dateView =  findViewById(R.id.tv_news_date);
        picView =  findViewById(R.id.iv_news_pic);
    }

    @Override
    public void onViewBound(View rootView) {

    }


    /**
     * Binds one news item and its click handler. A null item hides the whole view, and a later
     * non-null bind shows it again.
     */
    public void bindNews(final NewsDateInfo item, final NewsClickListener listener){
        if(item == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextHelper.setTextWithFallback(titleView, item.title, "");
        TextHelper.setTextOrHide(dateView, item.date);
        String picUrl = item.picUrl;
        // With a URL, the picture keeps its previous visibility until the load reports success
        // (shown) or failure (hidden); an empty URL hides it at once.
        if(StringUtils.isNotEmpty(picUrl)){
            ImageLoader.loadWithRequestListener(picView, picUrl, new ImageLoadListener() {
                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onLoadFailed(Object o, View view, Throwable throwable) {
                    picView.setVisibility(GONE);
                }

                @Override
                public void onLoadSuccess(View view, Bitmap bitmap) {
                    picView.setVisibility(VISIBLE);
                }
            });
        }else{
            picView.setVisibility(GONE);
        }
        // This replaces any listener from an earlier bind, so a tap always sends the link of the
        // latest item; with a null listener a tap does nothing.
        this.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(listener != null){
                    String link = item.link;
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAMETER_TEMPLATE_LINK",link);
                    listener.onItemClick(v,bundle);
                }
            }
        });
    }

    /**
     * Receives the tapped view and a Bundle holding the item's link under PARAMETER_TEMPLATE_LINK,
     * which may be null.
     */
    public interface NewsClickListener{
        void onItemClick(View view, Bundle bundle);
    }


}
