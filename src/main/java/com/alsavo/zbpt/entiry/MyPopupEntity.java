/*
 * Pairs a name with a selected flag; only the flag can change after construction, through
 * setState.
 */
package com.alsavo.zbpt.entiry;

/** 分类名称及是否选中 */
public class MyPopupEntity {
	private String name;
	private boolean state;

	public MyPopupEntity(String name, boolean state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
