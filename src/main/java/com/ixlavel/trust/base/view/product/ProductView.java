/*
 * Binds one product to a list-item layout: name, rate, amount line, remaining amount, category
 * image, date, status labels and a click that navigates. getRootLayoutId supplies the layout,
 * bindView looks up the child views, and onViewBound fills the rate's special-size strings;
 * setViewData needs both of these done first. setViewData picks a color palette from the status,
 * then fills each field, clearing or hiding the ones whose data is empty, sets the click route,
 * and rebuilds the label row last through bindLabels.
 */
package com.ixlavel.trust.base.view.product;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.text.TextViewHelper;
import com.ixlavel.trust.base.view.product.info.ProductInfo;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品信息组合列表项
 */

public class ProductView extends BaseLinearLayout {

    private View productRoot;
    private View productLine;
    private TextView nameView;
    private TextView leftTopView;
    private TextView leftBottomView;
    private TextView rightTopView;
    private TextView rightCenterView;
    private ImageView rightBottomImage;
    private TextView dateView;
    private LinearLayout labelsContainer;

    /**
     * Strings passed with size 15 to TextHelper.applyAbsoluteSizeSpans when the rate text is
     * built.
     */
    private ArrayList<String> prefixList;
    private ArrayList<String> suffixList;

    public ProductView(Context context) {
        super(context);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 创建一个用于布局标签图片的ImageView
     *
     * @param object 用于显示的图片【http图片，或资源id】
     * @return 返回创建好的ImageView
     */
    private ImageView createLabelImage(Object object /* Can be Integer or String */) {
        ImageView imageView = new ImageView(getContext());
        // Every label has the same fixed 30x32 dp size and a 10 dp left margin, which keeps
        // consecutive labels in the row apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(30f), DimenUtil.dp2px(32f));
        layoutParams.setMargins(DimenUtil.dp2px(10f), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // Called in bindLabels with either a tag image URL string or a drawable resource id.
        ImageLoader.loadInto(imageView, object);
        return imageView;
    }

    /**
     * 如果字符串不为空，就设置给对应的TextView
     *
     * @param textView 待设置值的TextView
     * @param string   将要设置给TextView的字符串
     */
    private void setTextIfNotEmpty(TextView textView, String string) {
        // A missing view is skipped without error.
        if (textView == null) {
            return;
        }

        // An empty or null string leaves the text the view already has in place.
        if (StringUtils.isNotEmpty(string)) {
            textView.setText(string);
        }
    }

    /**
     * 绑定标签数据
     *
     * @param productInfo 传入的产品对象
     */
    private void bindLabels(ProductInfo productInfo) {

        String productType = productInfo.status;
        String tagImage = productInfo.tagImage; //标签图片
        ImageView labelView = null; //初始化标签

        //如果存在标签，显示标签，如果不存在显示其他状态
        if (StringUtils.isNotEmpty(tagImage)) {
            labelView = createLabelImage(tagImage);
        } else {
            // RAISING and ESTABLISHED show sold-out when soldOut is true and their own label
            // otherwise, RAISED always shows sold-out, SETTLED shows settled, and any other
            // status, including null, gets no status label.
            if (StringUtils.isEqual(productType, "RAISING")) {

                if (productInfo.soldOut) {
                    labelView = createLabelImage(R.drawable.ic_product_label_sold_out);
                } else {
                    labelView = createLabelImage(R.drawable.ic_product_label_raising);
                }


            } else if (StringUtils.isEqual(productType, "RAISED")) {
                labelView = createLabelImage(R.drawable.ic_product_label_sold_out);

            } else if (StringUtils.isEqual(productInfo.status, "ESTABLISHED")) {
                if (productInfo.soldOut) {
                    labelView = createLabelImage(R.drawable.ic_product_label_sold_out);
                } else {
                    labelView = createLabelImage(R.drawable.ic_product_label_established);
                }

            } else if (StringUtils.isEqual(productInfo.status, "SETTLED")) {
                labelView = createLabelImage(R.drawable.ic_product_label_settled);
            }
        }

        //添加显示的标签
        labelsContainer.removeAllViews();
        if (labelView != null) {
            labelsContainer.addView(labelView);
        }

        //开户专享标签
        if (productInfo.openProduct) {
            labelsContainer.addView(createLabelImage(com.ixlavel.trust.base.R.drawable.ic_product_label_open_trust));
        }

    }


    @Override
    public void onViewBound(View rootView) {
        //收益率文字中单独设置字号的字符
        prefixList = new ArrayList<>();
        prefixList.add("%");
        prefixList.add("起");
        prefixList.add("+");

        suffixList = new ArrayList<>();
        suffixList.add("起");
    }

    @Override
    public void bindView(View rootView) {
        // These ids are looked up in the layout returned by getRootLayoutId.
        productRoot = findViewById(R.id.layout_product_root);
        productLine = findViewById(R.id.view_product_line);
        nameView = findViewById(R.id.tv_product_name);
        leftTopView = findViewById(R.id.tv_product_left_top);
        leftBottomView = findViewById(R.id.tv_product_left_bottom);
        rightTopView = findViewById(R.id.tv_product_right_top);
        rightCenterView = findViewById(R.id.tv_product_right_center);
        rightBottomImage = findViewById(R.id.iv_product_right_bottom);
        dateView = findViewById(R.id.tv_product_date);
        labelsContainer = findViewById(R.id.linear_product_product_labels);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_product;
    }

    /**
     * 设置底部横线的显示或隐藏
     *
     * @param visible 是否显示底部横线
     */
    public void setLineVisibility(boolean visible) {
        if (visible) {
            productLine.setVisibility(View.VISIBLE);
        } else {
            productLine.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定产品数据到控件
     *
     * @param info 传入的产品对象
     */
    public void setViewData(final ProductInfo info) {
        // A null product leaves the view as it was.
        if (info == null) {
            return;
        }

        //已成立或已清算
        int redColor;
        // ESTABLISHED and SETTLED get a muted palette: a lighter red for the rate and color_03 for
        // the other texts; other statuses get a stronger red with color_01 and color_02. The
        // chosen red is used again below for the remaining amount.
        if (StringUtils.equalsAny(info.status, "ESTABLISHED", "SETTLED")) {
            int blackColor = UICompatUtils.getColor(getContext(), R.color.color_03);
            redColor = UICompatUtils.parseColor("#EFA5A2");
            nameView.setTextColor(blackColor);
            leftTopView.setTextColor(redColor);
            leftBottomView.setTextColor(blackColor);
            rightTopView.setTextColor(blackColor);
            rightCenterView.setTextColor(blackColor);
            dateView.setTextColor(blackColor);
        } else {
            //其他状态
            redColor = UICompatUtils.parseColor("#F03229");
            int blackColor = UICompatUtils.getColor(getContext(), R.color.color_01);
            int grayColor = UICompatUtils.getColor(getContext(), R.color.color_02);
            nameView.setTextColor(blackColor);
            leftTopView.setTextColor(redColor);
            leftBottomView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_03));
            rightTopView.setTextColor(grayColor);
            rightCenterView.setTextColor(grayColor);
            dateView.setTextColor(blackColor);
        }

        //产品名
        setTextIfNotEmpty(nameView, info.productName);

        //左上角的百分比
        String rate = info.rate;
        // An empty rate is cleared explicitly, unlike the name and the rate description, which
        // keep earlier text.
        if (StringUtils.isNotEmpty(rate)) {
            SpannableStringBuilder absoluteRateText = TextHelper.applyAbsoluteSizeSpans(
                    rate, prefixList, 15, true);
            leftTopView.setText(absoluteRateText);
        } else {
            leftTopView.setText("");
        }

        //左下角的说明
        setTextIfNotEmpty(leftBottomView, info.rateDesc);

        //右上角的说明
        List<String> rightText = new ArrayList<>();
        rightText.clear();
        String periodAmount = info.periodAmount;
        // For example, periodAmount "365天" and minimalAmount "10万" give "365天 | 10万起投"; with only
        // one of them there is no separator, and with neither the text is cleared.
        if (StringUtils.isNotEmpty(periodAmount)) {
            rightText.add(periodAmount);
        }

        String minimalAmount = info.minimalAmount;
        if (StringUtils.isNotEmpty(minimalAmount)) {
            rightText.add(minimalAmount + "起投");
        }

        if (!rightText.isEmpty()) {
            rightTopView.setText(TextUtils.join(" | ", rightText));
        } else {
            rightTopView.setText("");
        }

        //右侧中间的可投
        String restAmount = info.restAmount;
        if (StringUtils.isNotEmpty(restAmount)) {
            // The extracted numbers, plus the separators and unit strings, are passed with the
            // status red to TextHelper.applyColorSpans.
            ArrayList<String> infoNumbers = TextHelper.extractNumbers(restAmount);
            infoNumbers.add(".");
            infoNumbers.add(",");
            infoNumbers.add("元");
            infoNumbers.add("万元");
            SpannableStringBuilder restAmountText = TextHelper.applyColorSpans(
                    restAmount, null, infoNumbers,
                    redColor
            );
            rightCenterView.setText(restAmountText);
            rightCenterView.setVisibility(View.VISIBLE);
        } else {
            rightCenterView.setVisibility(View.GONE);
        }

        //右下角显示的图片
        if (info.showProductType) {
            String categoryImageUrl = info.categoryImageUrl;
            if (StringUtils.isNotEmpty(categoryImageUrl)) {
                ImageLoader.loadInto(rightBottomImage, categoryImageUrl);
                rightBottomImage.setVisibility(View.VISIBLE);
            } else {
                rightBottomImage.setVisibility(View.GONE);
            }
        } else {
            rightBottomImage.setVisibility(View.GONE);
        }

        //底部时间
        String productDateDesc = info.productDateDesc;
        TextViewHelper.setTextAndVisibility(dateView, productDateDesc, true);

        //点击事件
        productRoot.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                String jumpLink = info.link;
                // 链接为空时，按产品编码跳转到产品详情页
                if (StringUtils.isEmpty(jumpLink)) {
                    jumpLink = RouteUrls.forPath("product/detail").putString("prodCode", info.productCode)
                            .putBoolean("openProduct", info.openProduct).toString();
                }
                RouterNavigator.navigateInContext(getContext(), jumpLink);
            }
        });

        // Labels are bound last; the container is rebuilt on every call.
        bindLabels(info);
    }
}
