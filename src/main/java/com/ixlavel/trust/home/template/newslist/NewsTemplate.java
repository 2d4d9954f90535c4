/*
 * Rebuilds a vertical container with one NewsView per NewsDateInfo entry on every non-empty bind.
 * Each view reports clicks through NewsView.NewsClickListener, and the template passes the Bundle
 * to dispatchEvent. A null or empty list hides the container.
 */
package com.ixlavel.trust.home.template.newslist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.template.news.model.NewsDateInfo;
import com.ixlavel.trust.home.template.template.news.view.NewsView;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

public class NewsTemplate extends ContentTemplate<List<NewsDateInfo>> {

    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.template_news;
    }

    @Override
    protected void bindView(View view) {
        container = view.findViewById(R.id.linear_news_container);
    }

    @Override
    protected void bindData(Context context, List<NewsDateInfo> list) {
        if (list != null && !list.isEmpty()) {
            // Removes the previous bind's views; each bind creates fresh NewsView instances.
            container.removeAllViews();
            for (NewsDateInfo news : list) {
                NewsView newsView = new NewsView(context);
                newsView.bindNews(news, new NewsView.NewsClickListener() {
                    @Override
                    public void onItemClick(View v, Bundle param) {
                        // Only the Bundle is forwarded. The clicked view argument is not used.
                        dispatchEvent(param);
                    }
                });
                container.addView(newsView);
            }
            // The container is the only view whose visibility this template controls.
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

}
