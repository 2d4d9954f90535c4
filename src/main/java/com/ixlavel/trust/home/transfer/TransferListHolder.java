/*
 * Renders a list of transfer items as stacked rows in one container, or a no-data layout when the
 * list is null or empty. The constructor builds the unit suffixes used when sizing the interest
 * text, and bindView keeps the two layouts. Each bindData call rebuilds every row from scratch. A
 * row fills three value-and-label columns, an optional expiry date, and a click that opens the
 * item's link.
 */
package com.ixlavel.trust.home.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.transfer.model.TransferItem;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.template.ContentTemplate;

import java.util.ArrayList;
import java.util.List;

public class TransferListHolder extends ContentTemplate<List<TransferItem>> {

    private LinearLayout noDataLayout;
    private LinearLayout listContainer;

    /**
     * Unit characters handed to applyAbsoluteSizeSpans for the interest value. The list is built
     * once per holder and shared by every row.
     */
    private final ArrayList<String> unitSuffixes;

    public TransferListHolder() {
        super();
        unitSuffixes = new ArrayList<>();
        unitSuffixes.add("%");
        unitSuffixes.add("起");
        unitSuffixes.add("+");
        unitSuffixes.add("元");
    }

    @Override
    protected void bindView(View contentView) {

        noDataLayout = contentView.findViewById(R.id.layout_transfer_no_data);
        listContainer = contentView.findViewById(R.id.linear_transfer_container);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_transfer;
    }

    @Override
    protected void bindData(Context context, List<TransferItem> data) {

        // Empty input hides the container but leaves its old rows attached; they are cleared only
        // on the next non-empty bind.
        if (data == null || data.isEmpty()) {

            listContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }

        noDataLayout.setVisibility(View.GONE);

        // Old rows are removed before new ones are added, so binding again does not duplicate
        // them.
        listContainer.removeAllViews();

        for(int i = 0; i < data.size(); i++) {

            final TransferItem item = data.get(i);

            // Inflating with a null parent means the inflater ignores the row layout's root layout
            // parameters, so the container's defaults apply when the row is added.
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_transfer_item, null);

            // top line
            View itemLine = itemView.findViewById(R.id.view_transfer_item_line);
            // Draws a divider above every row except the first, e.g. three items put lines on rows
            // 1 and 2 only.
            if (i > 0) {
                itemLine.setVisibility(View.VISIBLE);
            } else {
                itemLine.setVisibility(View.GONE);
            }

            // name
            TextView nameText = itemView.findViewById(R.id.tv_transfer_item_name);
            TextHelper.setTextWithFallback(nameText, item.name, "");

            // left-top : estimated interest
            TextView leftTopText = itemView.findViewById(R.id.tv_transfer_item_left_top);
            String leftText = item.estimatedInterest;
            // A missing value shows a dash. A present value goes through applyAbsoluteSizeSpans
            // with the suffix list and the two arguments passed as given.
            if (StringUtils.isEmpty(leftText)) {
                leftTopText.setText("-");
            } else {
                leftTopText.setText(TextHelper.applyAbsoluteSizeSpans(leftText, unitSuffixes, 15, true));
            }

            // left-bottom : estimated interest label
            TextView leftBottomText = itemView.findViewById(R.id.tv_transfer_item_left_bottom);
            String leftLabel = item.estimatedInterestTips;
            // Each label falls back to a fixed default when the server omits it, so every column
            // keeps a label even without tips.
            if (StringUtils.isEmpty(leftLabel)) {
                leftLabel = "预期年化收益率";
            }
            leftBottomText.setText(leftLabel);

            // center-top : transfer amount
            TextView centerTopText = itemView.findViewById(R.id.tv_transfer_item_center_top);
            String centerText = item.transferAmount;
            if (StringUtils.isEmpty(centerText)) {
                centerTopText.setText("-");
            } else {
                centerTopText.setText(centerText);
            }

            // center-bottom : transfer amount label
            TextView centerBottomText = itemView.findViewById(R.id.tv_transfer_item_center_bottom);
            String centerLabel = item.transferAmountTips;
            if (StringUtils.isEmpty(centerLabel)) {
                centerLabel = "转让金额(元)";
            }
            centerBottomText.setText(centerLabel);

            // right-top : transfer price
            TextView rightTopText = itemView.findViewById(R.id.tv_transfer_item_right_top);
            String rightText = item.transferPrice;
            if (StringUtils.isEmpty(rightText)) {
                rightTopText.setText("-");
            } else {
                rightTopText.setText(rightText);
            }

            // right-bottom : transfer price label
            TextView rightBottomText = itemView.findViewById(R.id.tv_transfer_item_right_bottom);
            String rightLabel = item.transferPriceTips;
            if (StringUtils.isEmpty(rightLabel)) {
                rightLabel = "转让价格(元)";
            }
            rightBottomText.setText(rightLabel);

            // expire date
            TextView dateText = itemView.findViewById(R.id.tv_transfer_item_date);
            // The date is hidden rather than shown as a dash when it is absent, and set VISIBLE
            // explicitly when present, since row views come from a fresh inflation.
            String date = item.expireDate;
            if (StringUtils.isEmpty(date)) {
                dateText.setVisibility(View.GONE);
            } else {
                dateText.setText(date);
                dateText.setVisibility(View.VISIBLE);
            }

            // The final item is captured on each iteration, so each row opens its own link.
            itemView.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    RouterNavigator.navigateSimple(item.link);
                }
            });

            listContainer.addView(itemView);
        }

        // The container is shown only after all rows are added, which reverses an earlier no-data
        // bind.
        listContainer.setVisibility(View.VISIBLE);
    }
}
