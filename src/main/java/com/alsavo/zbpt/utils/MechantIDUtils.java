/*
 * Stores and reads the merchant id under the key m_id through SharedPloginUtils, with "a" as the
 * marker for no id. isLogin opens LoginAty and calls failure when it finds the marker; otherwise
 * it passes the id to success.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.content.Intent;

import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;

public class MechantIDUtils {

	/**
	 * 获得id
	 * @param context
	 * @return
	 */
	public static String getMechantIDUtils(Context context){
		
		return SharedPloginUtils.getValue(context, "m_id", "a");
		
	}

	/**
	 * 设置id
	 * @param context
	 * @param mechantId
	 */
	public static void setMechantIDUtils(Context context,String mechantId){
		
		 SharedPloginUtils.putValue(context, "m_id", mechantId);
		
	}

	/**
	 * 判断是否有id
	 * @param context
	 * @param login
	 */
	public static void isLogin(Context context , MechantIDUtilsInterface login){
		
		String isLogin = SharedPloginUtils.getValue(context, "m_id",
				"a");
		// Because "a" is the absent marker, saving the id "a" also counts as logged out.
		if (isLogin.equals("a")) {
			Intent intent = new Intent(context, LoginAty.class);
			context.startActivity(intent);	
			login.failure();
		}else{
			login.success(isLogin);
		}
		
	}
}
