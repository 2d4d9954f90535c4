/*
 * Rebuilds a vertical container with one NewsPlusView per NewsContent entry on every non-empty
 * bind. Each view reports clicks as a Bundle through a Kotlin Function1 callback, and the template
 * forwards it unchanged to dispatchEvent. A null or empty list hides the container itself; this
 * template keeps no separate root reference.
 */
package com.ixlavel.trust.home.template.newslist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.template.news.model.NewsContent;
import com.ixlavel.trust.home.template.template.news.view.NewsPlusView;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewsPlusTemplate extends ContentTemplate<List<NewsContent>> {

    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.template_news_plus;
    }

    @Override
    protected void bindView(View view) {
        container = view.findViewById(R.id.linear_news_container);
    }

    @Override
    protected void bindData(Context context, List<NewsContent> list) {
        if (list != null && !list.isEmpty()) {
            // Drops the views from the previous bind so that rebinding does not duplicate the
            // list.
            container.removeAllViews();
            for (NewsContent news : list) {
                NewsPlusView newsView = new NewsPlusView(context);
                // Each view gets its own callback instance, but every one forwards to this
                // template's dispatchEvent.
                newsView.bindNews(news, new Function1<Bundle, Unit>() {
                    @Override
                    public Unit invoke(Bundle bundle) {
                        dispatchEvent(bundle);
                        // The callback is typed to return Unit, and null is returned as that
                        // result.
                        return null;
                    }
                });
                container.addView(newsView);
            }
            container.setVisibility(View.VISIBLE);
        } else {
            // Hides only the container view found in bindView.
            container.setVisibility(View.GONE);
        }
    }

}
