package com.prireno.pickview.utils;

/**
 * @描述 城市数据
 */
public class CityObjects {
}
