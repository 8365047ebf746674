/*
 * Shows a map with a marker on a school's location, found by geocoding the city and address passed
 * in the starting intent. initView builds the map and a GeoCoder with this activity as its
 * listener. initData posts the geocode request, and onGetGeoCodeResult then places the marker or
 * shows a toast. The MapView is driven through resume, pause and destroy along with the activity.
 */
package com.cylaza.mtalk.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.view.CommonToast;

/**
 * Title:     地图Activity    <BR>
 * Description:学校定位地图    <BR>
 *
 */
public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private String city;

    private String address;

    private MapView mMapView = null;
    private BaiduMap map;
    private GeoCoder geoCoder;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        address = intent.getStringExtra("address");
        // Both extras must be non-empty; otherwise no geocode is sent and the map stays at its
        // default view.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
            // The request is posted 100 ms later, so geoCoder is read only after the current setup
            // work on the main thread has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    geoCoder.geocode(new GeoCodeOption().city(city)
                            .address(address));
                }
            }, 100);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View leftView = findViewById(R.id.back_btn);
        ImageTools.setViewBackground(leftView, R.mipmap.left_arrow, this);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMapView = findViewById(R.id.bmapView);
        map = mMapView.getMap();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result, or any error code other than NO_ERROR, ends in the not-found toast and
        // leaves the map unchanged.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonToast.showToast(MapActivity.this, "抱歉，未能找到结果");
        } else {
            // Clearing first keeps at most one marker on the map if more than one answer arrives.
            map.clear();
            map.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
            // The camera centres on the same point where the marker was placed.
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView receives each lifecycle call right after the activity's own.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The geocoder and the map release what they hold, and no answer reaches this screen later.
        geoCoder.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

}
