// Stand-in for cn.zero.android.common pull-to-refresh: a vertical layout holding a header, the refreshable view
// (in a frame that can also hold an empty view) and a footer. Dragging down at the top / up at the bottom past a
// threshold and releasing calls OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh.
package cn.zero.android.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0, FROM_START = 1, FROM_END = 2;

	private final T refreshableView;
	private final FrameLayout wrapper;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener2<T> listener;
	private float initialY, initialX;
	private int dragging = NONE;
	private int refreshing = NONE;
	private boolean inited;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新", "松开刷新");
		footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
		wrapper = new FrameLayout(context);
		// 可刷新的 View 也读取 XML 属性（如 divider）；id、背景、内边距、可见性只留给外层
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.setBackground(null);
		refreshableView.setPadding(0, 0, 0, 0);
		refreshableView.setVisibility(View.VISIBLE);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		inited = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** 在 XML 中写在里面的子 View 放进可刷新的 View 中 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (inited && refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 结束刷新；没有在刷新时什么也不做 */
	public final void onRefreshComplete() {
		if (refreshing == NONE && dragging == NONE) {
			return;
		}
		refreshing = NONE;
		dragging = NONE;
		header.setPull(0, false);
		footer.setPull(0, false);
	}

	/** 放一个空数据时显示的 View 在列表所在位置 */
	protected void placeEmptyView(View oldEmpty, View newEmpty) {
		if (oldEmpty != null && oldEmpty != newEmpty && oldEmpty.getParent() == wrapper) {
			wrapper.removeView(oldEmpty);
		}
		if (newEmpty != null && newEmpty.getParent() != wrapper) {
			if (newEmpty.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmpty.getParent()).removeView(newEmpty);
			}
			wrapper.addView(newEmpty, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing != NONE) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			initialX = ev.getX();
			dragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == NONE) {
				startDragIfPulled(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = NONE;
			break;
		}
		return dragging != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing != NONE) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			initialX = ev.getX();
			dragging = NONE;
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (dragging == NONE) {
				startDragIfPulled(ev);
			}
			if (dragging == FROM_START) {
				int d = (int) Math.max(0, (ev.getY() - initialY) / 2);
				header.setPull(d, d >= threshold);
			} else if (dragging == FROM_END) {
				int d = (int) Math.max(0, (initialY - ev.getY()) / 2);
				footer.setPull(d, d >= threshold);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int d = dragging == FROM_START ? (int) (ev.getY() - initialY) / 2
					: dragging == FROM_END ? (int) (initialY - ev.getY()) / 2 : 0;
			int which = dragging;
			dragging = NONE;
			if (which != NONE && d >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefreshing(which);
			} else {
				header.setPull(0, false);
				footer.setPull(0, false);
			}
			return true;
		}
		return false;
	}

	private void startDragIfPulled(MotionEvent ev) {
		float dy = ev.getY() - initialY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - initialX)) {
			return;
		}
		if (dy > 0 && isReadyForPullStart()) {
			dragging = FROM_START;
		} else if (dy < 0 && isReadyForPullEnd()) {
			dragging = FROM_END;
		}
	}

	private void startRefreshing(int which) {
		refreshing = which;
		if (which == FROM_START) {
			header.setRefreshing(threshold);
			if (listener != null) {
				listener.onPullDownToRefresh(this);
			}
		} else {
			footer.setRefreshing(threshold);
			if (listener != null) {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	/** 头部/底部的提示：进度圈 + 文字，高度随拉动距离变化 */
	private static class LoadingLayout extends LinearLayout {
		private final ProgressBar progress;
		private final TextView label;
		private final String pullText, releaseText;

		LoadingLayout(Context context, String pullText, String releaseText) {
			super(context);
			this.pullText = pullText;
			this.releaseText = releaseText;
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(GONE);
			addView(progress);
			label = new TextView(context);
			label.setTextColor(0xFF888888);
			label.setPadding(16, 0, 0, 0);
			addView(label);
		}

		void setPull(int height, boolean release) {
			progress.setVisibility(GONE);
			label.setText(release ? releaseText : pullText);
			setHeight(height);
		}

		void setRefreshing(int height) {
			progress.setVisibility(VISIBLE);
			label.setText("正在加载...");
			setHeight(height);
		}

		private void setHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null && lp.height != height) {
				lp.height = height;
				setLayoutParams(lp);
			}
		}
	}
}
