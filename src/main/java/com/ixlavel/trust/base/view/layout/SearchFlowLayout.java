/*
 * Lays children out left to right and wraps to a new row when the next child, counting its
 * horizontal margins, would pass the width left after padding. onMeasure measures every child and
 * adds up row heights to size the view. onLayout repeats the same row split into rows and
 * rowHeights and then places the children row by row. Both passes read margins, so every child's
 * params must be MarginLayoutParams.
 */
package com.ixlavel.trust.base.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchFlowLayout extends ViewGroup {
    /**
     * Rebuilt on every onLayout call; rows.get(i) holds the children of row i, and
     * rowHeights.get(i) holds that row's tallest child plus its vertical margins.
     */
    private List<List<View>> rows;
    private List<Integer> rowHeights;

    public SearchFlowLayout(Context context) {
        this(context, null);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rows = new ArrayList<>();
        this.rowHeights = new ArrayList<>();
    }

    /**
     * 设置LayoutParams为ViewGroup.MarginLayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Both passes cast each child's params to MarginLayoutParams, so inflated children and
        // children added with default params get that type here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // 存储所有的View
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Example: with 300 px of room and children taking 120, 120 and 100 px with margins,
            // the first two fit in 240 and the third would reach 340, so it starts row two. A
            // child wider than the room still starts a new row; if it is the first child, an empty
            // row of height 0 is recorded before it.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 换行
                rowHeights.add(lineHeight);
                // 保存当前行的视图
                rows.add(lineViews);
                // 重置行的宽高
                lineWidth = 0;
                lineHeight = (childHeight + lp.topMargin + lp.bottomMargin);
                // 重置视图集合
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        //处理最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        //设置子View的位置
        int curHeight = top;
        int rowsSize = rows.size();
        for (int i = 0; i < rowsSize; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View chView = lineViews.get(j);
                // GONE children are not placed, but they were still counted with their measured
                // size when the rows were split above.
                if (chView.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) chView.getLayoutParams();
                //子View的左,上，右，下
                int chLeft = left + lp.leftMargin;
                int chTop = curHeight + lp.topMargin;
                int chRight = chLeft + chView.getMeasuredWidth();
                int chBottom = chTop + chView.getMeasuredHeight();
                chView.layout(chLeft, chTop, chRight, chBottom);
                left += chView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row starts again at the left padding, and the next row begins below this row's
            // height.
            left = getPaddingLeft();
            curHeight += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onLayout, but against the spec width; a row's width and height go
            // into the totals only when it is closed or at the last child, and with no children
            // both totals stay 0.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // 换行了
                width = Math.max(width, lineWidth);
                height += lineHeight;
                // 重置宽高
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }


        // EXACTLY keeps the size the parent gave; any other mode uses the widest row and the
        // summed row heights plus padding.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom()
        );
    }


}
