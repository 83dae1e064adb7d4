/*
 * Spins a view one full turn in 3D around its vertical or horizontal center line, using a Camera
 * to build the matrix for each frame. initialize records the view's center as the pivot, and
 * applyTransformation maps the interpolated time to an angle.
 */
package com.gg.xdsteel.main.home_page.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimationZ extends Animation {
    public Camera camera = new Camera();
    public int pivotX;
    public int pivotY;
    public int axis = 1; // 旋转轴：0 表示沿 X 轴，1 表示沿 Y 轴
    public boolean clockwise = true; // 是否顺时针，默认为 true

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        Matrix matrix = t.getMatrix();
        camera.save();

        // interpolatedTime runs from 0 to 1, so clockwise goes 0→360 degrees and the other
        // direction goes 360→0; 0.25 gives 270. Any axis value other than 0 selects Y.
        if (axis == 0) { // 沿 X 轴旋转
            if (clockwise) {
                camera.rotateX(interpolatedTime * 360); // 顺时针旋转
            } else {
                camera.rotateX(360 - interpolatedTime * 360); // 逆时针旋转
            }
        } else { // 默认为沿 Y 轴旋转
            if (clockwise) {
                camera.rotateY(interpolatedTime * 360); // 顺时针旋转
            } else {
                camera.rotateY(360 - interpolatedTime * 360); // 逆时针旋转
            }
        }
        camera.getMatrix(matrix);
        // The Camera rotates about the origin, so the pivot is moved to the origin first and back
        // afterwards, which makes the view turn about its center.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // For example, a 200 × 100 view gives the pivot (100, 50).
        pivotX = width / 2;
        pivotY = height / 2;
    }
}
