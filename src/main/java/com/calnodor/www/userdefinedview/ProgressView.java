/*
 * View that draws a bitmap spun around the view's centre in ten 36-degree steps. startRotate
 * starts a background loop that posts a progress update every 80 ms; each update runs on the UI
 * thread, moves rotateProgress through 0..9 and invalidates, so onDraw redraws at the next angle.
 * stopRotate sets a flag that the loop checks after its next sleep, so it ends within about one 80
 * ms step. The view always sizes itself to the bitmap.
 */
package com.calnodor.www.userdefinedview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.calnodor.www.R;

public class ProgressView extends View {

    private boolean isCancel = false;

    /**
     * Step counter from 0 to 9; each step is 36 degrees.
     */
    private int rotateProgress = 0;

    Matrix matrix = new Matrix();

    private Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.progress_img);

    private RotateProgressTask task;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopRotate() {
        isCancel = true;
    }

    public void startRotate() {
        isCancel = false;
        task = new RotateProgressTask();
        // The loop runs until stopRotate, so it goes to the pool, not the serial default executor
        // that other background tasks wait on.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Example: rotateProgress 3 rotates 108 degrees around the centre of the view.
        matrix.setRotate(rotateProgress * 36, width / 2f, height / 2f);
        canvas.drawBitmap(bmp2, matrix, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the bitmap alone, whatever the parent's measure specs.
        setMeasuredDimension(bmp2.getWidth(), bmp2.getHeight());

    }

    class RotateProgressTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            while (true) {
                try {
                    Thread.sleep(80);
                    if (isCancel) {
                        break;
                    }
                    publishProgress();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // Wraps from 9 back to 0, so a full turn takes ten updates, about 800 ms plus
            // scheduling delay.
            if (rotateProgress < 9) {
                rotateProgress++;
            } else {
                rotateProgress = 0;
            }
            ProgressView.this.invalidate();
        }

    }
}
