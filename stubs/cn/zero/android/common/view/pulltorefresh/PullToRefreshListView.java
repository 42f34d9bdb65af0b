// Stand-in for cn.zero.android.common PullToRefreshListView: pull-to-refresh around a ListView. The ListView has one
// non-selectable header row, so item click positions start at 1; a given empty view is shown in the list's place.
package cn.zero.android.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View emptyView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// 头部行占 position 0
		View head = new View(context);
		head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		lv.addHeaderView(head, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** 列表为空时显示 view（放到列表所在的位置，无论原来有没有父 View） */
	public final void setEmptyView(View view) {
		placeEmptyView(emptyView, view);
		emptyView = view;
		getRefreshableView().setEmptyView(view);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		ListAdapter a = lv.getAdapter();
		if (a == null || a.getCount() <= lv.getHeaderViewsCount() || lv.getChildCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		ListAdapter a = lv.getAdapter();
		if (a == null || a.getCount() <= lv.getHeaderViewsCount() || lv.getChildCount() == 0) {
			return false;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getLastVisiblePosition() >= a.getCount() - 1 && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
