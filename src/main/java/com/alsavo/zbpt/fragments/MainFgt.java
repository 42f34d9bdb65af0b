/*
 * Builds the home screen: a location-based city lookup, then a home-page request whose response
 * fills a banner pager, a category grid, a merchant list and several link images. Location comes
 * from MyApplication in initialized(); onActivityCreated starts cityLibrary, whose handler in
 * onComplete picks a region and issues indexPage, whose handler fills the lists and calls addDian
 * to build the banner. The handler field drives banner auto-scroll and must be stopped in
 * onDestroy. Picking a new address returns through onActivityResult, which repeats either the full
 * chain or only the home-page request.
 */
package com.alsavo.zbpt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cytevio.widget.ListViewForScrollView;
import com.cytevio.widget.MyGridView;
import com.cytevio.widget.MyScrollView;
import com.cytevio.widget.OnScrollViewListener;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.FetchHomeAty;
import com.alsavo.zbpt.activity.home.MerchantAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.home.WebHtmlAty;
import com.alsavo.zbpt.activity.home.XuanReceiveAddressAty;
import com.alsavo.zbpt.adapters.MainGridViewAdapter;
import com.alsavo.zbpt.adapters.MainListViewAdapter;
import com.alsavo.zbpt.adapters.MainViewPagerAdapter;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.http.Address;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.MainFgtModel;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主Fragment
 */
public class MainFgt extends BaseFragment implements View.OnClickListener {



	@ViewInject(R.id.main_top_rl)
	private RelativeLayout main_top_rl;
	@ViewInject(R.id.main_peichang)
	private ImageView main_peichang;
	@ViewInject(R.id.main_xuangou)
	private ImageView main_xuangou;
	@ViewInject(R.id.main_dianfu)
	private ImageView main_dianfu;
	@ViewInject(R.id.main_rixuan)
	private ImageView main_rixuan;
	@ViewInject(R.id.main_dalou)
	private ImageView main_dalou;
	@ViewInject(R.id.main_xinkezhuanxiang)
	private ImageView main_xinkezhuanxiang;
	@ViewInject(R.id.main_ln_dian)
	private LinearLayout main_ln_dian;
	@ViewInject(R.id.main_vp)
	private ViewPager main_vp;;
	@ViewInject(R.id.main_gv)
	private MyGridView main_gv;
	@ViewInject(R.id.main_lv)
	private ListViewForScrollView main_lv;
	@ViewInject(R.id.swipRefresh)
	private SwipeRefreshLayout swipRefresh;

	private MainGridViewAdapter gv_adapter;
	private MainListViewAdapter lv_adapter;
	private Address address;
	private Index firstPage;
	private String lng;
	private String lat;
	private MyApplication myApplication;
	// 链接
	protected List<Map<String, String>> link;
	// 热搜
	protected List<Map<String, String>> hot_search;
	// 分类
	protected List<Map<String, String>> merchant_type;
	// 广告
	protected List<Map<String, String>> advert;
	// 商家
	protected List<Map<String, String>> merchant;
	private MainViewPagerAdapter vp_adapter;
	// 屏幕的宽
	private int screenWidth;

	/**
	 * Banner page views built by addDian, one per advert entry, handed to the pager adapter.
	 */
	private ArrayList<View> vp_arr;
	/**
	 * Indicator dots in the same order as the banner pages, so a page index maps directly to its
	 * dot.
	 */
	private ImageView[] dian_arr;

	/**
	 * Shared banner position, advanced only by the handler.
	 */
	int i = 0;
	/**
	 * Auto-scroll loop: each 0x0111 message advances the banner one page and posts the next
	 * message, so once started it keeps running until its messages are removed.
	 */
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0111:
				i++;
				// Wraps back to the first page; with three adverts the position cycles 1, 2, 0, 1
				// and so on.
				if (i >= advert.size()) {
					i = 0;
				}
				main_vp.setCurrentItem(i);

				// Re-posting here is what keeps the loop alive; the pause between pages is two
				// seconds.
				hand.sendEmptyMessageDelayed(0x0111, 2000);
				break;

			default:
				break;
			}
		}
	};
	private ImageLoader loader;
	private MainFgtModel model;
	// 主界面搜索
	@ViewInject(R.id.main_search)
	private ImageView main_search;
	// 主界面消息
	@ViewInject(R.id.main_message)
	private ImageView main_message;
	// 公告
	@ViewInject(R.id.main_title)
	private TextView main_title;
	private String mode1 = "";
	private String city;
	private String backaddress;
	private static final int XUANADDRESS = 100;

	@ViewInject(R.id.main_myscrollview)
	private MyScrollView main_myscrollview;

	// 导航栏中的新BG
	@ViewInject(R.id.toobar_bg)
	private View toobar_bg;

	@Override
	protected int getLayoutResId() {
		return R.layout.fgt_main;
	}

	@Override
	protected void initialized() {
		address = new Address();
		firstPage = new Index();
		myApplication = (MyApplication) getActivity().getApplication();

		Log.e("main", "定位信息" + myApplication.lng + myApplication.lat + myApplication.city + myApplication.aoiName);
		screenWidth = Toolkit.getScreenWidth(getActivity());
		merchant_type = new ArrayList<Map<String, String>>();
		merchant = new ArrayList<Map<String, String>>();

		gv_adapter = new MainGridViewAdapter(getActivity(), merchant_type);
		lv_adapter = new MainListViewAdapter(getActivity(), merchant);
		model = MainFgtModel.getInstance();
		loader = new ImageLoader(getActivity(), R.drawable.ic_default);

		// Concatenation with an empty string turns the application's coordinates into strings,
		// because the request methods take string parameters.
		lng = myApplication.lng + "";
		lat = myApplication.lat + "";
		backaddress = myApplication.aoiName;
		city = myApplication.city;

	}

	@Override
	protected void requestData() {
	}

	/**
	 * Rebuilds the banner from advert after each home-page response: page views with
	 * click-through, pager sizing, indicator dots, page-change and touch handling, then a restart
	 * of auto-scroll.
	 */
	private void addDian() {
		vp_arr = new ArrayList<View>();

		for (int j = 0; j < advert.size(); j++) {
			// Copied into a final local so each click listener keeps its own advert index.
			final int page = j;
			View view = View.inflate(getActivity(), R.layout.item_main_vp, null);
			ImageView img = (ImageView) view.findViewById(R.id.item_main_vp);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebHtmlAty.class);
					intent.putExtra("webUrl", advert.get(page).get("ad_url"));
					startActivity(intent);
				}
			});
			loader.disPlay(img, advert.get(j).get("ad_pic"));

			vp_arr.add(view);
		}
		vp_adapter = new MainViewPagerAdapter(vp_arr);
		main_vp.setAdapter(vp_adapter);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) main_vp.getLayoutParams();
		// Keeps a 1242:580 aspect ratio across screens; with screenWidth 1080 the height is
		// 1080*580/1242 = 504 after integer division.
		params1.height = screenWidth * 580 / 1242;
		params1.width = screenWidth;
		main_vp.setLayoutParams(params1);

		// Clears the dots from an earlier response so repeated refreshes do not keep adding dots.
		main_ln_dian.removeAllViews();
		// This loop variable shadows the field i, so building the dots does not move the
		// auto-scroll position.
		for (int i = 0; i < advert.size(); i++) {
			ImageView view = (ImageView) View.inflate(getActivity(), R.layout.item_main_vp_dian, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			view.setId(i);
			main_ln_dian.addView(view, params);
		}
		dian_arr = new ImageView[advert.size()];
		for (int i = 0; i < advert.size(); i++) {
			dian_arr[i] = (ImageView) main_ln_dian.getChildAt(i);
		}

		main_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Resets every dot to the unselected image and then marks only the dot matching
				// the new page.
				for (int i = 0; i < dian_arr.length; i++) {
					dian_arr[i].setBackgroundResource(R.drawable.icon_main_unxuanzhong);
					if (i == arg0) {
						dian_arr[arg0].setBackgroundResource(R.drawable.icon_main_vp_xuanzhong);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Disables pull-to-refresh while a finger is on the banner so a horizontal swipe is not
		// taken as a refresh; returning false lets the pager still handle the touch.
		main_vp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 当手指按下的时候
					swipRefresh.setEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
					// 当手指离开的时候
					swipRefresh.setEnabled(true);
					break;
				}
				return false;
			}
		});
		// Drops any pending tick before posting a new one, so a refresh does not start a second
		// loop that would double the scroll speed.
		hand.removeMessages(0x0111);
		// 启动轮询
		hand.sendEmptyMessageDelayed(0x0111, 1000);
	}

	@Override
	public void onStart() {

		super.onStart();
		toobar_bg.setVisibility(View.GONE);
		model.setUp(main_gv, main_lv, lv_adapter, gv_adapter);

		main_myscrollview.SetOnScrollViewListener(new OnScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView view, int x, int y, int oldx, int oldy) {

				// Pull-to-refresh is allowed only when the scroll view is at the very top;
				// otherwise an upward scroll inside it would start a refresh.
				if (view.getScrollY() == 0) {
					swipRefresh.setEnabled(true);
				} else {
					swipRefresh.setEnabled(false);
					;
				}
				// 当垂直滑动的距离大于某一个值的时候
				if (y >= 400) {
					// Past 400 pixels of scroll the top bar turns opaque white and the extra
					// background shows; below that the bar stays fully transparent.
					main_top_rl.setBackgroundColor(Color.rgb(255, 255, 255));
					toobar_bg.setVisibility(View.VISIBLE);
				} else {
					main_top_rl.setBackgroundColor(Color.argb(0, 255, 255, 255));
					toobar_bg.setVisibility(View.GONE);
				}
			}
		});

		// 分类和商家列表的点击事件
		model.setUp1(main_title, this, getActivity(), main_lv, main_gv, main_search, main_message,
				new MainFgtModel.GvInterface() {

					@Override
					public void itemClick(int position) {
						// Grid position 7 opens FetchHomeAty instead of a category; every other
						// position opens MerchantAty for that category.
						if (position != 7) {
							String m_t_id = merchant_type.get(position).get("m_t_id");
							Intent intent = new Intent(getActivity(), MerchantAty.class);
							// Passes the current region id under the key "region_name", and the
							// category name under "region_name1".
							intent.putExtra("region_name", region_id);
							intent.putExtra("region_name1", merchant_type.get(position).get("type_name"));
							intent.putExtra("m_t_id", m_t_id);
							intent.putExtra("isBack", "main");
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), FetchHomeAty.class);
							getActivity().startActivity(intent);
						}
					}

					@Override
					public void lvItemClick(int position) {
						Intent intent = new Intent(getActivity(), MerchantListAty.class);
						intent.putExtra("merchant_id", merchant.get(position).get("merchant_id"));
						intent.putExtra("isShop", "main");
						getActivity().startActivity(intent);
					}
				});

		// Shows the current address name on the top bar each time the fragment starts.
		model.setData(backaddress);

	}

	@Override
	public void onDestroy() {
		// 停止轮询
		hand.removeMessages(0x0111);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mode1 is "1" only after an address result that already carries a region, so the city
		// lookup runs on creation only otherwise.
		if (!mode1.equals("1")) {
			showProgressDialog();
			address.cityLibrary(city, MainFgt.this);
		}

		swipRefresh.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh repeats the whole chain from the city lookup.
				address.cityLibrary(city, MainFgt.this);

			}
		});

	}

	/**
	 * Static, so every instance shares the region id last set by a city lookup or an address
	 * result.
	 */
	public static String region_id;

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);

		// Stops the refresh spinner for any completed request, whichever response this is.
		swipRefresh.setRefreshing(false);
		ParseUtil.getState(requestUrl, "cityLibrary", jsonStr, new ParseUtilInterface() {

			@Override
			public void complete(Map<String, String> map) {

				List<Map<String, String>> regions = JSONUtils
						.parseKeyAndValueToMapList(map.get("data"));
				// Only the first region in the city lookup result is used.
				region_id = regions.get(0).get("region_id");

				// Second step of the chain; its response arrives back in this same method under
				// the indexPage name.
				firstPage.indexPage(null, lng, lat, region_id, MainFgt.this);

			}
		});
		ParseUtil.getState(requestUrl, "indexPage", jsonStr, new ParseUtilInterface() {
			@Override
			public void complete(Map<String, String> map) {
				Map<String, String> m = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				// Every list field is replaced with a new list; the adapters get the new lists
				// through setNotify, and the click callbacks read the fields when a click happens,
				// so both see the latest data.
				advert = JSONUtils.parseKeyAndValueToMapList(m.get("advert"));
				hot_search = JSONUtils.parseKeyAndValueToMapList(m.get("hot_search"));
				merchant_type = JSONUtils.parseKeyAndValueToMapList(m.get("merchant_type"));
				link = JSONUtils.parseKeyAndValueToMapList(m.get("link"));
				merchant = JSONUtils.parseKeyAndValueToMapList(m.get("merchant"));

				gv_adapter.setNotify(merchant_type);
				model.setImage(main_xuangou, main_dianfu, main_rixuan, main_dalou, main_xinkezhuanxiang, main_peichang,
						link, screenWidth);
				lv_adapter.setNotify(merchant);
				// Runs last, after advert has been set, because addDian builds the banner from it.
				addDian();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled address pick changes nothing and requests nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case XUANADDRESS:
				mode1 = data.getStringExtra("model");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				region_id = data.getStringExtra("address_id");
				backaddress = data.getStringExtra("backaddress");
				city = data.getStringExtra("city");
				break;

			default:
				break;
			}
			// Runs for any OK result, before choosing which request to send.
			model.setData(backaddress);
			// The returned address already has a region id, so the city lookup is skipped and the
			// home page is requested directly.
			if (mode1.equals("1")) {
				showProgressDialog();
				firstPage.indexPage(null, lng, lat, region_id, MainFgt.this);
			}

			// Without that mode the region must be looked up again from the returned city first.
			if (!mode1.equals("1")) {
				showProgressDialog();
				address.cityLibrary(city, MainFgt.this);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are handed to the model together with hot_search and the current region; its
		// callback opens the address picker, whose result comes back to onActivityResult under
		// XUANADDRESS.
		model.setListener(v, new MainFgtModel.MainModelListener() {

			@Override
			public void backAddress() {
				Intent intent = new Intent(getActivity(), XuanReceiveAddressAty.class);
				startActivityForResult(intent, XUANADDRESS);
			}
		}, hot_search, region_id);
	}
}
