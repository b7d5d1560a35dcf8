/* Stand-in for the Baidu location/map SDK (no registry serves it), written from com.vellezo.util.GetLoctionInfo, its only caller. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
