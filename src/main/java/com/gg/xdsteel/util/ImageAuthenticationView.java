/*
 * Draws a slide-to-match puzzle over its image. A size change picks a random gap. The first draw
 * after that renders the image at view size and cuts the piece from the gap; each later draw
 * darkens the gap and paints the piece at moveX on the gap's row. A slider drives moveX through
 * getUnitDistance and setUnitMoveDistance, and checkPuzzle tells the listener whether the piece
 * sits on the gap.
 */
package com.gg.xdsteel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * 滑块拼图验证控件：从图片的随机位置切出一块，随滑动条横向移动，
 * 松手时判断拼块是否落在缺口上
 */
public class ImageAuthenticationView extends AppCompatImageView {

    public Random random = new Random();
    public Paint gapPaint = new Paint();
    public Paint piecePaint = new Paint();
    public onPuzzleListener puzzleListener;

    // 拼块边长、缺口位置（像素）
    public int pieceSize;
    public int gapX, gapY;
    // 拼块当前的横向位置
    public float moveX;
    // 切出的拼块，图片或尺寸变化后重新切
    public Bitmap piece;

    public ImageAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        piece = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        newGap();
    }

    /**
     * 随机选一个缺口位置（在起始位置右侧）。拼块仍跟随滑动条的位置
     */
    public void newGap() {
        int w = getWidth();
        int h = getHeight();
        // For example, a 400 by 200 view gives a 50 px piece, gapX in 50..349 and gapY in 0..149.
        // The gap always fits and never overlaps the piece at its start, x = 0.
        pieceSize = Math.min(w, h) / 4;
        piece = null;
        if (pieceSize <= 0) {
            return;
        }
        // Math.max(1, …) keeps the bound positive, which nextInt requires.
        gapX = pieceSize + random.nextInt(Math.max(1, w - 2 * pieceSize));
        gapY = random.nextInt(Math.max(1, h - pieceSize));
        invalidate();
    }

    /**
     * 滑动条每前进一格，拼块移动的距离
     */
    public float getUnitDistance(int max) {
        // With the 400 px view above and max 100, each slider step moves the piece 3.5 px, so the
        // top value puts it at the right edge.
        return (getWidth() - pieceSize) / (float) max;
    }

    public void setUnitMoveDistance(float distance) {
        // Clamped to 0..width − pieceSize so the piece never leaves the view.
        moveX = Math.max(0, Math.min(distance, getWidth() - pieceSize));
        invalidate();
    }

    /**
     * 拼块与缺口相差不超过拼块边长的 1/8 即算成功
     */
    public void checkPuzzle() {
        if (puzzleListener == null) {
            return;
        }
        // For example, a 50 px piece must end within 6.25 px of gapX.
        if (pieceSize > 0 && Math.abs(moveX - gapX) <= pieceSize / 8f) {
            puzzleListener.onSuccess();
        } else {
            puzzleListener.onFail();
        }
    }

    public void reset() {
        newGap();
    }

    public void setPuzzleListener(onPuzzleListener listener) {
        this.puzzleListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (piece == null && pieceSize > 0 && getDrawable() != null) {
            // 把图片按显示的样子画到位图上，再从缺口处切出拼块
            Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            super.onDraw(new Canvas(full));
            piece = Bitmap.createBitmap(full, gapX, gapY, pieceSize, pieceSize);
        }
        super.onDraw(canvas);
        if (piece != null) {
            canvas.drawRect(gapX, gapY, gapX + pieceSize, gapY + pieceSize, gapPaint);
            canvas.drawBitmap(piece, moveX, gapY, piecePaint);
            // 拼块描白边，素色图片上也看得见
            piecePaint.setStyle(Paint.Style.STROKE);
            piecePaint.setStrokeWidth(pieceSize / 16f);
            piecePaint.setColor(Color.WHITE);
            canvas.drawRect(moveX, gapY, moveX + pieceSize, gapY + pieceSize, piecePaint);
        }
    }

    public interface onPuzzleListener {
        void onFail();

        void onSuccess();
    }
}
