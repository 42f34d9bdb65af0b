/*
 * Builds a search screen in which hot-search keywords, passed in as a JSON extra, are laid out as
 * wrapping rows of tappable tags, and search_lv lists the search history read from DBOption.
 * Submitting the search box, tapping a history entry or tapping a tag starts MerchantAty with that
 * keyword and region_id under request code 100. Before the submit button or a history entry starts
 * a search, non-blank search-box text is saved to history. The history is reloaded into arr on
 * every resume, and the clean button deletes all of it and reloads. A RESULT_OK reply for code 100
 * closes this screen and checks the main screen's shop tab.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.SearchListViewAdapter;
import com.alsavo.zbpt.model.SearchModel;
import com.alsavo.zbpt.utils.DBOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAty extends BaseAty implements View.OnClickListener {
	@ViewInject(R.id.toobar_back)
	private TextView toobar_back;
	@ViewInject(R.id.toobar_et)
	private EditText toobar_et;
	@ViewInject(R.id.title_sou)
	private TextView title_sou;//完成
	@ViewInject(R.id.search_lv)
	private ListView search_lv;
	@ViewInject(R.id.search_clean)
	private TextView search_clean;//清除记录
	@ViewInject(R.id.search_ln1)
	private LinearLayout search_ln1;
	private DBOption dbOption;
	private SearchListViewAdapter adapter;
	/**
	 * History keywords shown in search_lv. The list is replaced, not appended, on every reload
	 * from dbOption, and the item-click handler reads it by position.
	 */
	private List<String> arr;
	private SearchModel model;
	/**
	 * One map per hot-search entry. Only its "key" value is shown on a tag and sent as the
	 * keyword.
	 */
	private ArrayList<Map<String, String>> hot_search;
	private String data;
	private String region_id;
	private LinearLayout linear;//动态添加的LinearLayout
	private int linearNum;//每行能填充多少个
	private int num;//一共能填充多少个
	int index;
	private int screenWidth;//屏幕宽度
	@Override
	protected int getLayoutResId() {
		return R.layout.aty_search;
	}
	
	@Override
	protected void initialized() {
		screenWidth=Toolkit.getScreenWidth(this);
		model=SearchModel.getInstance();
		model.setUp(toobar_back, this, this);
		arr=new ArrayList<String>();
		adapter=new SearchListViewAdapter(this, arr);
		// The hot-search list arrives as a JSON string extra and is parsed into maps before
		// myAddView lays the tags out.
		data = getIntent().getStringExtra("hot_search");
		region_id = getIntent().getStringExtra("region_id");
		hot_search = JSONUtils.parseKeyAndValueToMapList(data);
		myAddView();
		
		dbOption = new DBOption(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		 title_sou.setOnClickListener(this);
		 //清除历史记录
		 search_clean.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Deletes every stored history row, then re-reads the now empty table so that arr
				// and the adapter stay in step.
				dbOption.deleteAll();
				arr=dbOption.seletAll();
				adapter.setNotify(arr);
			}
		});
		 
		
	}
	/**
	 * 思路：
	 * 第一步：首先获取热门搜索的数据
	 * 第二步：通过循环添加TextView 布局
	 * 第三步：记录每个TextView的宽度并求和，超过屏幕宽度设置新的就一行添加TextView.
	 */
	public ArrayList<Integer> measureWdth=new ArrayList<Integer>();
	boolean bool = false;//当前行的LinearLayout是否已创建
	int linearIndex = 0;//下一行在search_ln1中的位置
	/**
	 * Lays tags left to right, summing their measured widths in nowPix; once the sum reaches
	 * screenWidth minus 80, the current item is retried in a new row. Example with screenWidth 720
	 * (limit 640) and widths 300, 300 and 100: the third tag makes nowPix 700, so the row closes,
	 * i steps back, and the 100-wide tag opens row two with nowPix 100. The 20 pixels of side
	 * margins per tag are not counted in the sum.
	 */
	private void myAddView() {
		 int nowPix=0;
		for (int i = 0; i < hot_search.size(); i++) {
			// 开始的时候第一行第一个LinearLayout判断
			if (!bool) {
				linear=new LinearLayout(this);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				// 定义宽高
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				 // Rows are inserted at increasing indexes from 0, so they stack in order above
				 // any children search_ln1 already has.
				 search_ln1.addView(linear,linearIndex++,params);
				 bool=true;
			}
			// Marks that this item was deferred to the next row, so it must not be added to the
			// current one.
			boolean bol=false;
			final TextView hh=new TextView(this);
			// 添加热门搜索数据
			hh.setText(hot_search.get(i).get("key"));
			hh.setBackgroundResource(R.drawable.shape_search_tv);
			hh.setPadding(10, 5, 10, 5);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
	        hh.setLayoutParams(layoutParams);
			// 测量
			 hh.measure(0, 0);
			 //测量出来后求一下距离
			 nowPix+=hh.getMeasuredWidth();
			 // 一行已有内容时才换行，否则过长的单项会无限换行
			 if (nowPix>=screenWidth-80 && linear.getChildCount()>0) {
				nowPix=0;
				 bool=false;
				 bol=true;
				 // With bool false and i stepped back, the next pass creates a fresh row and
				 // handles the same entry again.
				 i--;
			}
			 if (!bol) {
				linear.addView(hh);
				
				// Each tag searches for its own text with the same extras as the submit button.
				hh.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent intent = new Intent(SearchAty.this, MerchantAty.class);
						
						intent.putExtra("keywords",hh.getText().toString());
						intent.putExtra("isBack", "search");
						intent.putExtra("region_name",region_id);
						intent.putExtra("m_t_id", "null");
						intent.putExtra("region_name1", "超市");
						startActivityForResult(intent, 100);
						
						
					}
				});
			}
			 
			
	}
}
	
	
	protected void onResume() {
		super.onResume();
		arr.clear();
		// Reloading on each resume makes keywords saved just before opening MerchantAty appear
		// when the user returns.
		arr=dbOption.seletAll();
		adapter.setNotify(arr);
	}
	protected void requestData() {
		model.setUp1(search_lv, adapter);
		search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchAty.this, MerchantAty.class);
				
				// Searches the tapped history keyword, while the text saved to history is the
				// search box's, and only when it is not blank.
				intent.putExtra("keywords",arr.get(position));
				intent.putExtra("isBack", "search");
				intent.putExtra("region_name",region_id);
				intent.putExtra("m_t_id", "null");
				intent.putExtra("region_name1", "超市");
				if(toobar_et.getText().toString().trim().length()!=0){
					dbOption.insertData(toobar_et.getText().toString());
				}
				
				
				startActivityForResult(intent, 100);
			
			}
		});
		
	}
	

	/**
	 * Every click goes to the model first; only the submit view starts a search here.
	 */
	public void onClick(View v) {
		super.onClick(v);
		model.setListener(v);
		if (title_sou == v) {
			Intent intent = new Intent(SearchAty.this, MerchantAty.class);
			
			intent.putExtra("keywords",toobar_et.getText().toString());
			intent.putExtra("isBack", "search");
			intent.putExtra("region_name",region_id);
			intent.putExtra("m_t_id", "null");
			intent.putExtra("region_name1", "超市");
			// Whitespace-only input is not stored, but the untrimmed text is what gets searched
			// and saved.
			if(toobar_et.getText().toString().trim().length()!=0){
				dbOption.insertData(toobar_et.getText().toString());
			}
			
			
			startActivityForResult(intent, 100);
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three search paths use request code 100, so a successful return from any of them
		// also closes this screen.
		if (resultCode==RESULT_OK&&requestCode==100) {
			finish();
			//在主页面的切换为‘我要买菜’
			MainAty.main_shop.setChecked(true);
		}
		
	}
	
}
