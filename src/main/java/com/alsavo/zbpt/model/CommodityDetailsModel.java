/*
 * Singleton that runs the back, shop, share and settle views of the commodity details screen.
 * setUp stores the views and the context and resets the popup flag, and setListener matches each
 * click by view identity. Back finishes the activity. Shop finishes it at once for a merchant
 * user; for anyone else it first opens MerchantListAty for the merchant id. Share builds a
 * SharePopupWindow once per setUp and shows it. Settle calls commitOrder.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.widget.SharePopupWindow;

/**
 * 商品detail
 */
public class CommodityDetailsModel {
	private TextView commoditydetails_back;
	private TextView commoditydetails_dianpu;
	private TextView commoditydetails_fenxiang;
	private TextView merchantlist1_qujiesuan;
	private Context c;
	/**
	 * Records whether the share popup has been built for the current page; setUp clears it, so
	 * each page builds its own on its first share click.
	 */
	private boolean popupBuilt;
	private SharePopupWindow pw;

	/**
	 * The activity supplies this on each click. The QQ and WeChat popup buttons call the two share
	 * methods, and settle calls commitOrder.
	 */
	public interface CommitInterface {
		public void commitOrder();
		public void qqShare();
		public void weixinShare();
	}

	private CommodityDetailsModel() {
	}

	private static CommodityDetailsModel model;

	public static CommodityDetailsModel getInstance() {
		if (model == null) {
			model = new CommodityDetailsModel();
		}
		return model;
	}

	public void setUp(Context c, OnClickListener click,
			TextView commoditydetails_back, TextView commoditydetails_dianpu,
			TextView commoditydetails_fenxiang, TextView merchantlist1_qujiesuan) {
		this.c = c;
		popupBuilt = false;
		this.commoditydetails_back = commoditydetails_back;
		this.commoditydetails_dianpu = commoditydetails_dianpu;
		this.commoditydetails_fenxiang = commoditydetails_fenxiang;
		this.merchantlist1_qujiesuan = merchantlist1_qujiesuan;
		commoditydetails_back.setOnClickListener(click);
		commoditydetails_dianpu.setOnClickListener(click);
		commoditydetails_fenxiang.setOnClickListener(click);
		merchantlist1_qujiesuan.setOnClickListener(click);
	}

	/**
	 * isMerchant must be non-null when shop is clicked, because equals is called on it. The stored
	 * context must be a CommodityDetailsAty.
	 */
	public void setListener(final View view, Window window, String isMerchant, String merchant_id, final CommitInterface commit) {
		if (view == commoditydetails_back) {
			((CommodityDetailsAty) c).finish();
		} else if (view == commoditydetails_dianpu) {
			// 如果用户是商家，直接关闭当前页面
			if(isMerchant.equals("yes")){
				((CommodityDetailsAty) c).finish();
			}else{
				Intent intent=new Intent(c, MerchantListAty.class);
				intent.putExtra("merchant_id", merchant_id);
				intent.putExtra("isShop", "shop");
				// MerchantListAty is started before this screen finishes, so that screen is the
				// one left showing.
				c.startActivity(intent);
				((CommodityDetailsAty) c).finish();
			}
		} else if (view == commoditydetails_fenxiang) {
			// The popup is built on the page's first share click and reused afterwards.
			if (!popupBuilt) {
				View categoryView = View.inflate(c,
						R.layout.item_commoditydetailsmodel_pop, null);
				 TextView shape_cancel=(TextView) categoryView.findViewById(R.id.shape_cancel);
				 TextView shape_qq=(TextView) categoryView.findViewById(R.id.shape_qq);
				 TextView shape_weixin=(TextView) categoryView.findViewById(R.id.shape_weixin);
		        // These button listeners keep the view and the commit callback from the click that
		        // built the popup. Later calls pass new arguments, but those never reach the
		        // buttons until setUp clears the flag.
		        shape_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.show(view);
					}
				});
		        shape_qq.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						commit.qqShare();
						pw.show(view);
					}
				});
		        shape_weixin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						commit.weixinShare();
						pw.show(view);
					}
				});
				// pw is assigned after the listeners are created. They read the field only when
				// tapped, and by then it is set.
				pw = new SharePopupWindow(categoryView,window);
				popupBuilt = true;
			}
			pw.show(view);
		} else if (view == merchantlist1_qujiesuan) {
			commit.commitOrder();
		}
	}
}
