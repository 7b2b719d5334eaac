/*
 * Draws a fanned stack of five pictures, each pre-rotated about the Y axis, taken as a circular
 * window from a longer list, and lets a horizontal drag advance or rewind that window.
 * setResources loads and rotates the pictures into bmp, and updateImage copies the five-card
 * window into bmp1, which onDraw paints back to front. A drag turns finger distance into progess,
 * clamped at plus or minus NEXT_PROGESS. On release one of two background threads ticks every 5 ms
 * and posts messages to the shared handler, which steps transformation or progess toward zero by 3
 * on the UI thread. Only a drag that reached the clamp sets isNext or isPrevious, which makes the
 * end of its animation shift the window and notify the item-change listener. Touches are ignored
 * until startAnim has been called.
 */
package com.calnodor.www.animationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.calnodor.www.R;
import com.calnodor.www.util.ImageUtils;

import java.io.File;

public class AnimationView extends View {
    /**
     * A release counts as a click only when the finger stayed under MAX_CLICK_PASE pixels on both
     * axes and produced at most CLICK_TIME move events.
     */
    private final static int CLICK_TIME =10;
    private final static float MAX_CLICK_PASE=5.0f;
    /**
     * A snap-back of at most this much progress is finished at once instead of being animated.
     */
    private final static float MIN_TOUCH_SENSITIVITY = 5.0f;

    //图片绕Y轴旋转的角度
    private float ROTATE_Z = -15;
    /**
     * The constructor overwrites this with the sensitivity attribute, which defaults to 2 when
     * absent.
     */
    private float SENSITIVITY = 0.1f; // 触摸的灵敏度，值越大，手指移动相同距离产生的进度越大
    private float mSpaceBetween=35f;
    private float mSpaceX=0f,mSpaceY=0f;
    private boolean isNext = false; //down up 是否是切换下一张
    private boolean isPrevious = false; //down up 是否是切换上一张
    /**
     * Both ids index bmp and wrap around; updateImage always recomputes the last one as the first
     * plus 4, modulo bmp.length.
     */
    private int mCurLastImgId = 4; //view最后一张照片在所有照片的ID
    private int mCurFirstImgId = 0; //view的第一张照片在所有照片中的ID
    /**
     * setResources pads this to at least five entries so that the five-card window can always be
     * filled.
     */
    private Bitmap[] bmp = null;  //所有的照片
    private Bitmap previousImg = null; //上一张照片
    private TransformationThread thread = null;  // 执行旋转动画的辅助线程
    private TransformationThread1 thread1 = null;// 执行触摸屏幕动画的辅助线程
    /**
     * Set to -progess on release; deqree keeps that start value, so deqree - transformation is how
     * far the switch animation has run, from 0 up to 150.
     */
    private int transformation = 0; //松手后自动动画的剩余进度，逐步归零
    private int deqree; //松手时的初始进度
    private float space_x=0,space_y = 0;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN, for the click test.
     */
    private int touchTime = 0;
    private float x=0,y=0;
    private boolean start = false;
    /**
     * Slot 0 is the front card and slot 4 the back card.
     */
    private Bitmap[] bmp1 = new Bitmap[5]; //加载的照片
    /**
     * Progress needed to switch pictures; also scales how far cards slide, through mProgess_X.
     */
    private static float NEXT_PROGESS=150;  // 切换到下一张的进度

    private OnAnimationViewClickListener mOnClikListener = null;
    private OnItemChangeListener mItemChangeListener = null;

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayMessage(context);
        // Attributes are read before setResources so that even the default pictures get the
        // configured angle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.AnimationView);
        SENSITIVITY = typedArray.getFloat(R.styleable.AnimationView_sensitivity, 2f);
        ROTATE_Z = typedArray.getFloat(R.styleable.AnimationView_rotateZ, -15);
        typedArray.recycle();

        // A single default drawable, which setResources pads to five copies.
        int res[] = new int[]{R.drawable.home_img_defaut};
        setResources(res);
    }
    /**
     *  @describe :设置图片绕Y轴旋转的角度
     *
     *  @parms z : 旋转角度
     *
     */
    public void setRotateZ(float z) {
        // Applied only in imageScale while loading, so pictures already loaded keep their old
        // angle.
        ROTATE_Z = z;
    }
    /**
     * @describe :设置手指滑动的灵敏度 值越大，手指移动相同距离产生的进度越大
     *
     * @parm sensitivity : 触摸的灵敏度，
     *
     */
    public void setTouchSens(float sensitivity) {
        SENSITIVITY = sensitivity;
    }
    /**
     * @describe :设置左右滑动的图片数组，若数组中的图片不足5张，则
     *           用默认图片自动补齐至5张
     *
     * @parm resources : int 类型的图片数组
     *
     */
    public void setResources(int resources[])
    {
        int len = resources.length;
        // Example: two resources give five slots, and slots 2 to 4 get the default picture.
        if(len < 5)
            bmp = new Bitmap[5]; //如果数组中的个数小于5，则分配5张图片的空间
        else
            bmp = new Bitmap[len]; //为照片数组分配空间
        for(int i=0; i<len; i++){
            //将int 类型的图片数据转换为Bitmap
            bmp[i] = imageScale(ImageUtils.getBitmapForResource(getContext(),resources[i]));
        }
        if(len<5){
            //若数组中的个数小于5，补齐至5张
            for(int i = 0; i < 5 - len; i++)
            {
                bmp[len + i] = imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
            }
        }

        // Rebuilds bmp1 and previousImg from the new list; updateImage also wraps mCurFirstImgId
        // into the new length.
        updateImage();
    }

    /**
     * @describe :设置左右滑动的图片数组，若数组中的图片不足5张，则
     *           用默认图片自动补齐至5张
     *
     * @parm resources : 文件路径
     *
     */
    public void setResources(String resources[])
    {
        // With fewer than five paths bmp gets five slots, and the missing ones the default image.
        int len = resources.length;
        if(len < 5)
        {
            bmp = new Bitmap[5];
            for(int i = 0; i < len; i++)
            {
                File f = new File(resources[i]);
                // A missing file falls back to the default picture; a file that exists but decodes
                // to null is deleted and replaced by the default.
                if (f.exists()) {
                    Bitmap temp = ImageUtils.getBitmap(resources[i]);
                    if(null == temp){
                        f.delete();
                        bmp[i] =  imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
                    }else
                    {
                        bmp[i] =  imageScale(temp);
                        temp.recycle();
                    }
                }
                else {
                    bmp[i] = imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
                }
            }
            int temp = 5 - len;
            for(int i = 0; i < temp; i++)
            {
                bmp[len + i] = imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
            }
        }
        else
        {
            bmp = new Bitmap[resources.length];
            for(int i = 0; i < resources.length; i++)
            {
                File f = new File(resources[i]);
                if (f.exists())
                {
                    Bitmap temp = ImageUtils.getBitmap(resources[i]);
                    if(null == temp)
                    {
                        f.delete();
                        bmp[i] = imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
                    }else
                    {
                        bmp[i] =  imageScale(temp);
                        temp.recycle();
                    }

                }else {
                    bmp[i] = imageScale(ImageUtils.getBitmapForResource(getContext(),R.drawable.home_img_defaut));
                }
            }
        }
        updateImage();
    }

    public void startAnim(){
        // Until this runs, onTouchEvent consumes every event without acting on it.
        start = true;
    }

    public void setAnimationOnclickListener(final OnAnimationViewClickListener animationOnclickListener){
        mOnClikListener = animationOnclickListener;
    }

    /**
     * Receives mCurFirstImgId, the bmp index of the front card.
     */
    public void onClick(int positon){
        if(mOnClikListener!=null)
            mOnClikListener.onClick(positon);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener){
        mItemChangeListener = listener;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /*
    * use for horizontal scroll
    * */
    private float progess=0f;
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Returning true still consumes the gesture, so no later events reach other handlers.
        if(!start){
            return true;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                space_x = 0;
                space_y = 0;
                touchTime = 0;
                x = event.getX();
                y = event.getY();
                // A cancelled thread stops at its next tick and posts its RESULT message; for
                // TransformationThread that still runs updateCurResources, so a switch already
                // committed completes.
                if(thread!=null){
                    thread.isCancel = true;
                }
                if(thread1!=null){
                    thread1.isCancel = true;
                }
                progess = 0.0f;
                x = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchTime ++;
                space_x = Math.abs(event.getX()-x);
                space_y = Math.abs(event.getY()-y);
                // Example with sensitivity 2: a finger 60 px left of the down point gives -120;
                // 100 px left gives -200, clamped below to -150.
                progess = (event.getX() - x) * SENSITIVITY;
                float next_progess = progess;
                if(Math.abs(next_progess)> NEXT_PROGESS){
                    if(next_progess>0){
                        progess = NEXT_PROGESS;
                    }else{
                        progess = -NEXT_PROGESS;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                /*  位移和触摸时间都很小时视为点击；
                    进度达到切换进度时切换图片，否则回到初始位置
                */
                if (space_x < MAX_CLICK_PASE && (space_y < MAX_CLICK_PASE) && touchTime<=CLICK_TIME) {
                    onClick(mCurFirstImgId);
                }
                // Example: progess -150 gives transformation 150 and deqree 150.
                transformation = (int) -progess;
                deqree = transformation;
                // Only a drag held at the clamp switches: a right drag (positive) goes to the
                // previous picture, a left drag to the next.
                if (Math.abs(progess) == NEXT_PROGESS) {
                    if (progess > 0) {
                        isPrevious = true;
                    } else {
                        isNext = true;
                    }
                    thread = new TransformationThread();
                    thread.start();
                } else {
                    thread1 = new TransformationThread1();
                    thread1.start();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resets without animation; redraws the cards at rest.
                progess = 0f;
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                progess = 0f;
                invalidate();
                break;
        }
        return true;
    }

    private float mProgess_X ;

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        boolean tag = false;

        // Painting from slot 4 down to 0 leaves the front card on top. Slot i sits at
        // mSpaceBetween*i + mSpaceX, 20*i + mSpaceY with scale 1 - 0.1*i; at the default spacing
        // slot 2 is at 235, 100 with scale 0.8.
        for (int i = bmp1.length - 1; i >= 0; i--) {
            Matrix m = new Matrix();
            float translateX = (mSpaceBetween * i) + mSpaceX;
            float translateY = (20 * i) + mSpaceY;
            float scaleDate = 1 - 0.10f * i;
            if(i == 0){
                if(progess<=0f){
                    Paint paint = new Paint();
                    int tmp;
                    float tmp1,tmp2;
                    // During the switch animation progess stays at -150, so the front card stays
                    // turned 45 degrees and 210 px left while alpha 255 - 2*(deqree -
                    // transformation) fades it, reaching 0 once the difference passes 127.
                    if(isNext){
                        tmp = 255-(deqree-transformation)*2;
                        tmp1=progess*1.4f + translateX;
                        tmp2=-progess*0.3f;
                    }else{
                        // While dragging with deqree equal to transformation, progess -100 gives
                        // alpha 255 - 50 = 205, a shift of -140 and a 30 degree turn.
                        tmp = 255+(int)(progess*0.5)+(int)((deqree-transformation)*0.53);
                        tmp1=progess*1.4f + translateX +(deqree-transformation)*1.35f;
                        tmp2=-progess*0.3f-(deqree-transformation)*0.3f;
                    }
                    paint.setAlpha(Math.max(0,tmp));
                    Camera camera = new Camera();
                    camera.save();
                    camera.rotateY(tmp2);
                    camera.getMatrix(m);
                    // The pre and post translations by half the size make the Camera turn pivot on
                    // the picture centre before it is moved to its slot.
                    m.preTranslate(-bmp1[i].getWidth() / 2, -bmp1[i].getHeight() / 2);
                    m.postTranslate(bmp1[i].getWidth() / 2, bmp1[i].getHeight() / 2);
                    m.postTranslate(tmp1,translateY);
                    canvas.drawBitmap(bmp1[i], m, paint);
                }else{
                    // mProgess_X is NEXT_PROGESS / mSpaceBetween, so a full 150 of progress moves
                    // a card exactly one slot spacing; 150 / 7.37 is about 20.4, near the 20 px
                    // slot step, and 150 / 1500 is the 0.1 scale step.
                    float translateX_1 = translateX + progess / mProgess_X;
                    float translateY_1 = translateY + progess / 7.37f;
                    m.preTranslate(translateX_1, translateY_1);
                    float scale = (-progess / 1500 + scaleDate);
                    // The cap keeps a card from growing beyond the scale of the slot in front of
                    // it.
                    scale = Math.min(scale,scaleDate + 0.10f);
                    m.preScale(scale, scale);
                    if(i == 3){
                        Paint paint = new Paint();
                        paint.setAlpha(255-(int)progess);
                        canvas.drawBitmap(bmp1[i] , m, paint);
                    }
                    else
                        canvas.drawBitmap(bmp1[i] , m, null);
                }

                // tag was set when the back card was skipped for a right drag; previousImg then
                // slides in from the left, going from offset -150, 45 degrees and alpha 0 at rest
                // to the front slot, 0 degrees and alpha 255 at progess 150.
                if(tag){
                    m = new Matrix();
                    Paint paint = new Paint();
                    Camera camera = new Camera();
                    camera.save();
                    camera.rotateY(45-progess*0.3f);
                    camera.getMatrix(m);//获取上面所做的转换矩阵信息
                    m.preTranslate(-bmp1[i].getWidth() / 2, -bmp1[i].getHeight() / 2);
                    m.postTranslate(bmp1[i].getWidth() / 2, bmp1[i].getHeight() / 2);
                    paint.setAlpha((progess==0?0:105)+(int)progess);
                    m.postTranslate((progess-NEXT_PROGESS)*1 + translateX, translateY);
                    canvas.drawBitmap(previousImg,m, paint);
                }
            }else{
                // On a left drag every card behind the front one moves toward the next slot
                // forward, arriving there at progess -150.
                if(progess<=0f){
                    float translateX_1 = translateX + progess / mProgess_X;
                    float translateY_1 = translateY + progess / 7.37f;
                    m.preTranslate(translateX_1, translateY_1);
                    float scale = (-progess / 1500 + scaleDate);
                    scale = Math.min(scale,scaleDate + 0.10f);
                    m.preScale(scale, scale);

                    if(i == bmp1.length - 1){
                        Paint paint = new Paint();
                        // The back card is hidden at rest, jumps to alpha 106 on the first pixel
                        // of drag and reaches 255 at -150.
                        paint.setAlpha((-progess==0?0:105)+(int)(-progess));
                        canvas.drawBitmap(bmp1[i] , m, paint);
                    }
                    else
                        canvas.drawBitmap(bmp1[i] , m, null);
                }else{
                    // On a right drag the back card is not drawn; its slot is left for the card
                    // that moves back.
                    if(i == bmp1.length - 1){
                        tag = true;
                        continue;
                    }
                    float translateX_1 = translateX + progess / mProgess_X;
                    float translateY_1 = translateY + progess / 7.37f;
                    m.preTranslate(translateX_1, translateY_1);
                    float scale = (-progess / 1500 + scaleDate);
                    scale = Math.min(scale,scaleDate + 0.10f);
                    m.preScale(scale, scale);
                    if(i == bmp1.length - 2){
                        Paint paint = new Paint();
                        // The card next to the back slot fades out: alpha 255 - 2*progess hits 0
                        // from progess 128 on.
                        paint.setAlpha(Math.max(0,255-(int)progess*2));
                        canvas.drawBitmap(bmp1[i] , m, paint);
                    }
                    else
                        canvas.drawBitmap(bmp1[i] , m, null);
                }
            }
            // Turns on anti-aliasing and bitmap filtering for the drawing that follows.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken whatever their mode, so wrap_content takes all the space the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    //用于执行手指松开后回到初始位置的动画
    class TransformationThread1 extends Thread {
        final static int UPDATE_MSG = 0;
        final static int RESULT_MSG = 1;
        boolean isCancel = false;
        @Override
        public void run() {
            // count is the distance in progress units; each tick removes 3 of it, so progess 90 is
            // back at rest after 30 ticks.
            int count = (int) Math.abs(progess);
            if(count<=MIN_TOUCH_SENSITIVITY){
                transformation = 0;
                progess = 0.0f;
                deqree = 0;
                handler.sendEmptyMessage(RESULT_MSG);
                return;
            }
            // The loop runs count + 1 ticks of 5 ms; ticks after progess reaches 0 change nothing,
            // because the handler skips invalidate at rest.
            for (int i = 0; i <= count; i++) {
                if(transformation == 0){
                    handler.sendEmptyMessage(RESULT_MSG);
                    return;
                }
                if(isCancel){
                    handler.sendEmptyMessage(RESULT_MSG);
                    return;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(UPDATE_MSG);
            }
            handler.sendEmptyMessage(RESULT_MSG);
        }
    }
    // 用于执行左右自动旋转的动画
    class TransformationThread extends Thread {
        /**
         * These codes differ from TransformationThread1's 0 and 1, so the shared handler can tell
         * the two animations apart.
         */
        final static int UPDATE_MSG = 3;
        final static int RESULT_MSG = 4;
        boolean isCancel = false;

        @Override
        public void run() {
            // With transformation 150 the handler reaches 0 after 50 ticks, about 250 ms, and the
            // next check ends the loop early.
            int count = Math.abs(transformation);
            for (int i = 0; i <= count; i++) {
                if(isCancel || transformation == 0){
                    handler.sendEmptyMessage(RESULT_MSG);
                    return;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(UPDATE_MSG);
            }
            handler.sendEmptyMessage(RESULT_MSG);
        }
    }

    /**
     * A Handler built without a Looper runs handleMessage on the thread that created the view, so
     * the background threads change fields only through these messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TransformationThread.UPDATE_MSG :
                    // Steps 3 toward zero and clamps, so the value never crosses to the other
                    // sign.
                    if (transformation > 0) {
                        transformation-=3;
                        if (transformation < 0) {
                            transformation = 0;
                        }
                    }
                    if (transformation < 0) {
                        transformation+=3;
                        if (transformation > 0) {
                            transformation = 0;
                        }
                    }
                    invalidate();
                    break;
                case TransformationThread1.UPDATE_MSG :
                    if (progess > 0) {
                        progess-=3;
                        if (progess < 0) {
                            progess = 0;
                        }
                    }
                    if (progess < 0) {
                        progess+=3;
                        if (progess > 0) {
                            progess = 0;
                        }
                    }
                    // Stops redrawing once the cards are at rest.
                    if(progess!=0){
                        invalidate();
                    }
                    break;
                case TransformationThread.RESULT_MSG :
                    // End of a switch: progress is cleared and the window shifts if isNext or
                    // isPrevious is set.
                    deqree = 0;
                    progess = 0f;
                    updateCurResources();
                    invalidate();
                    break;
                case TransformationThread1.RESULT_MSG :
                    // End of a snap-back: only progess is reset; deqree and transformation keep
                    // their release values.
                    progess = 0f;
                    invalidate();
                    break;
            }
        }
    };

    //用于触摸滚动松手后更改滚动view上的照片
    private void updateCurResources () {
        // Both ids advance, wrapping from bmp.length - 1 to 0; the listener gets the new front id
        // before updateImage rebuilds bmp1.
        if(isNext) {
            if(mCurLastImgId != bmp.length-1){
                mCurLastImgId ++;
            }else{
                mCurLastImgId = 0;
            }

            if(mCurFirstImgId != bmp.length-1){
                mCurFirstImgId ++;
            }else{
                mCurFirstImgId = 0;
            }
            isNext = false;
            if(mItemChangeListener != null)
                mItemChangeListener.OnChange(mCurFirstImgId);
            updateImage();
        }
        // Mirrors the next case, wrapping from 0 to bmp.length - 1.
        if(isPrevious){
            if(mCurLastImgId != 0){
                mCurLastImgId --;
            }else{
                mCurLastImgId = bmp.length-1;
            }

            if(mCurFirstImgId != 0){
                mCurFirstImgId --;
            }else{
                mCurFirstImgId = bmp.length-1;
            }

            isPrevious = false;
            if(mItemChangeListener != null)
                mItemChangeListener.OnChange(mCurFirstImgId);
            updateImage();
        }
    }

    //用于更新图片，调入照片的时候.概括来讲,就是将bmp1的顺序重新排列
    private void updateImage(){
        // A new image set may be shorter than the last one, so the window is wrapped into bmp.
        mCurFirstImgId %= bmp.length;
        mCurLastImgId = (mCurFirstImgId + 4) % bmp.length;
        // Contiguous case, e.g. length 7 with first 1 gives last 5, so bmp[1..5] fill bmp1[0..4].
        if(mCurFirstImgId < mCurLastImgId) {
            for(int i=mCurFirstImgId; i<=mCurLastImgId; i++){
                int j = i-mCurFirstImgId;
                bmp1[j] = bmp[i];
            }
        }  else {
            // Wrapped case, e.g. length 7 with first 5 gives last 2 and tag 1: bmp[5] and bmp[6]
            // fill slots 0 and 1, and bmp[0..2] fill slots 2 to 4.
            int tag = bmp.length - 1 - mCurFirstImgId;
            for(int i=mCurFirstImgId; i<bmp.length; i++){
                bmp1[i-mCurFirstImgId] =  bmp[i];
            }
            for(int i = 0; i<=mCurLastImgId; i++){
                bmp1[tag+i+1] =  bmp[i];
            }
        }

        int bmpLength = bmp.length;
        // previousImg is the picture just before the front card, wrapping to the last entry; a
        // right drag slides it in.
        if(mCurFirstImgId != 0){
            previousImg = bmp[mCurFirstImgId-1];
        }else{
            previousImg = bmp[bmpLength-1];
        }
    }

    //将图片绕Y轴旋转后生成新的图片，并回收原图
    private  Bitmap imageScale(Bitmap bmptemp)
    {
        // A failed decode therefore leaves a null entry in bmp.
        if(null == bmptemp)
        {
            return null;
        }
        Matrix matrix = new Matrix();
        Camera camera =new Camera();
        camera.save();
        camera.rotateY(ROTATE_Z);
        camera.getMatrix(matrix);       // 获取上面所做的转换矩阵信息
        // Shifting by half the size before the Camera matrix and back after it turns the picture
        // about its own centre.
        matrix.preTranslate( -bmptemp.getWidth()/2, -bmptemp.getHeight()/2);
        matrix.postTranslate(bmptemp.getWidth()/2, bmptemp.getHeight()/2);
        // Passing true filters the pixels while transforming, so the turned picture is smoothed.
        Bitmap bmp = Bitmap.createBitmap(bmptemp, 0, 0, bmptemp.getWidth(), bmptemp.getHeight(), matrix, true);
        // Without a rotation createBitmap returns the source itself, which is recycled below.
        if (bmp == bmptemp) bmp = bmptemp.copy(bmptemp.getConfig(), false);
        // The source is always recycled, so callers must not draw the bitmap they passed in.
        bmptemp.recycle();
        return  bmp;
    }

    //根据屏幕大小采用适合的图片间隔
    private void setDisplayMessage(Context cx){
        DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Only these exact pixel widths get tuned spacing; any other width uses the default case.
        switch (screenWidth){
            case 240:
                mSpaceX=10;
                mSpaceY=1;
                mSpaceBetween=10;
                // Example: 150 / 10 = 15, so at progress 150 a card shifts 10 px, one full
                // spacing.
                mProgess_X = NEXT_PROGESS/mSpaceBetween;
                break;
            case 320:
                mSpaceX=50;
                mSpaceY=15;
                mSpaceBetween=35;
                mProgess_X = NEXT_PROGESS/mSpaceBetween;
                break;
            case 480:
                mSpaceX=25;
                mSpaceY=40;
                mSpaceBetween=60;
                mProgess_X = NEXT_PROGESS/mSpaceBetween;
                break;
            case 540:
                mSpaceX=40;
                mSpaceY=75;
                mSpaceBetween=70;
                mProgess_X = NEXT_PROGESS/mSpaceBetween;
                break;
            default:
                mSpaceX=55;
                mSpaceY=60;
                mSpaceBetween=90;
                mProgess_X = NEXT_PROGESS/mSpaceBetween;
                break;
        }
    }
}
