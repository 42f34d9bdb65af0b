/*
 * Shows a map for the fetch-and-deliver service, centres it on the device location and marks
 * nearby delivery people fetched from the server through Index.Address, whose reply arrives in
 * onComplete. The activity is its own LocationSource: enabling the location layer makes the map
 * call activate, which builds the location client, and each good fix in onLocationChanged moves
 * the camera, pins the centre marker and requests the delivery list again. Touching the map hides
 * the centre panel, and lifting the finger reverse-geocodes the first marker returned by
 * getMapScreenMarkers, so onRegeocodeSearched can fill in the address and city. The two service
 * buttons check login first and open FetchGiveAty, and the centre panel opens ShipAddressAty,
 * whose result re-centres the map.
 */
package com.alsavo.zbpt.activity.fetch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.config.Settings;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：代取代送
 */

public class FetchHomeAty extends BaseAty implements LocationSource, AMapLocationListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener {
    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;
    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;
    @ViewInject(R.id.tv_chengshi)
    TextView tv_chengshi;
    @ViewInject(R.id.mapView)
    MapView mapView;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.im_dingwei)
    ImageView im_dingwei;
    @ViewInject(R.id.cen_layout)
    RelativeLayout cen_layout;
    @ViewInject(R.id.tv_peisongrenshu)
    TextView tv_peisongrenshu;
    @ViewInject(R.id.fetchhome_bangqu)
    private TextView fetchhome_bangqu;
    @ViewInject(R.id.fetchhome_bangsong)
    private TextView fetchhome_bangsong;

    /**
     * Obtained once in onCreate and shared by every callback below, which all assume it is set.
     */
    AMap mAMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Placed by screen pixels rather than by coordinates, and added again after each fix and each
     * server reply.
     */
    private Marker marker;
    private GeocodeSearch geocoderSearch;
    /**
     * Replaced by the POI list of each reverse-geocode result.
     */
    private List<PoiItem> list = new ArrayList<>();

    private MyApplication app;
    private Index index;
    /**
     * Read in initialized and sent with every Address request.
     */
    private String m_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置中心布局边距
         */
        int space = Settings.displayHeight / 4;
        // Centres the panel horizontally with 20dp side margins and a top margin of a quarter of
        // the screen height, e.g. 480 px on a 1920 px tall display.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parms.setMargins(Toolkit.dip2px(this, 20), space, Toolkit.dip2px(this, 20), 0);
        cen_layout.setLayoutParams(parms);

        // MapView needs its lifecycle forwarded, starting here; onResume, onPause and onDestroy
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        mAMap.setOnMapTouchListener(this);
        // The built-in locate and zoom buttons are hidden, and im_dingwei serves as the locate
        // button instead.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // The source is set before the location layer is enabled, so enabling it calls back into
        // activate, which creates and starts the location client.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setMyLocationEnabled(true);

        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        im_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Restarts locating; onLocationChanged removes the dialog and stops the client
                // again after a good fix.
                mlocationClient.startLocation();
            }
        });
        cen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 点击进入选择页
                Bundle bundle=new Bundle();
                // Tells ShipAddressAty it was opened from here; its reply comes back to
                // onActivityResult under request code 1.
                bundle.putString("is","1");
                startActivityForResult(ShipAddressAty.class,bundle,1);
            }
        });
        fetchhome_bangsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a successful login check opens the next screen; failure does nothing here.
                MechantIDUtils.isLogin(FetchHomeAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String m_id) {
                        Bundle bundle = new Bundle();
                        // qusongpd is 1 for this button and 0 for fetchhome_bangqu below, and both
                        // open the same FetchGiveAty.
                        bundle.putInt("qusongpd", 1);
                        startActivity(FetchGiveAty.class, bundle);
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        });
        fetchhome_bangqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MechantIDUtils.isLogin(FetchHomeAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String m_id) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("qusongpd", 0);
                        startActivity(FetchGiveAty.class, bundle);
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_fetchhome;
    }

    @Override
    protected void initialized() {
        // Falls back to "a" when no id is stored.
        m_id = SharedPloginUtils.getValue(FetchHomeAty.this, "m_id", "a");
        app = (MyApplication) getApplication();
        index = new Index();
        showProgressDialog();
        // The first request uses the coordinates held by MyApplication, converted to strings; the
        // progress dialog shown above is paired with this request.
        index.Address(app.lat + "", app.lng + "", m_id, this);
        toobar_title.setText("代取代送");
        toobar_right.setVisibility(View.GONE);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String url, String json) {
        super.onComplete(url, json);
        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(json);
        // Only replies whose URL contains "Address" are handled, and only when flag is "success".
        if (url.contains("Address")) {
            if ("success".equals(stringStringMap.get("flag"))) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("data"));
                ArrayList<Map<String, String>> delivery = JSONUtils.parseKeyAndValueToMapList(map.get("delivery"));
                String count = map.get("count");
                Log.e("main", "跑男数量" + count);
                // The count string is shown as sent, e.g. "3" gives 附近有3位跑男为您服务.
                tv_peisongrenshu.setText("附近有" + count + "位跑男为您服务");
                // clear removes every marker, including the centre one, so the centre marker is
                // added again before the delivery markers.
                mAMap.clear();
                marker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dtz))
                        .draggable(true));
                // x is half the display width and y is half the height minus 128 px, e.g. (540,
                // 832) on a 1080x1920 display.
                marker.setPositionByPixels(Settings.displayWidth / 2, Settings.displayHeight / 2 - 128);
                // Each delivery entry must carry lat and lng strings that Double.parseDouble can
                // read.
                if (delivery != null && delivery.size() != 0) {
                    for (int i = 0; i < delivery.size(); i++) {
                        mAMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.paonan))
                                .draggable(false)
                                .position(new LatLng(Double.parseDouble(delivery.get(i).get("lat")), Double.parseDouble(delivery.get(i).get("lng")))));
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Removed before the error check, so a failed fix also ends the spinner.
        removeProgressDialog();
        // A failed fix leaves the map as it is; the client keeps locating.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // Stops after the first good fix, so later fixes do not pull the camera back while the
        // user pans; locating only restarts from im_dingwei.
        mlocationClient.stopLocation();
        // Added without clearing, and this marker stays until the next Address reply clears and
        // redraws the map.
        marker = mAMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dtz))
                .draggable(true));
        marker.setPositionByPixels(Settings.displayWidth / 2, Settings.displayHeight / 2 - 128);
        marker.showInfoWindow();
        // POI name and street are joined with no separator.
        tv_address.setText(aMapLocation.getPoiName() + aMapLocation.getStreet());
        String Province= aMapLocation.getProvince();
        String city = aMapLocation.getCity();
        // When the city is an empty string the province is shown instead.
        if(city.equals("")){
            tv_chengshi.setText(Province);
        }else{
            tv_chengshi.setText(city);
        }
        // Refreshes the delivery markers and count for the fixed position.
        index.Address(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "", m_id, this);
    }

    /**
     * The map calls this when the location layer is enabled; the client is built and started only
     * when none exists, and otherwise only the listener is updated.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls it, so a later activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Called after the map is destroyed, so the location client is also released when the
        // activity goes away.
        deactivate();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search service's success code; any other code leaves the address and city as
        // they are.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                list = result.getRegeocodeAddress().getPois();
                // The nearest POI, or the address itself when no POI comes back.
                tv_address.setText(list.size() != 0 ? list.get(0).getTitle() : result.getRegeocodeAddress().getFormatAddress());
                String Province= result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                if(city.equals("")){
                    tv_chengshi.setText(Province);
                }else{
                    tv_chengshi.setText(city);
                }

            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // The panel is hidden while a finger is down so it does not cover the map during a drag,
        // and shown again on release.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cen_layout.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                cen_layout.setVisibility(View.VISIBLE);
                // The first marker returned is taken as the point to look up, and nothing is
                // queried when no marker is on screen.
                List<Marker> markers = mAMap.getMapScreenMarkers();
                if (mAMap != null && markers.size() != 0) {
                    LatLonPoint latLonPoint = new LatLonPoint(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude);
                    // Searches within 200 metres of the point, using AMap coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                            GeocodeSearch.AMAP);
                    // The answer arrives later in onRegeocodeSearched.
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the address and camera unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1: // 选择地址之后回传地址字符串
                    String address=data.getStringExtra("address");
                    tv_address.setText(address);
                    // lat and lng come back as strings; moving the camera in code is not a touch,
                    // so onTouch starts no reverse geocode, and the picked address text stays.
                    double lng = Double.parseDouble(data.getStringExtra("lng"));
                    double lat = Double.parseDouble(data.getStringExtra("lat"));
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    break;
            }
        }
    }
}
