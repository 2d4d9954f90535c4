/*
 * Draws a small 3 by 3 grid of dot drawables, each 7dp square with 7dp gaps. Cells whose index
 * appears in the path string are drawn with the selected drawable. Cells are numbered row by row
 * from 0 to 8 as i times rowCount plus j. Each cell is drawn by moving the canvas to its corner.
 * setPath stores a new string and asks for a redraw, and the measured size is fixed by the cell
 * and gap sizes.
 */
package com.ixlavel.trust.mine.password.gesture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.util.DimenUtil;

/**
 * 九宫格View
 */

public class GesturePwdIndicator extends View {

    /**
     * 行数为3
     */
    private int columnCount = 3;

    /**
     * 列数为3
     */
    private int rowCount = 3;

    /**
     * 每个Item的高
     */
    private int cellHeight;

    /**
     * 每个Item的宽
     */
    private int cellWidth;

    /**
     * cell space
     */
    private int spacing;

    private Drawable normalDrawable = null;
    private Drawable selectedDrawable = null;

    /**
     * 选中的圈的集合
     */
    private String path;

    public GesturePwdIndicator(Context context) {
        this(context, null);
    }

    public GesturePwdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initSizes();
    }

    private void initSizes() {
        // Each side of the grid is 3 cells of 7dp plus 2 gaps of 7dp, so 35dp in pixels.
        cellHeight = DimenUtil.dp2px(7.0F);
        cellWidth = DimenUtil.dp2px(7.0F);
        spacing = DimenUtil.dp2px(7.0F);

        normalDrawable = getResources().getDrawable(R.drawable.ic_gesture_indicator_pattern_normal);
        selectedDrawable = getResources().getDrawable(R.drawable.ic_gesture_indicator_pattern_selected);
        if (selectedDrawable != null) {
            // The bounds are set once at the origin; each cell is placed by moving the canvas, not
            // by changing the bounds.
            selectedDrawable.setBounds(0, 0, cellHeight, cellWidth);
        }
        if (normalDrawable != null) {
            normalDrawable.setBounds(0, 0, cellHeight, cellWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn unless both drawables loaded.
        if (selectedDrawable == null || normalDrawable == null) {
            return;
        }
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // For example, i=1 and j=2 give translateX = 2 × (7 + 7) = 28dp, translateY = 14dp
                // and index "5".
                int translateX = cellWidth * j + spacing * j;
                int translateY = cellHeight * i + spacing * i;
                // save and restore keep each translation local to one cell so the offsets do not
                // add up.
                canvas.save();
                canvas.translate(translateX, translateY);
                String index = String.valueOf(i * rowCount + j);
                if (!TextUtils.isEmpty(path)) {
                    // Uses a substring test: a cell counts as selected if its single digit appears
                    // anywhere in the path, whatever the order or repeats.
                    if (!path.contains(index)) {
                        normalDrawable.draw(canvas);
                    } else {
                        selectedDrawable.draw(canvas);
                    }
                } else {
                    normalDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (selectedDrawable == null) {
            return;
        }
        // The size comes from the cell and gap sizes alone; the parent's measure specs are not
        // read.
        setMeasuredDimension(rowCount * cellWidth + (rowCount - 1) * spacing, columnCount * cellHeight + (columnCount - 1) * spacing);
    }

    public void setPath(String path) {
        this.path = path;
        // invalidate schedules onDraw so the new selection shows.
        invalidate();
    }

}
