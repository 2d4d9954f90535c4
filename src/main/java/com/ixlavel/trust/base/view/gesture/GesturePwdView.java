/*
 * Draws a 3x3 unlock grid and turns a finger drag across it into a comma-separated string of cell
 * indices. onLayout fits a centred square into the view once, scales the three bitmaps to fit it
 * and numbers the cells 0 to 8 row by row. onTouchEvent adds cells to selectedCells as the finger
 * reaches them, and onDraw paints every cell plus the lines between chosen cells. On lift, a
 * pattern of two or more cells goes to the OnCompleteListener, and touch stays off until reset,
 * clear or enableTouch. clearWithDelay lets the caller keep a finished pattern on screen for a
 * while before it is wiped.
 */
package com.ixlavel.trust.base.view.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlavel.trust.base.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 手势解锁控件
 */
public class GesturePwdView extends View {
    /**
     * Runs delayed clears off the UI thread; release cancels it for good.
     */
    private Timer timer;
    private Bitmap normalBitmap;    // 普通状态的点
    private Bitmap clickBitmap;
    private Bitmap locusBitmap;     // 连接线
    /**
     * Half the scaled bitmap height, and 0 until the first layout. It is both the draw offset from
     * a cell centre and the hit radius in getCellAt, and its zero value tells onLayout that the
     * grid is not built yet.
     */
    private float bitmapOffset = 0;
    private Paint paint;            // 画笔
    /**
     * Filled by onLayout; the entries stay null before then, which getCellAt checks.
     */
    private Cell[][] cells;         // 所有的点
    /**
     * Order of selection, which is also the order of indices in the password text and of the drawn
     * lines.
     */
    private List<Cell> selectedCells; // 已经选中的点
    private OnCompleteListener onCompleteListener;
    private float lastX;
    private float lastY;
    private boolean touching = false;
    private boolean enabled = true;
    /**
     * Line alpha for the next draw that has a selection. drawCellsAndLocus then replaces it with
     * the paint's own alpha, so the 50 here, or 130 from clearWithDelay, lasts for one such draw.
     */
    private int alpha = 50;
    /**
     * Set for an event when the finger is not on a new cell, so that a line runs from the last
     * chosen cell to lastX/lastY; onTouchEvent clears it at the start of every event.
     */
    private boolean showTail = false;
    /**
     * Pending delayed clear, kept so that a newer clear or a new touch can cancel it.
     */
    private TimerTask clearTask = null;

    public GesturePwdView(Context context) {
        this(context, null);
    }

    public GesturePwdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GesturePwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void addCell(Cell cell) {
        selectedCells.add(cell);
    }

    public void clear() {
        clearWithDelay(0L);
    }

    /**
     * Delays above 1 ms keep the pattern drawn, with lines at alpha 130, then the timer hands the
     * reset to the UI thread, which draws and handles touches on the same cells. Any pending clear
     * is cancelled first, so only the latest one fires.
     */
    public void clearWithDelay(long delayMillis) {
        if (delayMillis > 1L) {
            if (clearTask != null) {
                clearTask.cancel();
            }
            alpha = 130;
            postInvalidate();
            clearTask = new TimerTask() {
                public void run() {
                    post(new Runnable() {
                        public void run() {
                            reset();
                            invalidate();
                        }
                    });
                }
            };
            timer.schedule(clearTask, delayMillis);
        } else {
            reset();
            postInvalidate();
        }
    }

    /**
     * Plain Euclidean distance; the abs calls do not change the squares.
     */
    private static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /**
     * atan2 takes y first; the result is in degrees from -180 to 180.
     */
    private static double angleDegrees(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Cells are painted first so the locus lines lie on top. Lines join consecutive selected
     * cells, then an optional tail runs to the finger. The paint alpha is swapped only for the
     * lines and put back afterwards.
     */
    private void drawCellsAndLocus(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                Cell cell = cells[i][j];
                if (cell.state == Cell.STATE_SELECTED) {
                    canvas.drawBitmap(clickBitmap, cell.centerX - bitmapOffset,
                            cell.centerY - bitmapOffset, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, cell.centerX - bitmapOffset,
                            cell.centerY - bitmapOffset, paint);
                }
            }
        }

        if (selectedCells.size() > 0) {
            int originAlpha = paint.getAlpha();
            paint.setAlpha(this.alpha);
            Cell cell = selectedCells.get(0);

            for (int i = 1; i < selectedCells.size(); i++) {
                Cell preCell = cell;
                cell = selectedCells.get(i);
                drawLocusSegment(canvas, preCell, cell);
            }

            if (showTail) {
                // A throwaway Cell at the finger position serves as the segment end; its index and
                // state are unused.
                drawLocusSegment(canvas, cell, new Cell((int)lastX, (int)lastY));
            }

            paint.setAlpha(originAlpha);
            this.alpha = paint.getAlpha();
        }
    }

    /**
     * Draws the locus bitmap as a bar from cell to nextCell. The canvas is rotated about the start
     * centre, and the bitmap is stretched in x to the distance and shifted so its vertical middle
     * sits on the centre line. The rotation is undone at the end, otherwise later segments would
     * be drawn in the turned frame. Example: centres 300 px apart with a 100 px wide bitmap give
     * an x scale of 3.
     */
    private void drawLocusSegment(Canvas canvas, Cell cell, Cell nextCell) {
        float A_B = (float)distance(cell.centerX, cell.centerY, nextCell.centerX, nextCell.centerY);
        float rotation = getRotationAngle(cell, nextCell);
        Matrix matrix = new Matrix();
        canvas.rotate(rotation, cell.centerX, cell.centerY);
        matrix.setScale(A_B / locusBitmap.getWidth(), 1.0F);
        matrix.postTranslate(cell.centerX, cell.centerY - locusBitmap.getHeight() / 2.0F);
        canvas.drawBitmap(locusBitmap, matrix, paint);
        canvas.rotate(-rotation, cell.centerX, cell.centerY);
    }

    /**
     * Passes xRate as the y argument of atan2, so the result is atan(xRate/xy) in degrees.
     */
    private float angle(float xRate, float xy) {
        return (float)angleDegrees(xRate, xy);
    }

    /**
     * Joins indices with commas, e.g. cells 0, 4, 8 give "0,4,8". A comma goes before every index
     * and the first is then removed, so the list must not be empty.
     */
    private String getPasswordText() {
        StringBuffer buffer = new StringBuffer();

        for (Cell cell : selectedCells) {
            buffer.append(",");
            buffer.append(cell.index);
        }

        return buffer.deleteCharAt(0).toString();
    }

    /**
     * 0 means not yet selected. 1 means selected, and either the selection has at most two cells
     * or this is the last cell. 2 means an earlier cell of a longer pattern. Example: with 0, 1, 2
     * chosen, hovering over cell 0 gives 2 and over cell 2 gives 1.
     */
    private int getCellState(Cell cell) {
        if (selectedCells.contains(cell)) {
            return (selectedCells.size() <= 2 || this.selectedCells
                    .get(this.selectedCells.size() - 1)
                    .index == cell
                    .index) ? 1 : 2;
        }
        return 0;
    }

    /**
     * Returns the first cell whose centre is strictly closer than bitmapOffset to the touch, with
     * the touch truncated to whole pixels. Returns null off any cell or before layout.
     */
    private Cell getCellAt(float x, float y) {
        Cell cell = null;

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cell = cells[i][j];
                if (cell != null && isWithinRadius(cell.centerX, cell.centerY,
                        bitmapOffset, (int) x, (int) y)) {
                    return cell;
                }
            }
        }

        return null;
    }

    /**
     * Bitmaps are decoded at full size here and shrunk in onLayout if they are wider than a cell
     * slot.
     */
    private void init() {
        normalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_gesture_normal_round);
        clickBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_gesture_click_round);
        locusBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_gesture_locus_line);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cells = new Cell[3][3];
        selectedCells = new ArrayList<>();
        timer = new Timer();
    }

    private boolean isWithinRadius(float centerX, float centerY, float radius, int targetX, int targetY) {
        return Math.sqrt((centerX - targetX) * (centerX - targetX)
                + (centerY - targetY) * (centerY - targetY)) < radius;
    }

    /**
     * Builds a new filtered bitmap scaled by ratio on both axes; origin is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
    }

    /**
     * After this the recycled bitmaps can no longer be drawn and the cancelled timer accepts no
     * more delayed clears, so this call belongs at the end of the view's use.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }

        normalBitmap.recycle();
        clickBitmap.recycle();
        locusBitmap.recycle();
    }

    public void disableTouch() {
        enabled = false;
    }

    public void enableTouch() {
        enabled = true;
    }

    /**
     * Returns the clockwise angle in degrees, 0 to 360, from cell to nextCell in screen
     * coordinates where y grows downward, which matches Canvas.rotate. Axis-aligned cases get
     * fixed values; otherwise each quadrant adds or subtracts an acute angle. Example: from (0,0)
     * to (100,100) gives 45, to (-100,-100) gives 270 - 45 = 225, and coincident points give 0.
     */
    public float getRotationAngle(Cell cell, Cell nextCell) {
        float cur_x = cell.centerX;
        float cur_y = cell.centerY;
        float next_x = nextCell.centerX;
        float next_y = nextCell.centerY;

        if (cur_x == next_x) {
            if (next_y > cur_y) {
                return 90;
            }
            if (next_y < cur_y) {
                return 270;
            }
            return 0;
        }

        if (next_y == cur_y) {
            if (next_x > cur_x) {
                return 0;
            }
            return 180;
        }

        if (next_x > cur_x) {
            if (next_y > cur_y) {
                return 0 + angle(Math.abs(next_y - cur_y), Math.abs(next_x - cur_x));
            } else if (next_y < cur_y) {
                return 360 - angle(Math.abs(next_y - cur_y), Math.abs(next_x - cur_x));
            }
        } else if (next_x < cur_x) {
            if (next_y > cur_y) {
                return 90 + angle(Math.abs(next_x - cur_x), Math.abs(next_y - cur_y));
            } else if (next_y < cur_y) {
                return 270 - angle(Math.abs(next_x - cur_x), Math.abs(next_y - cur_y));
            }
        }

        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCellsAndLocus(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, because bitmapOffset is non-zero after the first pass, so later layouts keep
        // the grid and the scaled bitmaps.
        if (bitmapOffset == 0.0F) {
            float divider = this.getWidth();
            float surplus = 0.0F;
            float xSpace = 0.0F;
            float x;
            // The grid lives in a square whose side, divider, is the shorter side of the view,
            // centred by xSpace or surplus on the longer axis.
            if (this.getWidth() > this.getHeight()) {
                divider = (float) this.getHeight();
                x = (this.getWidth() - divider) / 2;
                xSpace = x;
            } else if (this.getWidth() < this.getHeight()) {
                surplus = (this.getHeight() - divider) / 2;
            }

            if (divider != divider) {
                ;
            }

            // Each cell gets a quarter of the side. Centres sit cellLeft (an eighth of the side)
            // from the edges, or in the middle. Example: an 800x1000 view gives divider 800 and
            // surplus 100, with centres at x 100, 400, 700 and y 200, 500, 800.
            float space = divider / 8.0F * 2.0F;
            float cellLeft = space / 2.0F;

            // Bitmaps wider than a slot are scaled down by the same ratio, the locus line
            // included, and cellLeft becomes half the scaled width by integer division.
            if (this.normalBitmap.getWidth() > space) {
                float ratio = space * 1.0F / this.normalBitmap.getWidth();
                this.normalBitmap = scaleBitmap(this.normalBitmap, ratio);
                this.clickBitmap = scaleBitmap(this.clickBitmap, ratio);
                this.locusBitmap = scaleBitmap(this.locusBitmap, ratio);
                cellLeft = this.normalBitmap.getWidth() / 2;
            }

            this.cells[0][0] = new Cell(xSpace + 0.0F + cellLeft, surplus + 0.0F + cellLeft);
            this.cells[0][1] = new Cell(xSpace + divider / 2.0F, surplus + 0.0F + cellLeft);
            this.cells[0][2] = new Cell(xSpace + divider - cellLeft, surplus + 0.0F + cellLeft);
            this.cells[1][0] = new Cell(xSpace + 0.0F + cellLeft, surplus + divider / 2.0F);
            this.cells[1][1] = new Cell(xSpace + divider / 2.0F, surplus + divider / 2.0F);
            this.cells[1][2] = new Cell(xSpace + divider - cellLeft, surplus + divider / 2.0F);
            this.cells[2][0] = new Cell(xSpace + 0.0F + cellLeft, surplus + divider - cellLeft);
            this.cells[2][1] = new Cell(xSpace + divider / 2.0F, surplus + divider - cellLeft);
            this.cells[2][2] = new Cell(xSpace + divider - cellLeft, surplus + divider - cellLeft);
            Cell[][] allCells = this.cells;
            int rowCount = allCells.length;
            // Indices run 0 to 8 row by row; the password string is made of them.
            int index = 0;

            for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                Cell[] row = allCells[rowIndex];
                int columnCount = row.length;

                for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                    Cell cell = row[columnIndex];
                    cell.index = index++;
                }
            }

            // Integer half height; it is set last because its non-zero value ends the once-only
            // branch.
            this.bitmapOffset = this.normalBitmap.getHeight() / 2;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled drops the whole gesture, which is how a completed pattern
        // blocks input until reset.
        if (!enabled) return false;
        boolean finished = false;
        Cell cell = null;
        showTail = false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending delayed clear so that it cannot wipe the pattern
                // being drawn.
                if (clearTask != null) {
                    clearTask.cancel();
                    clearTask = null;
                }
                // Down always starts a fresh pattern; the cell hit here is then selected by the
                // shared step below because touching is set.
                reset();
                cell =  getCellAt(x, y);
                if (cell != null) {
                    touching = true;
                    // Keeps a scrolling parent from taking over a drag that started on a cell; a
                    // touch elsewhere leaves the parent free to intercept.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    cell = getCellAt(x, y);
                    if (cell == null) {
                        showTail = true;
                        lastX = x;
                        lastY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // On lift no cell is added, because finished skips the selection step.
                cell = getCellAt(x, y);
                finished = true;
                touching = false;
                break;

            default:
                cell = null;
        }

        // A new cell (state 0) is selected and appended. A cell already earlier in a longer
        // pattern only draws the tail to the finger, so no cell is chosen twice.
        if (!finished && touching && cell != null) {

            int state = getCellState(cell);

            if (state == 2) {
                showTail = true;
                lastX = x;
                lastY = y;
            } else if (state == Cell.STATE_NORMAL) {
                cell.state = Cell.STATE_SELECTED;
                addCell(cell);
            }
        }

        if (finished) {
            // A single cell is not a pattern and is discarded without a callback. Touch is turned
            // off before the callback, so the listener decides, through clear or clearWithDelay,
            // when input resumes.
            if (this.selectedCells.size() == 1) {
                this.reset();
            } else if (this.selectedCells.size() > 0 && this.onCompleteListener != null) {
                this.disableTouch();
                this.onCompleteListener.onComplete(this.getPasswordText());
            }
        }

        this.postInvalidate();
        return true;
    }

    /**
     * Also re-enables touch, so every clear path reopens input after a completed pattern.
     */
    public void reset() {
        for (Cell cell : selectedCells) {
            cell.state = Cell.STATE_NORMAL;
        }
        selectedCells.clear();
        enableTouch();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /**
     * A grid point: its centre comes from onLayout, its state picks the normal or click bitmap,
     * and its index 0 to 8 is used in the password text.
     */
    private static class Cell {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_SELECTED = 1;
        public float centerX;
        public float centerY;
        public int state = 0;
        public int index = 0;

        public Cell(float x, float y) {
            centerX = x;
            centerY = y;
        }
    }

    /**
     * Receives the pattern as comma-separated indices, e.g. "0,1,2,5".
     */
    public interface OnCompleteListener {
        void onComplete(String msg);
    }
}
