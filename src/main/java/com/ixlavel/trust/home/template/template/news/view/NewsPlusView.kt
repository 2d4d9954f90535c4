/*
 * A linear-layout view that renders one news item: a title, a date, and up to three pictures laid
 * out by the item's show type. bindNews hides the whole view for a null item and fills in the
 * texts. It then compares showType with the names in NewPlusShowTypeEnum to show the small
 * picture, the large picture or the row of three, hides the others, and re-anchors the date below
 * the chosen block. Views are found once by id and kept in viewCache through getCachedView. Clicks
 * are debounced and pass the news link to the caller in a Bundle.
 */
package com.ixlavel.trust.home.template.template.news.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixlavel.trust.base.text.TextHelper
import com.ixlavel.trust.home.R
import com.ixlavel.trust.home.template.template.news.model.NewPlusShowTypeEnum
import com.ixlavel.trust.home.template.template.news.model.NewsContent
import com.renvonia.common.base.image.ImageLoader
import com.syvilor.common.glide.ImageOptions
import com.syvilor.common.glide.ImageLoadListener
import com.syvilor.common.ui.base.BaseLinearLayout
import com.syvilor.common.ui.click.DebounceClickListener
import com.syvilor.common.util.LogUtil

/**
 * 资讯+模版
 */

class NewsPlusView : BaseLinearLayout {
    /**
     * The placeholder and the error image both use the placeholder color, and this option is used
     * only for the three-picture row.
     */
    private val displayOption = ImageOptions.create().placeholder(R.color.color_place_holder).error(R.color.color_place_holder)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun getRootLayoutId(): Int = R.layout.view_news_plus
    override fun onViewBound(view: View?) {}
    override fun bindView(rootView: View?) {}
    /**
     * Hides the image when loading fails and shows it on success, so a url that fails to load
     * leaves no empty slot.
     */
    fun loadPicture(imageView: ImageView,picUrl: String){
        ImageLoader.loadWithRequestListener(imageView,picUrl,
            object : ImageLoadListener {
                override fun onLoadFailed(imageUri: Any, view: View, throwable: Throwable) {
                    imageView.visibility = View.GONE
                }

                override fun onProgress(current: Int, total: Int) {

                }

                override fun onLoadSuccess(view: View, bitmap: Bitmap) {
                    imageView.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Shows the image at once and relies on the option's placeholder and error color instead of
     * hiding on failure, so each row slot stays visible, even when its url is null.
     */
    fun loadPictureWithOption(imageView: ImageView,picUrl: String?,displayOption: ImageOptions){
        with(imageView){
            visibility = View.VISIBLE
        }
        ImageLoader.loadWithOptions(imageView,picUrl,displayOption)

    }
    /**
     * onClick may be null, and the click listener is still installed but then does nothing.
     */
    fun bindNews(news: NewsContent?, onClick: ((Bundle) -> Unit)? = null) {
        if (news == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        //设置news_title
        TextHelper.setTextWithFallback(getCachedView(R.id.tv_news_title) as TextView, news.title, "")
        //设置news_date
        TextHelper.setTextOrHide(getCachedView(R.id.tv_news_date) as TextView, news.date)

        // With no picture list the show type still decides which image views show, with no urls.
        val picList = news.picList ?: emptyList<String>()
        picList.apply {
            val count = picList.size
            // Missing positions give null; for example, with two urls, picThree is null.
            val picOne = if (count > 0) picList[0] else null
            val picTwo = if (picList.size > 1) picList[1] else null
            val picThree = if (picList.size > 2) picList[2] else null

            // The show type is compared as a string against the enum names, so an unknown or null
            // show type falls into the last branch.
            val showType = news.showType
            //只展示文本
            if (showType == NewPlusShowTypeEnum.NO_IMG.name) {
                (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.GONE
                (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.GONE
                (getCachedView(R.id.ll_three_pic) as LinearLayout).visibility = View.GONE
            }
            //单图加文本
            else if (showType == NewPlusShowTypeEnum.ONE_IMG.name) {
                (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.VISIBLE
                (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.GONE
                (getCachedView(R.id.ll_three_pic) as LinearLayout).visibility = View.GONE
                // apply returns picOne itself, so the fallback runs only when there is no first
                // url.
                picOne?.apply {
                    loadPicture(getCachedView(R.id.iv_news_pic) as ImageView,picOne)
                } ?: let {
                    //没有图片地址，图片不展示
                    (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.GONE
                }
                // Changes the date's existing layout params in place, and setting BELOW again
                // replaces the BELOW anchor left by an earlier bind.
                val params: RelativeLayout.LayoutParams = (getCachedView(R.id.tv_news_date) as TextView).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.tv_news_title)
            }
            //大图加文本
            else if (showType == NewPlusShowTypeEnum.LONG_IMG.name) {
                (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.GONE
                (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.VISIBLE
                (getCachedView(R.id.ll_three_pic) as LinearLayout).visibility = View.GONE
                picOne?.apply {
                    loadPicture(getCachedView(R.id.iv_news_large) as ImageView,picOne)
                } ?: let {
                    //没有图片地址，图片不展示
                    (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.GONE
                }
                val params = (getCachedView(R.id.tv_news_date) as TextView).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.iv_news_large)
            }
            //三图加文本
            else if (showType == NewPlusShowTypeEnum.THREE_IMG.name) {
                (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.GONE
                (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.GONE
                (getCachedView(R.id.ll_three_pic) as LinearLayout).visibility = View.VISIBLE
                // Any exception from the three loads, including a failed cast, is only printed,
                // and once one load throws, the loads after it are skipped.
                try {
                    loadPictureWithOption((getCachedView(R.id.iv_news_horizontal_1) as ImageView),picOne,displayOption)
                    loadPictureWithOption((getCachedView(R.id.iv_news_horizontal_2) as ImageView),picTwo,displayOption)
                    loadPictureWithOption((getCachedView(R.id.iv_news_horizontal_3) as ImageView),picThree,displayOption)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val params: RelativeLayout.LayoutParams = (getCachedView(R.id.tv_news_date) as TextView).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.ll_three_pic)

            }
            //暂不支持
            else {
                (getCachedView(R.id.iv_news_pic) as ImageView).visibility = View.GONE
                (getCachedView(R.id.iv_news_large) as ImageView).visibility = View.GONE
                (getCachedView(R.id.ll_three_pic) as LinearLayout).visibility = View.GONE
                LogUtil.log("newsPlus模版暂不支持")
            }
        }
        // A new listener replaces the old one on each bind, so a click always carries the link of
        // the latest news item.
        setOnClickListener(object : DebounceClickListener() {
            override fun onDebouncedClick(view: View) {
                if (onClick != null) {
                    val link = news.link
                    onClick.invoke(Bundle().apply {
                        // The link goes under this literal key, and a null link is stored as null.
                        putString("PARAMETER_TEMPLATE_LINK", link)
                    })
                }
            }
        })
    }

    /**
     * Caches views by id until clearViewCache is called, and ids that are not found are not
     * stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(resId: Int): View? {
        // Searches only this view's own children, so the ids must belong to the view_news_plus
        // layout.
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }
}
