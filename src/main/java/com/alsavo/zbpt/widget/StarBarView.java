/*
 * Draws five stars filled to match a rating from 0 to 5 and, if editable, sets the rating from
 * touches. The star outline is rebuilt in onSizeChanged and reused for every star in onDraw. Each
 * star is first drawn in the line colour and then partly overdrawn in orange.
 */
package com.alsavo.zbpt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.zbpt.activity.R;

/**
 * 五星评分。默认只显示分数；布局里写 android:isIndicator="false" 时可以用手指点选（发表评价）。
 */
public class StarBarView extends View {
	private static final int STAR_COUNT = 5;
	private float rating;
	private boolean editable;
	private float defaultSize;
	private float starSize;
	private float spacing;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path star = new Path();

	public StarBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.isIndicator });
		editable = !a.getBoolean(0, true);
		a.recycle();
		float density = getResources().getDisplayMetrics().density;
		defaultSize = 18 * density;
		starSize = defaultSize;
		spacing = 4 * density;
	}

	public void setStarRating(float rating) {
		// Clamps out-of-range input, so -1 becomes 0 and 7 becomes 5.
		this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
		invalidate();
	}

	public float getStarRating() {
		return rating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default width is five stars plus four gaps, 5 × 18dp + 4 × 4dp = 106dp, plus
		// padding; the height is one star.
		int w = (int) (STAR_COUNT * defaultSize + (STAR_COUNT - 1) * spacing) + getPaddingLeft() + getPaddingRight();
		int h = (int) defaultSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 星星大小随控件高度，宽度不够时缩小
		float byHeight = h - getPaddingTop() - getPaddingBottom();
		float byWidth = (w - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * spacing) / STAR_COUNT;
		// Never below 1 pixel, even when padding leaves no room.
		float size = Math.max(1, Math.min(byHeight, byWidth));
		star.reset();
		float r = size / 2, inner = r * 0.4f;
		// Ten points, 36° apart and starting straight up at -90°, alternate between the outer
		// radius and 0.4 of it, which gives a five-pointed star in a size-by-size box.
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float len = i % 2 == 0 ? r : inner;
			float x = r + (float) (len * Math.cos(angle));
			float y = r + (float) (len * Math.sin(angle));
			if (i == 0) {
				star.moveTo(x, y);
			} else {
				star.lineTo(x, y);
			}
		}
		star.close();
		starSize = size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < STAR_COUNT; i++) {
			canvas.save();
			canvas.translate(getPaddingLeft() + i * (starSize + spacing), getPaddingTop());
			paint.setColor(getResources().getColor(R.color.line));
			canvas.drawPath(star, paint);
			// For a rating of 3.5, stars 0 to 2 get fill 1, star 3 gets 0.5, and star 4 gets -0.5,
			// which skips the orange pass.
			float fill = Math.min(1, rating - i);
			if (fill > 0) {
				// 小数部分只画星星的左边一截
				canvas.clipRect(0, 0, starSize * fill, starSize);
				paint.setColor(getResources().getColor(R.color.orange));
				canvas.drawPath(star, paint);
			}
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// 点到第几颗星就是几分，最少 1 分
		int n = (int) ((event.getX() - getPaddingLeft()) / (starSize + spacing)) + 1;
		setStarRating(Math.max(1, Math.min(STAR_COUNT, n)));
		return true;
	}
}
