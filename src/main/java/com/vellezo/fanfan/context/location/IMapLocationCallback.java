package com.vellezo.fanfan.context.location;

import com.amap.api.location.AMapLocation;

/**
 * 地图定位回调
 */
public interface IMapLocationCallback {
    /**
     * 定位成功回调
     *
     * @param location 定位结果
     */
    void onSuccess(AMapLocation location);

    /**
     * 定位失败回调
     *
     * @param error 异常
     */
    void onFailure(Exception error);
}
