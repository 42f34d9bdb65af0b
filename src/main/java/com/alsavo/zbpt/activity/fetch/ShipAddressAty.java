/*
 * A map screen where the user picks a place, types a house number and sends the coordinates and
 * address text back to the activity that started it. The AMap location client centres the map on
 * the device, pins a draggable marker and adds the own location to the nearby list. Lifting a
 * finger from the map reverse-geocodes that marker and refills the list with nearby POIs. Three
 * radio tabs switch the one list between those POIs and the history and collect entries that
 * requestData loads through onComplete, and a search screen can also set the place. The shared
 * fields point, pIs, p and is carry the chosen place, its source tab, the tapped row and the
 * visible tab across these callbacks up to the confirm button.
 */
package com.alsavo.zbpt.activity.fetch;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationSeekAty;
import com.alsavo.zbpt.adapters.dizhixuanzeAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class is at once the map's location source, the location listener, the map touch listener,
 * the geocode listener and the tab listener, so every callback runs on this one instance and works
 * on its fields.
 */
public class ShipAddressAty extends BaseAty implements LocationSource,
        AMapLocationListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.mapView)
    MapView mapView;
    /**
     * Read from shared preferences in requestData and sent with both server requests.
     */
    private String m_id;
    /**
     * Holds the last parsed reply; for chooseAddress it is replaced by the inner data object.
     */
    Map<String, String> map;
    AMap mAMap;

    @ViewInject(R.id.root_layout)
    LinearLayout rootLayout;

    @ViewInject(R.id.toobar_title)
    TextView toobar_title;
    @ViewInject(R.id.toobar_right)
    TextView toobar_right;

    @ViewInject(R.id.bottom_lin_layout)
    private LinearLayout bottom_lin_layout;
    @ViewInject(R.id.tv_loc_name)
    TextView tv_loc_name;

    @ViewInject(R.id.rg_group)
    private RadioGroup rg_group;

    @ViewInject(R.id.lv_dizhixuanze)
    ListView lv_dizhixuanze;
    /**
     * One adapter serves all three tabs; only its data is swapped by setData, setIsData or
     * setIsData2.
     */
    dizhixuanzeAdapter adapter;

    @ViewInject(R.id.tv_loc_address)
    TextView tv_loc_address;

    @ViewInject(R.id.tv_queding)
    TextView tv_queding;

    @ViewInject(R.id.im_dingwei)
    ImageView im_dingwei;

    @ViewInject(R.id.et_louhao)
    EditText et_louhao;

    private GeocodeSearch geocoderSearch;

    /**
     * The starting intent, later reused as the result intent in IsResult and onComplete, so the
     * caller's own extras go back together with the added ones.
     */
    private Intent i;

    private Marker marker;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Set in activate and cleared in deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;


    @ViewInject(R.id.rl_top)
    RelativeLayout rl_top;


    @Override
    protected int getLayoutResId() {
        return R.layout.aty_shipaddress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes to the front, so the title and the hidden right
        // button are set again every time.
        toobar_title.setText("地址选择");
        toobar_right.setVisibility(View.GONE);
    }

    @Override
    protected void initialized() {
        // The confirm handler reads the "is" extra of this intent, so callers are expected to
        // supply it.
        i = getIntent();
    }

    /**
     * Row index of the last tapped history or collect entry, read by IsResult; it stays 0 until a
     * row is tapped.
     */
    int p = 0;
    // the tab of the place now shown and returned: 1 nearby (point), 2 history or 3 collect (row p)
    int pIs = 1;
    /**
     * Both start empty and are replaced by the chooseAddress reply, so the history and collect
     * tabs show nothing until it arrives.
     */
    List<Map<String, String>> history = new ArrayList<Map<String, String>>();
    List<Map<String, String>> collect = new ArrayList<Map<String, String>>();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the activity lifecycle forwarded to it, starting here, before getMap is
        // used; onResume, onPause and onDestroy pass on the rest.
        mapView.onCreate(savedInstanceState);

        // The bottom panel is as wide as the screen and half as tall as that width, e.g. 1080 px
        // wide gives 1080 by 540, pinned to the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Settings.displayWidth, Settings.displayWidth / 2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_lin_layout.setLayoutParams(layoutParams);
        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        mAMap.setLocationSource(this);
        mAMap.setOnMapTouchListener(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // With this activity as location source, enabling my-location makes the map call activate,
        // which starts the location client.
        mAMap.setMyLocationEnabled(true);

        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        rg_group.setOnCheckedChangeListener(this);

        // The adapter starts on the nearby list, which is empty until the first fix or
        // reverse-geocode fills it.
        adapter = new dizhixuanzeAdapter(this, list);
        lv_dizhixuanze.setAdapter(adapter);

        im_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // Restarts the client that activate created; onLocationChanged stops it again
                // after a good fix and removes the dialog.
                mlocationClient.startLocation();
            }
        });

        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShipAddressAty.this, ChenAuthenticationSeekAty.class);
                // Opens the search screen with request code 1; its answer is handled in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        lv_dizhixuanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tab the tapped row came from, so IsResult knows whether to read
                // point or row p.
                pIs = is;
                if (is == 1) {
                    tv_loc_name.setText(list.get(position).getTitle());
                    tv_loc_address.setText(list.get(position).getSnippet());
                    point = list.get(position).getLatLonPoint();
                    // Centres the map on the tapped POI without changing the zoom.
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(list.get(position).getLatLonPoint().getLatitude(), list.get(position).getLatLonPoint().getLongitude())));
                }
                if (is == 2) {
                    p = position;
                    tv_loc_name.setText(history.get(position).get("hot_point"));
                    et_louhao.setText(history.get(position).get("house_number"));
                    tv_loc_address.setText(history.get(position).get("address"));
                    // History and collect rows keep lat and lng as strings; Double.valueOf parses
                    // them and throws NumberFormatException on non-numeric text.
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(history.get(position).get("lat")), Double.valueOf(history.get(position).get("lng")))));
                    point = new LatLonPoint(Double.valueOf(history.get(position).get("lat")), Double.valueOf(history.get(position).get("lng")));
                }
                if (is == 3) {
                    p = position;
                    tv_loc_name.setText(collect.get(position).get("hot_point"));
                    et_louhao.setText(collect.get(position).get("house_number"));
                    tv_loc_address.setText(collect.get(position).get("address"));
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(collect.get(position).get("lat")), Double.valueOf(collect.get(position).get("lng")))));
                    point = new LatLonPoint(Double.valueOf(collect.get(position).get("lat")), Double.valueOf(collect.get(position).get("lng")));
                }
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String houseNumber = et_louhao.getText().toString();
                // A house number is required before anything else; with an empty field only the
                // toast is shown.
                if (!houseNumber.equals("")) {
                    if (point == null) {
                        showToast("请先选择地址！");
                    } else if (i.getStringExtra("is").equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("lng", point.getLongitude() + "");
                        intent.putExtra("lat", point.getLatitude() + "");
                        intent.putExtra("address", tv_loc_name.getText() + "" + tv_loc_address.getText());
                        intent.putExtra("house_number",houseNumber);
                        intent.putExtra("is_collect","0");

                        setResult(RESULT_OK,intent);
                        finish();
                    }else if(i.getStringExtra("is").equals("2")){
                    // For "2" and "3" the outcome depends on the tab the shown place came from,
                    // which IsResult decides.
                    IsResult(houseNumber);
                    } else if (i.getStringExtra("is").equals("3")) {
                        IsResult(houseNumber);
                    }

                } else {
                    showToast("请填写楼号/门牌号！");
                }
            }
        });

    }

    /**
     * Here pIs is the tab of the place shown, not the caller's extra. For a nearby place the
     * address is posted to the history endpoint and the screen closes only when onComplete sees
     * success, taking c_a_id from the reply. For a history or collect entry the stored c_a_id and
     * is_collect of the tapped row p are returned at once.
     */
    public void IsResult(String houseNumber){
        if (pIs == 1) {
            i.putExtra("address", tv_loc_name.getText() + "" + tv_loc_address.getText());
            i.putExtra("house_number", houseNumber);
            i.putExtra("lng", point.getLongitude() + "");
            i.putExtra("lat", point.getLatitude() + "");
            // The request runs asynchronously; finishing waits for the historyAddress branch of
            // onComplete.
            RequestNetwork.historyAddress(m_id, tv_loc_address.getText().toString(), houseNumber, point.getLongitude() + "", point.getLatitude() + "", tv_loc_name.getText().toString(), ShipAddressAty.this);
            showProgressDialog();
        }
        if (pIs == 2) {
            i.putExtra("address", tv_loc_name.getText() + "" + tv_loc_address.getText());
            i.putExtra("house_number", houseNumber);
            // Coordinates are passed on as the stored strings of row p rather than taken from
            // point.
            i.putExtra("lng", history.get(p).get("lng"));
            i.putExtra("lat", history.get(p).get("lat"));
            i.putExtra("is_collect", history.get(p).get("is_collect"));
            i.putExtra("c_a_id", history.get(p).get("c_a_id"));
            setResult(RESULT_OK, i);
            finish();
        }
        if (pIs == 3) {
            i.putExtra("address", tv_loc_name.getText() + "" + tv_loc_address.getText());
            i.putExtra("house_number", houseNumber);
            i.putExtra("lng", collect.get(p).get("lng"));
            i.putExtra("lat", collect.get(p).get("lat"));
            i.putExtra("c_a_id", collect.get(p).get("c_a_id"));
            i.putExtra("is_collect", collect.get(p).get("is_collect"));
            setResult(RESULT_OK, i);
            finish();
        }


    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is built only on the first call; later calls only replace the listener.
        mListener = listener;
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
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped and destroyed, then set to null so that a later activate builds a
        // new one.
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
        // Stops location updates once the screen is gone.
        deactivate();
    }

    /**
     * POIs of the nearby tab, filled by reverse-geocoding and by the own-location entry.
     */
    private List<PoiItem> list = new ArrayList<PoiItem>();

    // the place now chosen: the own location, the first POI of a drag, a tapped row of any tab or a searched place
    private LatLonPoint point;

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            // Only the lifted finger acts, so one reverse-geocode query is sent per touch gesture.
            case MotionEvent.ACTION_UP:
                // The marker from onLocationChanged was pinned to a screen pixel, so after a drag
                // its position is the map point under that pixel.
                List<Marker> markers = mAMap.getMapScreenMarkers();
                if (mAMap != null && markers.size() != 0) {
                    LatLonPoint la = new LatLonPoint(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude);
                    // Searches POIs within 200 metres of the marker, in AMap coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(la, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                }

                break;
        }
    }

    @Override
    protected void requestData() {
        // Falls back to "a" when no m_id is stored.
        m_id = SharedPloginUtils.getValue(this, "m_id", "a");
        showProgressDialog();
        // The reply is handled in the chooseAddress branch of onComplete.
        RequestNetwork.chooseAddress(m_id, ShipAddressAty.this);
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("chooseAddress")) {
            if (map.get("flag").equals("success")) {
                // The data object carries two arrays, history and collect, each parsed into a list
                // of string maps.
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                history = JSONUtils.parseKeyAndValueToMapList(map.get("history"));
                collect = JSONUtils.parseKeyAndValueToMapList(map.get("collect"));
            }
        }
        if (requestUrl.contains("historyAddress")) {
            // On failure the server's message is shown and the screen stays.
            if (map.get("flag").equals("success")) {
                removeProgressDialog();
                i.putExtra("is_collect", "0");
                // The new entry's c_a_id is the data field of the reply, returned together with
                // is_collect "0".
                i.putExtra("c_a_id", map.get("data"));
                setResult(RESULT_OK, i);
                finish();
            } else {
                showToast(map.get("message"));
            }
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code of the AMap search services; any other code leaves the screen
        // unchanged.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // list is replaced wholesale here, so the own-location entry added in
                // onLocationChanged is lost after the first map drag. Without POIs the place
                // chosen before stays.
                list = result.getRegeocodeAddress().getPois();
                if (list.size() != 0) {
                    tv_loc_name.setText(list.get(0).getTitle());
                    tv_loc_address.setText(list.get(0).getSnippet());
                    point = list.get(0).getLatLonPoint();
                    pIs = 1;
                }
                // The adapter is refreshed only while the nearby tab is shown; otherwise the new
                // list appears when tab 1 is chosen again.
                if (is == 1) {
                    adapter.setData(list, 1);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    tv_loc_name.setText(data.getStringExtra("title"));
                    // The search screen returns title, region_name, text, lat and lon as string
                    // extras.
                    tv_loc_address.setText(data.getStringExtra("region_name") + data.getStringExtra("text"));
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(data.getStringExtra("lat")), Double.valueOf(data.getStringExtra("lon")))));
                    point = new LatLonPoint(Double.valueOf(data.getStringExtra("lat")), Double.valueOf(data.getStringExtra("lon")));
                    // A searched place counts as a new nearby place, so IsResult posts it to the
                    // server.
                    pIs = 1;
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The tab now visible: 1 nearby, 2 history, 3 collect; set in onCheckedChanged.
     */
    int is = 1;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                removeProgressDialog();
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                // Resets the zoom to 18 on each successful fix.
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                // Stops after the first good fix; the locate button starts it again.
                mlocationClient.stopLocation();
                // Each successful fix adds another marker.
                marker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dtz)).draggable(true));
                // Pinned at the horizontal centre and 128 px above the vertical centre, e.g. a
                // 1080 by 1920 screen gives pixel 540, 832.
                marker.setPositionByPixels(Settings.displayWidth / 2, Settings.displayHeight / 2 - 128);
                marker.showInfoWindow();
                tv_loc_name.setText(amapLocation.getPoiName());
                tv_loc_address.setText(amapLocation.getStreet() + "" + amapLocation.getStreetNum());
                LatLonPoint la = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                point = la;
                pIs = 1;
                // The id "0" marks this entry as the device's own location.
                PoiItem poi = new PoiItem("0", la, amapLocation.getPoiName(), amapLocation.getAddress() + "" + amapLocation.getStreet() + "" + amapLocation.getStreetNum());
                // the own location is appended once, marked by poi id "0"
                if (list.size() != 0) {
                    // Only the last entry is checked, so the own location is not added twice in a
                    // row.
                    if (!(list.get(list.size() - 1).getPoiId().equals("0")))
                        list.add(poi);
                } else {
                    list.add(poi);
                }

                if (is == 1) {
                    adapter.setData(list, 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab swaps the adapter's data and sets the adapter again so the list redraws; IDs
        // outside the three leave everything unchanged.
        switch (checkedId) {
            case R.id.r1:
                is = 1;
                adapter.setData(list, 1);
                lv_dizhixuanze.setAdapter(adapter);
                break;
            case R.id.r2:
                is = 2;
                adapter.setIsData(history, 2);
                lv_dizhixuanze.setAdapter(adapter);
                break;
            case R.id.r3:
                is = 3;
                adapter.setIsData2(collect, 3);
                lv_dizhixuanze.setAdapter(adapter);
                break;
        }

    }

}
