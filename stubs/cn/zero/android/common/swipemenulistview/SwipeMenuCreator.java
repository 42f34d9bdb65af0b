// Stand-in for cn.zero.android.common SwipeMenuCreator: fills the menu of each row.
package cn.zero.android.common.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
