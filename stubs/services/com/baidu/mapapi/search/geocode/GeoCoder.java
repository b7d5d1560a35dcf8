/* Stand-in for the Baidu location/map SDK (no registry serves it), written from com.vellezo.util.GetLoctionInfo, its only caller. */
package com.baidu.mapapi.search.geocode;

/** Only declared by the caller; no search is made. */
public class GeoCoder {
}
