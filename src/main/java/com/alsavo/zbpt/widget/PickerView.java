/*
 * Draws a looping list of strings with the selected item in the middle and two neighbours on each
 * side, and changes the selection when the user drags vertically. Touch moves add up in moveLen,
 * which shifts the drawn items and, past half an item, moves selected; onDraw reads both on every
 * frame. Releasing snaps back to the centre and reports the choice.
 */
package com.alsavo.zbpt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.zbpt.activity.R;

import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，首尾相接。开始选中第 size/2 项，松手时回调 onSelect。
 */
public class PickerView extends View {
	private static final int SHOW = 2; // 选中项上下各显示几项
	private List<String> data;
	private int selected;
	/**
	 * Pixel offset of the drag within the current item; during a drag it stays between minus and
	 * plus half an item height.
	 */
	private float moveLen;
	private float lastY;
	private float itemHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data;
		selected = data.size() / 2;
		moveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (100 * getResources().getDisplayMetrics().density);
		// The default size is 100dp wide and five 40dp rows, 200dp, tall, unless the parent's spec
		// limits it.
		int h = (int) (40 * getResources().getDisplayMetrics().density * (SHOW * 2 + 1));
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 按实际高度平分给显示的几项
		itemHeight = h / (SHOW * 2 + 1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.isEmpty()) {
			return;
		}
		float sp = getResources().getDisplayMetrics().scaledDensity;
		float centerY = getHeight() / 2f;
		for (int k = -SHOW; k <= SHOW; k++) {
			// floorMod wraps in both directions: with 3 items and selected 0, k = -2 picks index
			// 1.
			String text = data.get(Math.floorMod(selected + k, data.size()));
			paint.setTextSize((k == 0 ? 20 : 15) * sp);
			paint.setColor(getResources().getColor(k == 0 ? R.color.text_dark : R.color.text_gray));
			float y = centerY + k * itemHeight + moveLen;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the text vertically on y.
			canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data == null || data.isEmpty() || itemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			// 往下拖过半项，上一项成为选中项；往上同理
			while (moveLen > itemHeight / 2) {
				selected = Math.floorMod(selected - 1, data.size());
				// Example: with itemHeight 80, a drag of 100 downward selects the previous item
				// and leaves moveLen at 20.
				moveLen -= itemHeight;
			}
			while (moveLen < -itemHeight / 2) {
				selected = Math.floorMod(selected + 1, data.size());
				moveLen += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveLen = 0;
			invalidate();
			if (listener != null) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		return true;
	}
}
