/*
 * Makes a 60-second countdown with 1-second ticks that disables the given TextView and shows the
 * seconds left, then enables it again at the end; the caller must call start().
 */
package com.alsavo.zbpt.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeUtil {
	/**
	 * 倒计时
	 * 
	 * @param register_sendyzm
	 * @return
	 * 
	 */
	public static CountDownTimer timeJiShi(final TextView register_sendyzm) {
		CountDownTimer timejishi = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division truncates; for example, 59500 ms shows 59s后重试.
				register_sendyzm.setText(millisUntilFinished / 1000 + "s后重试");
				register_sendyzm.setEnabled(false);

			}

			public void onFinish() {

				register_sendyzm.setEnabled(true);
				register_sendyzm.setText("发送验证码");

			}
		};
		return timejishi;
	};

}
