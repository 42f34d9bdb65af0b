// Stand-in for cn.zero.android.common ToastUtils: shows a short toast.
package cn.zero.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
