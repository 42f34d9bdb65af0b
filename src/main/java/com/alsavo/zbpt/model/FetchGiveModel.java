/*
 * Singleton that reads the fetch-or-deliver state from an intent and declares a commit callback.
 */
package com.alsavo.zbpt.model;

import android.content.Intent;

/**
 * 取送页面
 */
public class FetchGiveModel {
	private FetchGiveModel(){}
	private static FetchGiveModel model;
	public static FetchGiveModel getInstance(){
		if(model==null){
			model=new FetchGiveModel();
		}
		return model;
	}
	
	/**
	 * 取送商品
	 * @param intent
	 * @return
	 */
	public int getState(Intent intent){
		// Throws a NullPointerException if the intent carries no extras. A missing qusongpd key
		// gives 0.
		return intent.getExtras().getInt("qusongpd");
	}
	
	
	public interface FetchInterfaceListener {
		public void commitOrder();
	}
}
