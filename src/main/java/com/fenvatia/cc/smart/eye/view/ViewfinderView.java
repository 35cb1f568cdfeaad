/*
 * Draws a camera viewfinder frame over the preview and lets the user resize it by touch. In
 * automatic mode (the default) getFinder reports the fixed initial rectangle, which is drawn as
 * four corner brackets around a crosshair. In manual mode the frame is drawn as a full rectangle
 * with diamond handles, and dragging an edge resizes it symmetrically about its center. initFinder
 * sizes everything once from the display and dimension resources, and draw renders from the
 * current fields. onTouchEvent routes gestures through touch_start, touch_move and touch_up, which
 * set the grabbed-edge flags and bounds that draw reads; taps away from the frame edges send
 * ONLY_AUTOFOCUS to the handler given to setFocusModel.
 */
package com.fenvatia.cc.smart.eye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenvatia.cc.smart.eye.util.UtilApp;

import mellerel.net.R;

/**
 * 取景框
 */
public class ViewfinderView extends View {

    private Context mContext;
    /**
     * paint draws the crosshair and idle edges, sPaint draws the edges currently being dragged,
     * and pPaint fills the diamond handles and switches colour while a drag is active.
     */
    private Paint paint, pPaint, sPaint;
    private Path lPath, rPath, tPath, bPath;
    /**
     * lFinder is the touch tolerance around an edge, direction is the half-diagonal of each
     * diamond handle, and mWidth/mHeight are the frame center that all resizing mirrors around.
     */
    private int width, height, lFinder, direction, mWidth, mHeight;
    // l 左边、r 右边、t 上边、b 下边、L 竖线
    boolean l = false, r = false, t = false, b = false, L = false;
    private Handler mHandler;
    /**
     * Placeholder sizes only; initFinder replaces both with the 200dp by 70dp dimension resources
     * before anything is drawn.
     */
    private int wFinder = 100, hFinder = 18;
    /**
     * left/top/right/bottom are the adjustable manual frame, the m-prefixed values are the outer
     * limits a drag may reach, and the line-prefixed values keep the initial frame for automatic
     * mode.
     */
    private float left, top, right, bottom, mLeft, mRight, mTop, mBottom,
            lineLeft, lineRight, lineTop, lineBottom;
    /**
     * While true, setDrawPaint has greyed the frame and onTouchEvent swallows every event without
     * editing.
     */
    private boolean touch = false;
    // true 自动取景，false 手动取景
    private boolean autoFinder = true;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initFinder();
    }

    private void initFinder() {
        WindowManager WM = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();
        lFinder = (int) (mContext.getResources().getDimension(
                R.dimen.public_24_dp));
        direction = (int) (mContext.getResources().getDimension(
                R.dimen.public_8_dp));

        wFinder = (int) (mContext.getResources().getDimension(
                R.dimen.public_200_dp));
        hFinder = (int) (mContext.getResources().getDimension(
                R.dimen.public_70_dp));

        // Both halves are written back into width and height, so the next line doubles height to
        // get back the full display height (to within one pixel of rounding).
        mWidth = width /= 2;
        mHeight = height /= 2;
        // Places the frame's bottom edge 20dp above the bottom of the display: with a 1920 px
        // display, hFinder 210 and 20dp 60, mHeight is 1920 - 105 - 60 = 1755 and bottom becomes
        // 1860.
        mHeight = 2 * height - hFinder / 2
                - (int) (mContext.getResources().getDimension(
                R.dimen.public_20_dp));

        paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.finder_1));
        paint.setStrokeWidth(1);
        // autoFinder still holds its initial true here, so the stroke always ends up 4; later
        // calls to setFinderModel do not change it.
        if (autoFinder) paint.setStrokeWidth(4);

        sPaint = new Paint();
        sPaint.setColor(mContext.getResources().getColor(R.color.finder_2));
        sPaint.setStrokeWidth(3);

        pPaint = new Paint();
        pPaint.setColor(mContext.getResources().getColor(R.color.finder_1));

        lPath = new Path();
        rPath = new Path();
        tPath = new Path();
        bPath = new Path();

        left = (float) (mWidth - wFinder / 2.0);
        top = (float) (mHeight - hFinder / 2.0);
        right = (float) (mWidth + wFinder / 2.0);
        bottom = (float) (mHeight + hFinder / 2.0);
        // The outer limits let a drag widen the frame by 30dp per side and make it 16dp taller per
        // side; at 3x density, left 240 gives mLeft 150.
        mLeft = left
                - mContext.getResources().getDimension(R.dimen.public_30_dp);
        mRight = right
                + mContext.getResources().getDimension(R.dimen.public_30_dp);
        mTop = top - mContext.getResources().getDimension(R.dimen.public_16_dp);
        mBottom = bottom
                + mContext.getResources().getDimension(R.dimen.public_16_dp);

        // Copied once and never changed afterwards, so the automatic-mode frame stays at the
        // initial size whatever manual drags do.
        lineLeft = (float) (mWidth - wFinder / 2.0);
        lineRight = (float) (mWidth + wFinder / 2.0);
        lineTop = (float) (mHeight - hFinder / 2.0);
        lineBottom = (float) (mHeight + hFinder / 2.0);
    }

    /**
     * Truncates the float bounds to ints for whichever frame the current mode uses.
     */
    public Rect getFinder() {

        return autoFinder ?
                new Rect(
                        (int) lineLeft,
                        (int) lineTop,
                        (int) lineRight,
                        (int) lineBottom)
                :
                new Rect(
                        (int) left,
                        (int) top,
                        (int) right,
                        (int) bottom);
    }

    /**
     * Greys the frame when b is true and restores the normal colour otherwise; b also becomes the
     * touch flag, so greying disables editing.
     */
    public void setDrawPaint(boolean b) {
        if (b) {
            pPaint.setColor(Color.GRAY);
            paint.setColor(Color.GRAY);
        } else {
            pPaint.setColor(mContext.getResources().getColor(R.color.finder_1));
            paint.setColor(mContext.getResources().getColor(R.color.finder_1));
        }
        touch = b;
        this.invalidate();
    }

    public void setFocusModel(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 设置取景方式
     *
     * @param model true 自动取景， false 手动取景
     */
    public void setFinderModel(boolean model) {
        autoFinder = model;
        this.invalidate();
    }

    public boolean getFinderModel() {
        return autoFinder;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Automatic mode: a 24 px crosshair plus 20 px L-shaped brackets at each corner of the
        // fixed frame.
        if (autoFinder) {

            canvas.drawLine(mWidth - 12, mHeight, mWidth + 12, mHeight, paint);
            canvas.drawLine(mWidth, mHeight - 12, mWidth, mHeight + 12, paint);

            canvas.drawLine(lineLeft, lineTop, lineLeft, lineTop + 20, paint);
            canvas.drawLine(lineLeft, lineTop, lineLeft + 20, lineTop, paint);

            canvas.drawLine(lineRight, lineTop, lineRight, lineTop + 20, paint);
            canvas.drawLine(lineRight, lineTop, lineRight - 20, lineTop, paint);

            canvas.drawLine(lineLeft, lineBottom, lineLeft, lineBottom - 20, paint);
            canvas.drawLine(lineLeft, lineBottom, lineLeft + 20, lineBottom, paint);

            canvas.drawLine(lineRight, lineBottom, lineRight - 20, lineBottom, paint);
            canvas.drawLine(lineRight, lineBottom, lineRight, lineBottom - 20, paint);


        } else {


            canvas.drawLine(mWidth - 10, mHeight, mWidth + 10, mHeight, paint);
            canvas.drawLine(mWidth, mHeight - 10, mWidth, mHeight + 10, paint);

            // With no edge grabbed, this else branch draws the top and bottom diamonds and the
            // second block below draws the left and right ones, giving all four. While an edge is
            // grabbed, both blocks draw only the pair of diamonds on that edge's axis.
            if (l || r) {
                canvas.drawLine(left, top, left, bottom, sPaint);
                canvas.drawLine(right, top, right, bottom, sPaint);

                lPath.reset();
                rPath.reset();
                bPath.reset();
                tPath.reset();
                // Each diamond runs top, right, bottom, left around the edge point, with a
                // half-diagonal of direction.
                lPath.moveTo(left, mHeight - direction);
                lPath.lineTo(left + direction, mHeight);
                lPath.lineTo(left, mHeight + direction);
                lPath.lineTo(left - direction, mHeight);
                lPath.lineTo(left, mHeight - direction);
                canvas.drawPath(lPath, pPaint);
                lPath.close();
                rPath.moveTo(right, mHeight - direction);
                rPath.lineTo(right + direction, mHeight);
                rPath.lineTo(right, mHeight + direction);
                rPath.lineTo(right - direction, mHeight);
                rPath.lineTo(right, mHeight - direction);
                canvas.drawPath(rPath, pPaint);
                rPath.close();
            } else {
                canvas.drawLine(left, top, left, bottom, paint);
                canvas.drawLine(right, top, right, bottom, paint);

                tPath.reset();
                tPath.moveTo(mWidth, top - direction);
                tPath.lineTo(mWidth + direction, top);
                tPath.lineTo(mWidth, top + direction);
                tPath.lineTo(mWidth - direction, top);
                tPath.lineTo(mWidth, top - direction);
                canvas.drawPath(tPath, pPaint);
                tPath.close();

                bPath.reset();
                bPath.moveTo(mWidth, bottom - direction);
                bPath.lineTo(mWidth + direction, bottom);
                bPath.lineTo(mWidth, bottom + direction);
                bPath.lineTo(mWidth - direction, bottom);
                bPath.lineTo(mWidth, bottom - direction);
                canvas.drawPath(bPath, pPaint);
                bPath.close();
            }


            if (t || b) {
                canvas.drawLine(left, top, right, top, sPaint);
                canvas.drawLine(left, bottom, right, bottom, sPaint);
                // The paths are shared fields, so every block resets them before adding points;
                // otherwise new points would be appended to the previous frame's shape.
                lPath.reset();
                rPath.reset();
                tPath.reset();
                bPath.reset();
                tPath.moveTo(mWidth, top - direction);
                tPath.lineTo(mWidth + direction, top);
                tPath.lineTo(mWidth, top + direction);
                tPath.lineTo(mWidth - direction, top);
                tPath.lineTo(mWidth, top - direction);
                canvas.drawPath(tPath, pPaint);
                tPath.close();
                bPath.moveTo(mWidth, bottom - direction);
                bPath.lineTo(mWidth + direction, bottom);
                bPath.lineTo(mWidth, bottom + direction);
                bPath.lineTo(mWidth - direction, bottom);
                bPath.lineTo(mWidth, bottom - direction);
                canvas.drawPath(bPath, pPaint);
                bPath.close();
            } else {
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(left, bottom, right, bottom, paint);

                lPath.reset();
                rPath.reset();
                bPath.reset();
                tPath.reset();
                lPath.moveTo(left, mHeight - direction);
                lPath.lineTo(left + direction, mHeight);
                lPath.lineTo(left, mHeight + direction);
                lPath.lineTo(left - direction, mHeight);
                lPath.lineTo(left, mHeight - direction);
                canvas.drawPath(lPath, pPaint);
                lPath.close();
                rPath.moveTo(right, mHeight - direction);
                rPath.lineTo(right + direction, mHeight);
                rPath.lineTo(right, mHeight + direction);
                rPath.lineTo(right - direction, mHeight);
                rPath.lineTo(right, mHeight - direction);
                canvas.drawPath(rPath, pPaint);
                rPath.close();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean event_flag = true;

        // Returning true while greyed still claims the gesture but leaves the frame untouched.
        if (touch) return touch;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up(x, y);
                invalidate();
                break;

        }
        // Always true, so this view keeps receiving the MOVE and UP events that follow a DOWN.
        return event_flag;
    }

    /**
     * In automatic mode a touch near the vertical center line and within lFinder of either side
     * edge is treated as grabbing the frame; any other touch asks the handler for a single
     * autofocus.
     */
    private void touch_start(float x, float y) {
        if (autoFinder) {
            L = false;
            if (((y > mHeight && y - mHeight <= lFinder) || (y < mHeight && mHeight
                    - y <= lFinder))
                    && ((x > lineLeft && x - lineLeft <= lFinder)
                    || (x < lineLeft && lineLeft - x <= lFinder)
                    || (x > lineRight && x - lineRight <= lFinder) || (x < lineRight
                    && lineRight - x <= lFinder))
                    ) {

                L = true;
                pPaint.setColor(mContext.getResources().getColor(
                        R.color.finder_2));
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(UtilApp.ONLY_AUTOFOCUS);
                }
            }
        } else {
            // Edges are tested in the order left, right, top, bottom, and the first match wins. A
            // side edge only counts within the frame's vertical span, and a top or bottom edge
            // only within its horizontal span, so corners fall to the left or right edge.
            l = false;
            r = false;
            t = false;
            b = false;

            if (((x > left && x - left < lFinder) || (x < left && left - x < lFinder))
                    && y > top && y < bottom) {
                l = true;
            } else if (((x > right && x - right < lFinder) || (x < right && right
                    - x < lFinder)) && y > top && y < bottom) {
                r = true;
            } else if (((y > top && y - top < lFinder) || (y < top && top - y < lFinder))
                    && x > left && x < right) {
                t = true;
            } else if (((y > bottom && y - bottom < lFinder) || (y < bottom
                    && bottom - y < lFinder))
                    && x > left && x < right) {
                b = true;
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(UtilApp.ONLY_AUTOFOCUS);
                }
                // A miss returns before the handle colour changes, so only a real grab is
                // highlighted.
                return;
            }

            pPaint.setColor(mContext.getResources().getColor(R.color.finder_2));

        }


    }

    /**
     * Each branch accepts the new coordinate only inside its limits, then mirrors the opposite
     * edge through the center so the frame stays centered. Example: mWidth 540, mLeft 150, x 200
     * gives left 200 and right 200 + 340 * 2 = 880. The inner limits (mWidth - 32, mHeight - 18)
     * keep the frame at least 64 px wide and 36 px tall.
     */
    private void touch_move(float x, float y) {
        if (l) {
            if (x > mLeft && x < mWidth - 32) {
                left = x;
            }
            // The mirror is recomputed even when x was rejected, which leaves right at its current
            // symmetric value.
            right = left + (mWidth - left) * 2;
        } else if (r) {
            if (x > 0 && x > mWidth + 32 && x < mRight) {
                right = x;
            }
            left = right - (right - mWidth) * 2;
        } else if (t) {
            if (y > 0 && y < mHeight - 18 && y > mTop) {
                top = y;
            }
            bottom = top + (mHeight - top) * 2;
        } else if (b) {
            if (y > 0 && y > mHeight + 18 && y < mBottom) {
                bottom = y;
            }
            top = bottom - (bottom - mHeight) * 2;
        }
    }

    /**
     * Ends any drag: all grab flags are cleared and the handle colour returns to finder_1.
     */
    private void touch_up(float x, float y) {
        l = false;
        r = false;
        t = false;
        b = false;
        L = false;

        pPaint.setColor(mContext.getResources().getColor(R.color.finder_1));
    }

}
