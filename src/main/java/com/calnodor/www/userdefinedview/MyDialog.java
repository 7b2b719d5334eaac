/*
 * Gallery dialog that downloads and shows one large image at a time from a list of URLs. show
 * stores the list and the starting index and starts a DownloadLargeBitmapTask, which saves the
 * image to a cache file on a background thread, then puts it in the ImageView with a slide
 * animation. Horizontal swipes longer than 150 px on the image, or taps on the left and right
 * arrow views, move the index with wrap-around and start a new task, but only while the progress
 * bar is not visible, so at most one load is in flight. Closing flags the current task so its late
 * result is ignored.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.R;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.List;

public class MyDialog extends Dialog implements View.OnTouchListener, View.OnClickListener {
    //定义动画
    Animation left;

    Animation right;

    Button mCloseButton;

    ImageView mImageView;

    ImageView mImgLeft;

    ImageView mImgRight;

    ProgressBar mProgressBar;

    /**
     * Holds the x of ACTION_DOWN, then is reused for the signed drag distance on ACTION_UP.
     */
    float x = 0;

    /**
     * Index into urlList of the image being shown or loaded.
     */
    int mCurUrlTag = 0;

    DownloadLargeBitmapTask mTask;

    List<String> urlList;

    /**
     * Only read in onPostExecute, where it picks which of the two slide animations plays.
     */
    boolean isLeft = true;

    Context mContext;

    public MyDialog(Context context) {
        super(context);
        getContext().setTheme(R.style.Transparent);
        mContext = context;
        left = AnimationUtils.loadAnimation(mContext, R.anim.dialog_right);
        right = AnimationUtils.loadAnimation(mContext, R.anim.dialog_left);
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_largeimg_view, null);
        this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mImgLeft = (ImageView) view.findViewById(R.id.dialog_left);
        mImgRight = (ImageView) view.findViewById(R.id.dialog_right);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mydialogProgress);
        mImageView = (ImageView) view.findViewById(R.id.large);
        mCloseButton = (Button) view.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);

        // The image stays hidden until the first load finishes; the progress bar shows in the
        // meantime.
        mImageView.setVisibility(View.INVISIBLE);
        mImageView.setOnTouchListener(this);
        mImgLeft.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
    }

    /**
     * The list must be non-empty and curTag a valid index, because the task reads
     * urlList.get(mCurUrlTag) directly.
     */
    public void show(List<String> list, int curTag) {
        super.show();
        urlList = list;
        mCurUrlTag = curTag;
        mTask = new DownloadLargeBitmapTask();
        mTask.execute();
    }

    @Override
    public void cancel() {
        super.cancel();
        // cancel relies on show having run, since mTask is only assigned there and in the load
        // methods; it sets a flag instead of calling AsyncTask.cancel, so the download goes on but
        // its result is dropped.
        mTask.isCancel = true;
        mImageView.setImageBitmap(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
                // Example: a press at 400 and release at 200 gives -200, which passes the 150
                // threshold and, being negative, loads the next image.
                x = event.getX() - x;
                if (Math.abs(x) > 150) {
                    if (x > 0) {
                        loadPreviousImg();
                        // Setting isLeft after the load starts still works, because onPostExecute
                        // runs later on this same main thread.
                        isLeft = true;
                    } else {
                        loadNextImg();
                        isLeft = false;
                    }

                }
                break;
        }
        return true;
    }

    class DownloadLargeBitmapTask extends AsyncTask<String, Object, String> {
        public boolean isCancel = false;

        public void cancel() {
            isCancel = true;
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String url = urlList.get(mCurUrlTag);
            // The cache path joins the large-image directory, token, cache version and the URL's
            // hashCode, so the same URL always maps to the same file.
            String path = Consts.LARGE_DIR + Consts.TOKEN + BaseApp.mCachVersion + urlList.get(mCurUrlTag).hashCode();
            if (false == WebImageService.downloadObj(url, path)) {
                // On a failed download the literal "false" is returned in place of the path;
                // onPostExecute picks the bitmap or the placeholder by whether the returned path
                // exists as a file.
                path = "false";
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isCancel) {
                // Hiding the bar here is what lets the next swipe or tap load again, since both
                // load methods check its visibility.
                mProgressBar.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                File f = new File(result);
                if (f.exists()) {
                    mImageView.setImageBitmap(BaseApp.imageLoader.loadAdapterBitmapByPath(result));
                } else {
                    mImageView.setImageResource(R.drawable.loading_logo);
                }

                if (isLeft) {
                    mImageView.startAnimation(left);
                } else {
                    mImageView.startAnimation(right);
                }
                if (Consts.DEBUG) {
                    Log.i("图片缓存数量", BaseApp.imageLoader.getSize() + "");
                }
            }
        }
    }

    private void loadNextImg() {
        // While the bar is visible a load is in progress and the request is ignored.
        if (mProgressBar.getVisibility() == View.VISIBLE) {

        } else {
            if (mCurUrlTag < (urlList.size() - 1)) {
                mCurUrlTag++;
            } else {
                // Wraps forward: with five URLs, index 4 goes back to 0.
                mCurUrlTag = 0;
            }
            mTask = new DownloadLargeBitmapTask();
            mTask.execute();
        }

    }

    private void loadPreviousImg() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {

        } else {
            if (mCurUrlTag > 0) {
                mCurUrlTag--;
            } else {
                // Wraps backward: index 0 goes to the last URL, for example 4 when there are five.
                mCurUrlTag = (urlList.size() - 1);
            }
            mTask = new DownloadLargeBitmapTask();
            mTask.execute();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close:
                cancel();
                break;
            case R.id.dialog_left:
                // The arrows set the animation direction before loading; the flag is only read
                // once the new image arrives.
                isLeft = false;
                loadPreviousImg();
                break;
            case R.id.dialog_right:
                isLeft = true;
                loadNextImg();
                break;
            default:
                break;
        }

    }
}
