package com.baidu.mapapi.map;

/**
 * 替身：百度地图 SDK 覆盖物选项的基类（com.baidu.mapapi.map.OverlayOptions）。
 */
public abstract class OverlayOptions {
}
