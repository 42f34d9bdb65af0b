/*
 * Builder-style dialog: the setters only record values, and show() builds the whole view tree from
 * them each time it is called. The layout is a white rounded panel holding an optional image,
 * title, message and custom view in a centred column. If either button text is set, a divider and
 * a row of equal-width buttons follow, with negative on the left. The window is made transparent
 * so only the panel shows, and it is sized to 85% of the screen width.
 */
package com.milatec.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 * 设置顺序不限，界面在 show() 时生成；点击按钮先执行其监听再关闭对话框；未设置的按钮不显示。
 */
public class AlertDialog {

	private Context					context;
	/**
	 * Created by builder(), or by show() when builder() was never called.
	 */
	private Dialog					dialog;
	private String					title, msg, positiveText, negativeText;
	private int						imageResId;
	private View					view;
	/**
	 * Controls back-key cancel and touch-outside cancel together.
	 */
	private boolean					cancelable	= true;
	private View.OnClickListener	positiveListener, negativeListener;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		dialog = new Dialog(context);
		// Must be requested before content is set, which show() does later.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return this;
	}

	public AlertDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public AlertDialog setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	/** 消息上方的图标 */
	public AlertDialog setImage(int drawableResId) {
		this.imageResId = drawableResId;
		return this;
	}

	/** 自定义内容，显示在消息下方 */
	public AlertDialog setView(View view) {
		this.view = view;
		return this;
	}

	public AlertDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public void show() {
		if (dialog == null) {
			builder();
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackgroundDrawable(bg);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(dp(16), dp(16), dp(16), dp(16));
		root.addView(content);
		if (imageResId != 0) {
			ImageView image = new ImageView(context);
			image.setImageResource(imageResId);
			content.addView(image);
		}
		// A title of only spaces is skipped, while a message of only spaces is still shown.
		if (!TextUtils.isEmpty(title) && title.trim().length() > 0) {
			content.addView(text(title, 18, Color.parseColor("#333333")));
		}
		if (!TextUtils.isEmpty(msg)) {
			content.addView(text(msg, 15, Color.parseColor("#666666")));
		}
		if (view != null) {
			// 同一个 view 可能多次传入，先从原来的父布局移除
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// The custom view fills the width and wraps its own height.
			content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The divider and button row exist only when at least one button text is non-null; an
		// empty string still counts and gives a blank button.
		if (negativeText != null || positiveText != null) {
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#DDDDDD"));
			// The divider is one pixel high, not scaled by dp.
			root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			LinearLayout buttons = new LinearLayout(context);
			root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
			if (negativeText != null) {
				// Width 0 with weight 1 makes the buttons split the row equally; a single button
				// takes the whole width.
				buttons.addView(button(negativeText, Color.parseColor("#888888"), negativeListener),
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			if (positiveText != null) {
				buttons.addView(button(positiveText, Color.parseColor("#FF8C1A"), positiveListener),
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		}

		dialog.setContentView(root);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background lets the panel's rounded corners show instead of the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Width is 85% of the screen: on a 1080 px screen the dialog is 918 px wide.
			window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	private TextView text(String s, int sp, int color) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dp(6), 0, dp(6));
		return tv;
	}

	private Button button(String s, int color, final View.OnClickListener listener) {
		Button btn = new Button(context);
		btn.setText(s);
		btn.setTextColor(color);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss; a null listener just closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return btn;
	}

	private int dp(float dp) {
		// Same rounding as Toolkit.dip2px: 8 dp at density 2 gives 16 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
