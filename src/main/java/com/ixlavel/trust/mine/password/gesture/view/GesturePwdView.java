/*
 * Custom view that draws a 3x3 grid of node bitmaps and lets the user trace a pattern across it by
 * touch. On its first layout it fits a square grid into the view and places the nodes, scaling the
 * bitmaps down if they are too wide. Touch events add nodes to an ordered selection list, and
 * onDraw draws the nodes, then stretched and rotated line bitmaps between consecutive selections,
 * plus a tail to the finger. When the finger lifts with two or more nodes selected and a listener
 * is set, the view disables itself and reports the node indexes as a comma-separated string. It
 * stays disabled until the caller runs reset, resetNow or resetAfter; release frees the timer and
 * bitmaps.
 */
package com.ixlavel.trust.mine.password.gesture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlavel.trust.mine.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GesturePwdView extends View {

    private Bitmap normalBitmap;

    private Bitmap pressedBitmap;

    private Bitmap lineBitmap;

    private Paint paint;

    private float lastX;

    private float lastY;

    /**
     * Half the node bitmap height: it is the draw offset from a node centre, the hit radius in
     * getNodeAt, and, while zero, the sign that the nodes are not placed yet.
     */
    private float bitmapOffset = 0;

    private Timer timer;

    private boolean isTouching = false;

    /**
     * Indexed [row][column]; every entry is null until the first onLayout fills it.
     */
    private Node[][] nodes;

    /**
     * Nodes in the order they were picked; no node appears twice, since only nodes for which
     * checkSelected returns 0 are added.
     */
    private List<Node> selectedNodes;

    private CompleteListener listener;

    private boolean enabled = true;

    /**
     * Alpha applied to the line bitmaps while drawing; resetAfter sets it to 130 while a delayed
     * reset is pending.
     */
    private int lineAlpha = 50;

    /**
     * Cleared at the start of every touch event and set again only when the finger is off any node
     * or over an earlier, non-last selected node.
     */
    private boolean drawTail = false;

    /**
     * Pending delayed reset; a new touch-down or another resetAfter cancels it so an old reset
     * cannot wipe a newer pattern.
     */
    private TimerTask resetTask = null;

    /**
     * All three constructors reach this method through the this(...) chain.
     */
    private void init() {
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gesture_normal_round);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gesture_click_round);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gesture_locus_line);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodes = new Node[3][3];
        selectedNodes = new ArrayList<>();
        timer = new Timer();
    }

    public GesturePwdView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GesturePwdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GesturePwdView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 设置圆的坐标  
        if (bitmapOffset == 0) {
            float ox, oy, lr, tb;
            lr = getWidth();
            tb = getHeight();
            // Fits a square of the shorter side: for 1080x1500, ox=0, oy=(1500-1080)/2=210 and
            // lr=tb=1080.
            if (lr > tb) {//横屏
                oy = 0;
                ox = (lr - tb) / 2;
                lr = tb;
            } else {//竖屏
                ox = 0;
                oy = (tb - lr) / 2;
                tb = lr;
            }

            float xGap = 0, yGap = 0;
            if (lr > tb)
                xGap = (lr - tb) / 8 * 2;
            else if (lr == tb)
                yGap = (tb - lr) / 8 * 2;

            // 设置宫格中心点的坐标和半径  
            float d = lr / 8 * 2;
            // d is a quarter of the square side: for lr=1080, d=270 and r=135, so row centres sit
            // at oy+135, oy+540 and oy+945.
            float r = d / 2;
            //判断宫格图标大小是否需要缩放  
            float scale;
            // A node bitmap wider than d is shrunk by d/width, and the other two bitmaps get the
            // same ratio: width 300 with d=270 gives scale 0.9, and r becomes half the new width.
            if (normalBitmap.getWidth() > d) {
                scale = 1.0f * d / normalBitmap.getWidth();
                normalBitmap = scaleBitmap(normalBitmap, scale);
                pressedBitmap = scaleBitmap(pressedBitmap, scale);
                lineBitmap = scaleBitmap(lineBitmap, scale);
                r = normalBitmap.getWidth() / 2;
            }


            // The first array index is the row (y) and the second the column (x).
            nodes[0][0] = new Node((float) ox + r + xGap, oy + r);
            nodes[0][1] = new Node(ox + lr / 2f, oy + r);
            nodes[0][2] = new Node((float) ox + lr - r - xGap, oy + r);

            nodes[1][0] = new Node((float) ox + r + xGap, oy + lr / 2f);
            nodes[1][1] = new Node(ox + lr / 2f, oy + lr / 2f);
            nodes[1][2] = new Node(ox + lr - r - xGap, oy + lr / 2f);

            nodes[2][0] = new Node((float) ox + r + xGap, oy + lr - r);
            nodes[2][1] = new Node(ox + lr / 2f, oy + lr - r);
            nodes[2][2] = new Node(ox + lr - r - xGap, oy + lr - r);

            // Indexes run row by row: 0,1,2 on the top row, 3,4,5 in the middle and 6,7,8 at the
            // bottom; these digits make up the reported password.
            int index = 0;
            for (Node[] nodeArr : nodes) {
                for (Node n : nodeArr) {
                    n.index = index;
                    index++;
                }
            }
            bitmapOffset = normalBitmap.getHeight() / 2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawNodes(canvas);
    }

    /**
     * 绘制宫格  
     */
    private void drawNodes(Canvas canvas) {
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < nodes[i].length; j++) {
                Node n = nodes[i][j];
                Bitmap bitmap = normalBitmap;
                // Each bitmap is centred on its node by subtracting bitmapOffset on both axes.
                if (n.state == Node.STATE_PRESSED) {
                    bitmap = pressedBitmap;
                    canvas.drawBitmap(bitmap, n.x - bitmapOffset, n.y - bitmapOffset, paint);
                } else {

                    bitmap = normalBitmap;
                    canvas.drawBitmap(bitmap, n.x - bitmapOffset, n.y - bitmapOffset, paint);
                }
            }
        }
        // Lines are drawn after the nodes so they lie on top; paint alpha is switched to lineAlpha
        // for them and restored afterwards.
        if (selectedNodes.size() > 0) {
            int alpha = paint.getAlpha();
            paint.setAlpha(lineAlpha);
            Node start = selectedNodes.get(0);
            for (int i = 1; i < selectedNodes.size(); i++) {
                Node end = selectedNodes.get(i);
                drawLine(canvas, start, end);
                start = end;
            }

            // The tail runs from the last selected node to the last recorded finger position,
            // using a throwaway Node that is not part of the grid.
            if (drawTail) {
                drawLine(canvas, start, new Node((int) lastX, (int) lastY));
            }

            paint.setAlpha(alpha);
            lineAlpha = paint.getAlpha();
        }
    }

    /**
     * @Description: 画线
     */
    private void drawLine(Canvas canvas, Node start, Node end) {
        // The line bitmap is stretched along x to the segment length, drawn horizontally from
        // start, and the canvas is rotated about start so the line points at end; the rotation is
        // undone afterwards.
        float distance = (float) distance(start.x, start.y, end.x, end.y);
        float degrees = calculateAngle(start, end);
        Matrix matrix = new Matrix();
        canvas.rotate(degrees, start.x, start.y);
        matrix.setScale(distance / lineBitmap.getWidth(), 1.0f);
        // Moves the bitmap up by half its height so the line is centred on the start point.
        matrix.postTranslate(start.x, start.y - lineBitmap.getHeight() / 2.0f);
        canvas.drawBitmap(lineBitmap, matrix, paint);
        canvas.rotate(-degrees, start.x, start.y);
    }

    // 计算角度
    public float calculateAngle(Node a, Node b) {
        float ax = a.x;
        float ay = a.y;
        float bx = b.x;
        float by = b.y;
        if (bx == ax) { //垂直方向
            if (by > ay) {//点b在点a下方
                return 90f;
            } else if (by < ay) {//点b在点a上方
                return 270f;
            } else { //同一位置
                return 0f;
            }
        } else if (by == ay) { //同一水平方向
            if (bx > ax) { //点b在点a右边
                return 0f;
            } else if (bx < ax) { //点b在点a左边
                return 180f;
            } else {
                return 0f;
            }
        } else {
            if (bx > ax) {//点b在点a右边
                if (by > ay) { //点b在点a的右下方
                    return angleOf(Math.abs(by - ay), Math.abs(bx - ax)) + 0f;
                } else if (by < ay) { //点b在点a的右上方
                    return 360f - angleOf(Math.abs(by - ay), Math.abs(bx - ax));
                } else { //无可能。。。
                    return 0f;
                }
            } else if (bx < ax) {//点b在点a左边
                if (by > ay) { //点b在点a的左下方
                    return angleOf(Math.abs(bx - ax), Math.abs(by - ay)) + 90f;
                } else if (by < ay) { //点b在点a的左上方
                    return 270f - angleOf(Math.abs(bx - ax), Math.abs(by - ay));
                } else { //无可能。。。
                    return 0f;
                }
            }
        }
        return 0f;
    }

    /**
     * Both arguments are absolute differences, so the result lies between 0 and 90 degrees.
     */
    private float angleOf(float opposite, float adjacent) {
        return (float) atan2Degrees(opposite, adjacent);
    }

    // 由坐标point返回宫格Node对象  
    private Node getNodeAt(float x, float y) {
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < nodes[i].length; j++) {
                Node n = nodes[i][j];
                if (n != null && isWithinRadius(n.x, n.y, bitmapOffset, (int) x, (int) y)) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Clears pressed states and the selection and re-enables touch, but does not redraw; callers
     * invalidate afterwards.
     */
    public void reset() {
        for (Node n : selectedNodes) {
            n.state = Node.STATE_NORMAL;
        }
        selectedNodes.clear();
        enable();
    }

    /**
     * @return 0: 未选中
     * 1: 已选中，且为最后一个或已选不足3个 2: 已选中，但非最后一个
     * @Description: 检测该node是否被选中
     */
    private int checkSelected(Node node) {
        if (selectedNodes.contains(node)) {
            if (selectedNodes.size() > 2) {
                Node last = selectedNodes.get(selectedNodes.size() - 1);
                if (last.index != node.index) {
                    return 2;
                }
            }
            return 1;
        }
        return 0;
    }

    private void selectNode(Node node) {
        selectedNodes.add(node);
    }

    /**
     * @description: 把选中的节点拼成一个字符串
     */
    private String joinSelectedIndexes() {
        // Writes a comma before each index and then drops the first one: [0,4,8] gives ",0,4,8"
        // and then "0,4,8". deleteCharAt(0) throws on an empty buffer, so the selection must not
        // be empty.
        StringBuffer result = new StringBuffer();
        for (Node n : selectedNodes) {
            result.append(",");
            result.append(n.index);
        }
        return result.deleteCharAt(0).toString();
    }

    /**
     * @description: 滑动监听事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the whole gesture while the view is disabled after a completed
        // pattern.
        if (!enabled) {
            return false;
        }
        drawTail = false;
        float x = event.getX();
        float y = event.getY();
        Node n = null;
        boolean break_upevent = false;
        switch (event.getAction()) {
            // Lifting the finger ends the gesture; break_upevent skips the selection step, so no
            // node is added on this event.
            case MotionEvent.ACTION_UP:
                n = getNodeAt(x, y);
                isTouching = false;
                break_upevent = true;
                break;
            // The press clears the old pattern and any pending delayed reset; a gesture starts
            // only if the press lands on a node, otherwise later moves are ignored until the next
            // press.
            case MotionEvent.ACTION_DOWN:
                // 取消上次的reset动作
                if (resetTask != null) {
                    resetTask.cancel();
                    resetTask = null;
                }
                reset();
                n = getNodeAt(x, y);
                if (n != null) {
                    isTouching = true;
                }
                break;
            // When the finger moves off every node, its position is recorded so a tail to it is
            // drawn.
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    n = getNodeAt(x, y);
                    if (n == null) {
                        drawTail = true;
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
        }

        // A new node is pressed and appended; an earlier, non-last node keeps the tail drawn to
        // the finger; the last node itself changes nothing.
        if (!break_upevent && isTouching && n != null) {
            int result = checkSelected(n);
            if (result == 2) {
                drawTail = true;
                lastX = x;
                lastY = y;
            } else if (result == 0) {
                n.state = Node.STATE_PRESSED;
                selectNode(n);
            }
        }

        // A single-node pattern is discarded. With two or more nodes the view is disabled before
        // the listener runs, so it stays locked until the caller resets it; with no listener the
        // pattern stays on screen and the view stays enabled.
        if (break_upevent) {
            // 本次选中节点只有一个时,重置
            if (selectedNodes.size() == 1) {
                reset();
            } else if (selectedNodes.size() > 0) {
                // 只有选中2个或者2个以上才回调监听方法
                if (listener != null) {
                    disable();
                    String result = joinSelectedIndexes();
                    listener.onComplete(result);
                }
            }
        }
        // Every handled event requests a redraw.
        postInvalidate();
        return true;
    }

    /**
     * 可用
     */
    public void enable() {
        enabled = true;
    }

    /**
     * 不可用
     */
    public void disable() {
        enabled = false;
    }

    /**
     * 马上恢复原状
     */
    public void resetNow() {
        // A delay of 0 takes resetAfter's immediate branch.
        resetAfter(0);
    }

    /**
     * @param delay 延时多少毫秒
     * @description: 延时恢复原状
     */
    public void resetAfter(long delay) {
        // A delay of 0 or 1 resets at once on the calling thread. A longer delay shows the lines
        // at alpha 130 first, then the Timer hands the reset to the UI thread, which draws and
        // handles touches on the same nodes, replacing any pending reset.
        if (delay > 1) {
            if (resetTask != null) {
                resetTask.cancel();
            }
            lineAlpha = 130;
            postInvalidate();
            resetTask = new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                            invalidate();
                        }
                    });
                }
            };
            timer.schedule(resetTask, delay);
        } else {
            reset();
            postInvalidate();
        }
    }

    public void setOnCompleteListener(CompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Grid cell centre with its row-major index and pressed state; drawNodes also builds temporary
     * Node instances as tail endpoints.
     */
    private static class Node {

        public int index = 0;

        public static final int STATE_NORMAL = 0;

        public static final int STATE_PRESSED = 1;

        public int state = Node.STATE_NORMAL;

        public float x;

        public float y;

        public Node(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }


    /**
     * 缩放Bitmap图片  
     *  
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        // Builds a new bitmap scaled by ratio on both axes, with filtering; origin is left
        // unchanged.
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    private static double distance(double x1, double y1, double x2, double y2) {
        // Plain Euclidean distance, used as the stretched line length.
        return Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2)) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    private static double atan2Degrees(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private boolean isWithinRadius(float ox, float oy, float radius, float x, float y) {
        double distance = Math.sqrt((double) ((ox - x) * (ox - x) + (oy - y) * (oy - y)));
        // The comparison is strict: with bitmapOffset 135, a point exactly 135 px from a centre
        // counts as outside the node.
        return distance < radius;
    }

    /**
     * @description: 释放bitmap资源和定时器资源
     */
    public void release() {
        // After this, resetAfter with a delay above 1 throws IllegalStateException from the
        // cancelled Timer, and drawing would use recycled bitmaps, so call it only once the view
        // is no longer used.
        if (null != timer) {
            timer.cancel();
        }
        normalBitmap.recycle();
        pressedBitmap.recycle();
        lineBitmap.recycle();
    }

    /**
     * Receives the comma-separated indexes, such as "0,4,8"; the view is already disabled when
     * onComplete runs.
     */
    public interface CompleteListener {

        void onComplete(String password);
    }
}
