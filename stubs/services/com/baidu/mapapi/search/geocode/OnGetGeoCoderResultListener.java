/* Stand-in for the Baidu location/map SDK (no registry serves it), written from com.vellezo.util.GetLoctionInfo, its only caller. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
