/*
 * Public data holder for one city: cityId, cityName and cityDaiHao, set once in the constructor.
 */
package com.vellezo.fanfan.javabean;

public class City {
	public String cityId;
	public String cityName;
	public String cityDaiHao;
	

	public City(String cityId, String cityName, String cityDaiHao) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityDaiHao = cityDaiHao;
	}
}
