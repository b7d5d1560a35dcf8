/* Stand-in for the Baidu location/map SDK (no registry serves it), written from com.vellezo.util.GetLoctionInfo, its only caller. */
package com.baidu.location;

/** Options the caller sets; the stand-in takes its fix from Android's location service whatever they say. */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
