/*
 * Posts an order review made of two star ratings, comment text and up to five photos. Tapping a
 * photo slot stores its number in index and opens the image picker, and onActivityResult saves the
 * returned file in that slot and shows a preview. Publishing gathers the filled slots into
 * evaluate_pic and calls evaluate. onComplete toasts and finishes, while onError empties
 * evaluate_pic so that a retry does not add the same files twice. The product title is the value
 * the order details screen saved in shared preferences.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.PopupSelectImage;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.widget.StarBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发表评价
 */
public class ChenMyEvaluateAty extends BaseAty {
	@ViewInject(R.id.ratingBar1)
	private StarBarView ratingBar1;
	@ViewInject(R.id.ratingBar2)
	private StarBarView ratingBar2;
	
	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.iv_ee_one)
	private ImageView iv_ee_one;
	@ViewInject(R.id.iv_ee_two)
	private ImageView iv_ee_two;
	@ViewInject(R.id.iv_ee_three)
	private ImageView iv_ee_three;
	@ViewInject(R.id.iv_ee_four)
	private ImageView iv_ee_four;
	@ViewInject(R.id.iv_ee_five)
	private ImageView iv_ee_five;
	@ViewInject(R.id.tv_ee_title)//商品名称
	private TextView tv_ee_title;
	@ViewInject(R.id.et_evaluate_one)//评论内容
	private EditText et_evaluate_one;
	private ImageLoader imageLoader;
	
	private String mId;
	private String Morderid;
	private MReleaseChen MMReleaseChen;
	
	private float mRating1;
	private float mRating2;
	private String mEvaluate;
	
	/**
	 * Created in initialized, filled only at submit time and cleared in onError.
	 */
	private List<File> evaluate_pic;
	
	private File file_one;
	private File file_two;
	private File file_three;
	private File file_four;
	private File file_five;
	/**
	 * The last-tapped slot, 1 to 5, which onActivityResult uses to choose which file field and
	 * ImageView to set; it starts at 1.
	 */
	int index = 1;
	String title;
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_my_evaluate;
	}
	@Override
	@OnClick({R.id.tv_set_title,R.id.tv_ee_one,R.id.iv_ee_one,R.id.iv_ee_two,R.id.iv_ee_three,R.id.iv_ee_four,R.id.iv_ee_five})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_title://返回
			finish();
			break;
		case R.id.iv_ee_one://相片1
			index = 1;
			// All five slots use request code 2083; index is what tells them apart when the result
			// arrives.
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
			
		case R.id.iv_ee_two://相片2
			index = 2;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
			
		case R.id.iv_ee_three://相片3
			index = 3;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
			
		case R.id.iv_ee_four://相片4
			index = 4;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
			
		case R.id.iv_ee_five://相片5
			index = 5;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
			
		case R.id.tv_ee_one://发表评价
			mRating1 = ratingBar1.getStarRating();//评论商品
			mRating2 = ratingBar2.getStarRating();//机体机组
			mEvaluate = et_evaluate_one.getText().toString();//评论内容	
			
			if (mEvaluate.isEmpty()) {
				Toast.makeText(ChenMyEvaluateAty.this, "评价内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Filled slots are added in slot order with gaps skipped, e.g. photos in slots 2
				// and 5 give [file_two, file_five].
				if(file_one!=null){
					evaluate_pic.add(file_one);
				}
				if(file_two!=null){
					evaluate_pic.add(file_two);
				}
				if(file_three!=null){
					evaluate_pic.add(file_three);
				}
				if(file_four!=null){
					evaluate_pic.add(file_four);
				}
				if(file_five!=null){
					evaluate_pic.add(file_five);
				}
				// Both ratings go out as text, e.g. 3.0f becomes "3.0".
				MMReleaseChen.evaluate(mId, Morderid, mRating1+"", mRating2+"", mEvaluate, evaluate_pic, ChenMyEvaluateAty.this);
				showProgressDialog();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initialized() {
		imageLoader = new ImageLoader(ChenMyEvaluateAty.this, R.drawable.in_mine_head);
		tv_set_title.setText("发表评价");
		title = ChenSharedPs.getStringValue(ChenMyEvaluateAty.this, "goods_title_key", "");
		// Drops the six-character "null, " prefix that the details screen writes, e.g. "null, A,
		// B" becomes "A, B".
		tv_ee_title.setText(title.substring(6, title.length()));
		evaluate_pic = new ArrayList<File>();
		MMReleaseChen = new MReleaseChen();
		mId = MechantIDUtils.getMechantIDUtils(ChenMyEvaluateAty.this);
		Morderid = getIntent().getStringExtra("orderid_key");
	}
	@Override
	protected void requestData() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick leaves the slot's earlier file in place; picking again for a slot
		// replaces both its file and its preview.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2083:
				if (intent != null) {
					if (index == 1) {
						file_one = (File) intent.getSerializableExtra("file");
						imageLoader.disPlay(iv_ee_one, file_one.getAbsolutePath());
					} else if (index == 2) {
						file_two = (File) intent.getSerializableExtra("file");
						imageLoader.disPlay(iv_ee_two, file_two.getAbsolutePath());
					} else if (index == 3) {
						file_three = (File) intent.getSerializableExtra("file");
						imageLoader.disPlay(iv_ee_three, file_three.getAbsolutePath());
					} else if (index == 4) {
						file_four = (File) intent.getSerializableExtra("file");
						imageLoader.disPlay(iv_ee_four, file_four.getAbsolutePath());
					} else if (index == 5) {
						file_five = (File) intent.getSerializableExtra("file");
						imageLoader.disPlay(iv_ee_five, file_five.getAbsolutePath());
					}
				}
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The flag is not checked, so the screen closes after any reply.
		Toast.makeText(ChenMyEvaluateAty.this, map.get("message"), Toast.LENGTH_SHORT).show();
		finish();
	}
	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		super.onError(requestUrl, error);
		// Clearing the list lets the next submit rebuild it from the slot fields without the files
		// added on the failed attempt.
		evaluate_pic.clear();
	}
}
