package com.vellezo.fanfan.context.location;

/**
 * 高德地图常量定义
 */
public class MapConst {
    /**
     * 定位周期(单位:毫秒)
     */
    public static final long INTERVAL_TIME = 2000L;
    /**
     * 定位最大超时时间(单位:毫秒)
     */
    public static final long TIME_OUT = 30000L;
    /**
     * 地址描述
     */
    public static final String MAP_LOCATION_DESC = "desc";
    /**
     * 地址位置改变后,再次定位的距离范围(单位:米)
     */
    public static final float INTERVAL_DISTANCE = 10F;
    /**
     * MAP ZOOM 是地图比例尺大小
     */
    public static final float ZOOM = 16F;
    /**
     * MAP BEARING 是地图旋转角度
     */
    public static final float BEARING = 30F;
    /**
     * MAP TILT 是地图倾斜角度
     */
    public static final float TILT = 0F;
}
