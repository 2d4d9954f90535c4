/*
 * Binds one community post row: the title, author, time, optional browse and reply counts, one
 * image area chosen by showType, a separator line and a tap that opens the post. onViewBound sets
 * up the multi-image grid, with two columns when ScaleController is enabled and three otherwise.
 * setData hides every image area first and then shows at most one, so a reused view never keeps
 * the previous post's layout. The video image loads asynchronously, and videoLoadItem lets a late
 * callback see that the view has since been bound to another post. The tag helpers build HTML img
 * tags carrying drawable resource ids, and imageGetter turns those ids back into drawables.
 */
package com.ixlavel.trust.home.tab.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.api.model.HomeData.TopicItem;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.glide.ImageCallback;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.ui.widget.FitHeightImageView;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.router.RouterNavigator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommunityPostView extends BaseLinearLayout {

    /**
     * These strings are compared against item.showType to pick the image layout, or against a tag
     * value in tagHtml to pick a badge icon.
     */
    private static final String TAG_VIDEO_IMG = "VIDEO_IMG";// 中间帖子配图
    private static final String TAG_VIDEO_SMALL_IMG = "VIDEO_SMALL_IMG";// 视频小图
    private static final String TAG_ELITE = "ELITE";// 精华
    private static final String TAG_OFFICIAL = "OFFICIAL";// 官方
    private static final String TAG_HOT = "HOT";// 热门
    private static final String TAG_ORIGINAL = "ORIGINAL";// 原创
    private static final String TAG_NEW = "NEW";// 最新
    private static final String TAG_ONE_IMG = "ONE_IMG";// 右侧小图
    private static final String TAG_LONG_IMG = "LONG_IMG";// 下面长图
    private static final String TAG_THREE_IMG = "THREE_IMG";// 三图
    private static final String TAG_NO_IMG = "NO_IMG";// 纯文本帖子

    private TextView titleView;

    private View rightLayout;

    private ImageView rightPic;

    private View rightVideoLayout;
    private ImageView rightVideoPic;

    private ExGridView picGrid;

    private ImageView bottomPic;

    private TextView authorView;
    private TextView timeView;
    private TextView browseCountView;
    private TextView replyCountView;

    private View lineView;

    private BaseListAdapter<String> picAdapter;

    private View videoLayout;
    private FitHeightImageView videoPic;

    /**
     * Holds the item bound most recently; the video image callback compares against it by identity
     * before it touches any views.
     */
    private TopicItem videoLoadItem;

    public CommunityPostView(Context context) {
        super(context);
    }

    public CommunityPostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_community_post;
    }

    @Override
    public void bindView(View rootView) {
        titleView = (TextView) findViewById(R.id.tv_community_post_title);

        rightLayout = findViewById(R.id.layout_community_post_right);
        rightPic = (ImageView) findViewById(R.id.iv_community_post_right_pic);
        rightVideoLayout = findViewById(R.id.layout_community_post_right_video_pic);
        rightVideoPic = (ImageView) findViewById(R.id.iv_community_post_right_video_pic);

        picGrid = (ExGridView) findViewById(R.id.gv_community_post_pics);

        bottomPic = (ImageView) findViewById(R.id.iv_community_post_bottom_pic);

        authorView = (TextView) findViewById(R.id.tv_community_post_author);
        timeView = (TextView) findViewById(R.id.tv_community_post_time);
        browseCountView = (TextView) findViewById(R.id.tv_community_post_browse_count);
        replyCountView = (TextView) findViewById(R.id.tv_community_post_reply_count);

        lineView = findViewById(R.id.view_community_post_line);

        videoLayout = findViewById(R.id.layout_community_post_video_pic);
        videoPic = (FitHeightImageView) findViewById(R.id.iv_community_post_video_pic);
    }

    @Override
    public void onViewBound(View rootView) {
        // With scaling enabled, the grid uses two wider columns in place of three.
        if (ServiceLocator.get(ScaleController.class).isEnabled()) {
            picGrid.setNumColumns(2);
        } else {
            picGrid.setNumColumns(3);
        }
        // The grid is made non-interactive; the only click handler this class sets is the
        // row-level one in setData.
        picGrid.setClickable(false);
        picGrid.setPressed(false);
        picGrid.setEnabled(false);
        picAdapter = new BaseListAdapter<String>(getContext(), R.layout.view_community_post_multiple_pic_item) {
            @Override
            protected void convert(int position, ViewHolder holder, String item) {
                ImageLoader.loadWithPlaceholder((ImageView) holder.findView(R.id.iv_community_post_multiple_pic_item_pic), item, R.color.color_place_holder);
            }
        };
        picGrid.setAdapter(picAdapter);
    }

    public void setData(final FragmentActivity activity, final TopicItem item, final boolean nativeNav, final boolean showReplyCount, boolean showBrowseCount) {
        // A null item hides the row and returns early, so the earlier data and click listener stay
        // on the hidden view.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        // A missing title shows as an empty string, while a missing author or time hides that
        // field.
        TextHelper.setTextWithFallback(titleView, item.title, "");

        TextHelper.setTextOrHide(authorView, item.authorNickname);
        TextHelper.setTextOrHide(timeView, item.friendlyTime);

        if (showBrowseCount) {
            // When the count is shown but missing, it reads "0" rather than being hidden.
            TextHelper.setTextWithFallback(browseCountView, item.browseCount, "0");
            browseCountView.setVisibility(VISIBLE);
        } else {
            browseCountView.setVisibility(GONE);
        }
        if (showReplyCount) {
            TextHelper.setTextWithFallback(replyCountView, item.replyCount, "0");
            replyCountView.setVisibility(VISIBLE);
        } else {
            replyCountView.setVisibility(GONE);
        }

        final String showType = item.showType;
        final List<String> thumbnails = item.thumbnailUrls;

        // Every image area is reset before the branch below, because the view may still show
        // another post's layout; at most one branch turns an area back on.
        videoLayout.setVisibility(GONE);
        // Set before the load starts, so that a callback from an earlier bind finds a different
        // item and returns.
        videoLoadItem = item;
        rightLayout.setVisibility(GONE);
        picGrid.setVisibility(GONE);
        bottomPic.setVisibility(GONE);
        // With no thumbnails, or with NO_IMG or any unknown showType, every image area stays
        // hidden whatever showType says.
        if (thumbnails != null && !thumbnails.isEmpty()) {
            if (StringUtils.isEqual(showType, TAG_ONE_IMG)) {
                // Only the first thumbnail is used here; the same holds for the long, video and
                // small-video cases.
                ImageLoader.loadWithPlaceholder(rightPic, thumbnails.get(0), R.color.color_place_holder);
                rightVideoLayout.setVisibility(GONE);
                rightPic.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);
            } else if (StringUtils.isEqual(showType, TAG_THREE_IMG)) {
                // The whole thumbnail list goes to the grid, so it shows as many images as the
                // list holds; nothing here limits it to three.
                picAdapter.setData(thumbnails);
                picGrid.setVisibility(VISIBLE);
            } else if (StringUtils.isEqual(showType, TAG_LONG_IMG)) {
                // The third argument is the screen width minus the left and right spacing; for
                // example, 1080 px minus 32 and 32 gives 1016.
                ImageLoader.loadWithRadius(bottomPic, thumbnails.get(0),
                        ScreenUtils.getScreenWidth(getContext()) - UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_left)
                                - UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_right));
                bottomPic.setVisibility(VISIBLE);
            } else if (StringUtils.isEqual(showType, TAG_VIDEO_IMG)) {
                ImageOptions options = ImageOptions.create();
                options.setCornerRadius(UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.view_community_post_image_corner));
                ImageLoader.loadWithCallback(thumbnails.get(0), options, new ImageCallback() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable) {
                        // Drops the result when the row has been rebound to another item since the
                        // load started, so the wrong post's image is never shown.
                        if (videoLoadItem != item) {
                            return;
                        }
                        videoPic.setImageDrawable(drawable);
                        // The video layout turns visible only after the drawable arrives, so it
                        // stays hidden while loading and when the load fails.
                        videoLayout.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onSizeReady(int fitRadio, int fitHeight) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
            } else if (StringUtils.isEqual(showType, TAG_VIDEO_SMALL_IMG)) {
                // The small video thumbnail gets a 5 dp corner radius, converted to pixels.
                ImageLoader.loadWithPlaceholderAndCornerRadius(rightVideoPic, thumbnails.get(0), R.color.color_place_holder, DimenUtil.dp2px(5.0F));
                // The right area is shared with the single-image case, so the plain picture is
                // hidden and the video frame is shown.
                rightPic.setVisibility(GONE);
                rightVideoLayout.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);
            } else if (StringUtils.isEqual(showType, TAG_NO_IMG)) {

            }
        }

        if (item.showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        // The listener is replaced on every bind and captures this item, so a tap always opens the
        // post currently shown; the route choice follows nativeNav, as in the header.
        setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String postUrl = item.postUrl;
                if (nativeNav) {
                    TextHelper.openRouteAfterLogin(activity, postUrl);
                } else {
                    RouterNavigator.navigateSimple(postUrl);
                }
            }
        });
        setVisibility(VISIBLE);
    }

    private String imgTag(int resId) {
        // For resource id 42 this gives <img src='42'/>; imageGetter reads that src back with
        // Integer.parseInt.
        return "<img src='" + resId + "'/>";
    }

    // 帖子标签转html
    private String tagHtml(String tag) {
        // A null or unrecognised tag returns an empty string, so no badge is added.
        String html = "";
        // 精华
        if (StringUtils.isEqual(tag, TAG_ELITE)) {
            html = imgTag(R.drawable.ic_community_post_tag_featured);
        }
        // 官方
        else if (StringUtils.isEqual(tag, TAG_OFFICIAL)) {
            html = imgTag(R.drawable.ic_community_post_tag_official);
        }
        // 热门
        else if (StringUtils.isEqual(tag, TAG_HOT)) {
            html = imgTag(R.drawable.ic_community_post_tag_hot);
        }
        // 原创
        else if (StringUtils.isEqual(tag, TAG_ORIGINAL)) {
            html = imgTag(R.drawable.ic_community_post_tag_excellent);
        }
        // 最新
        else if (StringUtils.isEqual(tag, TAG_NEW)) {
            html = imgTag(R.drawable.ic_community_post_tag_new);
        }
        return html;
    }

    // 是否最新
    private boolean isToday(String friendlyTime) {
        // The result is true only when friendlyTime parses as "yyyy-MM-dd HH:mm:ss" and its day
        // equals the current day, both formatted in the default time zone.
        boolean isToday = false;
        try {
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            // A day-only string such as one without the time part fails this parse; that
            // exception, like a null input, is caught, and the result stays false.
            Date friendlyDate = sdf2.parse(friendlyTime);
            if (friendlyDate != null) {
                String dateStr = sdf1.format(date);
                String friendlyDateStr = sdf1.format(friendlyDate);
                if (dateStr.equals(friendlyDateStr)) {
                    isToday = true;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return isToday;
    }

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source must be a numeric resource id, such as the ones imgTag writes; anything
            // else throws NumberFormatException out of this method.
            int id = Integer.parseInt(source);
            //根据id从资源文件中获取图片对象
            Drawable d = getResources().getDrawable(id);
            // The bounds are set to the drawable's intrinsic size so that the inline image takes
            // up its natural size in the text.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
}
