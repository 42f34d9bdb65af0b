/*
 * Posts a delivery review. The publish button reads the comment text and star score, rejects empty
 * text, and sends both with the "d_o_id" extra and the merchant id through deliveryEvaluate.
 * onComplete then shows the server's message and closes the screen.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.Map;

/**
 * 配送评价
 */
public class ChenMyEvaluate2Aty extends BaseAty {
	@ViewInject(R.id.ratingBar1)//（机体机组）
	private StarBarView ratingBar1;
	
	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.et_evaluate_one)//评论内容
	private EditText et_evaluate_one;
	
	private MReleaseChen mReleaseChen;
	
	private String mId;
	private String d_o_id;
	private String content;
	private String score;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_chen_my_evaluate;
	}
	@Override
	@OnClick({R.id.tv_set_title,R.id.tv_ed_one})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_title://返回
			finish();
			break;
			
		case R.id.tv_ed_one://发表评价
			content = et_evaluate_one.getText().toString();
			// The float star rating is sent as text, e.g. 4.5f becomes "4.5".
			score = ratingBar1.getStarRating()+"";
			// Only a zero-length comment is rejected; text made only of spaces is sent.
			if (content.isEmpty()) {
				Toast.makeText(ChenMyEvaluate2Aty.this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				mReleaseChen.deliveryEvaluate(mId, d_o_id, content, score, ChenMyEvaluate2Aty.this);
				showProgressDialog();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void initialized() {
		tv_set_title.setText("发表评价");
		mReleaseChen = new MReleaseChen();
		d_o_id = getIntent().getStringExtra("d_o_id");
		mId = MechantIDUtils.getMechantIDUtils(ChenMyEvaluate2Aty.this);
	}
	@Override
	protected void requestData() {
		
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The flag is not checked, so the toast and finish happen for any reply, successful or
		// not.
		Toast.makeText(ChenMyEvaluate2Aty.this, map.get("message"), Toast.LENGTH_SHORT).show();
		finish();
	}
}
