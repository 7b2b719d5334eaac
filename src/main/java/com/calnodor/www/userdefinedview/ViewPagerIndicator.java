/*
 * Draws mNum gray page dots in a row plus one red dot for the current page. move shifts the red
 * dot by the scroll offset, so it slides between dots as the page scrolls.
 */
package com.calnodor.www.userdefinedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示点，默认5个；move随页面滑动移动高亮点
 */
public class ViewPagerIndicator extends View {
	private int mNum = 5;
	private int mPosition;
	private float mOffset;
	private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewPagerIndicator(Context context) {
		super(context);
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mNormalPaint.setColor(0xFFCCCCCC);
		mSelectPaint.setColor(0xFFE4393C);
	}

	public void setNum(int num) {
		mNum = num;
		invalidate();
	}

	public void move(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One unit is 8 dp. The wanted width is 2*mNum+1 units (dots plus gaps) and the height is
		// 2 units; for example, 5 dots at density 2 give 16 px units and 176×32 px.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * (mNum * 2 + 1), widthMeasureSpec),
				resolveSize(size * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mNum <= 0) {
			return;
		}
		// The radius is limited by both height and width so the dots always fit, and dots sit four
		// radii apart, center to center.
		float radius = Math.min(getHeight() / 4f, getWidth() / (mNum * 4f));
		float space = radius * 4;
		// Centers the row. With width 176, height 32 and 5 dots, the radius is min(8, 8.8) = 8,
		// the spacing is 32 and startX is (176 − 128) / 2 = 24.
		float startX = (getWidth() - space * (mNum - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < mNum; i++) {
			canvas.drawCircle(startX + space * i, y, radius, mNormalPaint);
		}
		// 最后一点滑向第一页时不越界
		float pos = mPosition % mNum + (mPosition % mNum < mNum - 1 ? mOffset : 0);
		// Position 1 with offset 0.5 draws the red dot halfway between the second and third dots;
		// on the last dot the offset is ignored.
		canvas.drawCircle(startX + space * pos, y, radius, mSelectPaint);
	}
}
