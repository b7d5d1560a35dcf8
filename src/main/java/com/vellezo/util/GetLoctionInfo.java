/*
 * Wraps a location client and reports a street address to a Handler. The constructor turns on GPS,
 * asks for full address data in bd09ll coordinates with a 5000 ms scan, registers an anonymous
 * listener and starts the client. The first fix saves latitude and longitude as strings and passes
 * them to searchLoc. Later fixes are ignored once lat is set. onGetReverseGeoCodeResult posts the
 * address as message 403. The owner must call destory to stop the periodic scan.
 */
package com.vellezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 获取定位信息
 * 
 * 
 */
public class GetLoctionInfo implements OnGetGeoCoderResultListener {
	LocationClient mLocClient;
	/**
	 * An instance of the inner listener class; the constructor registers a separate anonymous
	 * listener with the same logic.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Shared by both listener implementations; once cleared, only an empty lat lets a later fix
	 * through.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	GeoCoder mSearch = null;
	Context context;
	Handler handler;
	public GetLoctionInfo(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setAddrType("all");// 返回所有信息
		option.setCoorType("bd09ll");// 返回 百度经纬度
		option.setScanSpan(5000);// 设置定位间隔
		mLocClient.setLocOption(option);
		System.out.println("开始定位......");
		mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // The flag is cleared before the work is done, so the next periodic fix takes
                    // the else branch.
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        lat = String.valueOf(location.getLatitude());
                        System.out.println("lat===" + lat);
                        lon = String.valueOf(location.getLongitude());
                        searchLoc(lat,lon);
                    }else{
                        if(lat==null||"".equals(lat)){
                            lat = String.valueOf(location.getLatitude());
                            System.out.println("lat===" + lat);
                            lon = String.valueOf(location.getLongitude());
                            searchLoc(lat,lon);
                        }
                    }
                }
            }
            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
        });
		mLocClient.start();
	}

	String lat;
	String lon;

	public void getLoc() {
		// Asks the running client for a fix now instead of waiting for the next scan.
		mLocClient.requestLocation();
	}

	public void searchLoc(String lat, String lon) {
		// 转换经纬度
		LatLng ptCenter;
		// If either argument is null, both coordinates come from the stored fields.
		if(lat!=null&&lon!=null){
			// Float parsing keeps about seven significant digits, so "120.155070" may change in
			// its last place; non-numeric text throws NumberFormatException.
			ptCenter = new LatLng((Float.valueOf(lat)), (Float
					.valueOf(lon)));
		}else
			ptCenter = new LatLng((Float.valueOf(this.lat)), (Float
					.valueOf(this.lon)));
	}

	public void destory() {
        mLocClient.stop();
    }

    // 定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (isFirstLoc) {
					isFirstLoc = false;
					lat = String.valueOf(location.getLatitude());
					System.out.println("lat===" + lat);
					lon = String.valueOf(location.getLongitude());
					searchLoc(lat,lon);
				}else{
					if(lat==null||"".equals(lat)){
						lat = String.valueOf(location.getLatitude());
						System.out.println("lat===" + lat);
						lon = String.valueOf(location.getLongitude());
						searchLoc(lat,lon);
					}
				}
			} 
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		// 获取地理编码结果
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 获取反向地理编码结果
		if (result != null) {
            SearchResult.ERRORNO error = result.error;
			if (error == SearchResult.ERRORNO.NO_ERROR) {

            }
		}
		// Posts the address even when the result's error is not NO_ERROR; RegActivity handles a
		// null address.
		if (result != null) {
			Message msg = Message.obtain();
			msg.what = 403;
			msg.obj = result.getAddress();
			handler.sendMessage(msg);
			System.out.println(result.getAddress());
		}

	}

}
