/*
 * Callback interface that receives a MyScrollView's new and previous scroll offsets.
 */
package com.cytevio.widget;

public  interface OnScrollViewListener {
	public void onScrollChanged(MyScrollView scrollView, int x, int y,  
            int oldx, int oldy);  
}
