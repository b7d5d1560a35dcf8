/*
 * Turns a JSON text whose "ectlist" array holds one object per entry into EctBean objects, copying
 * each named field with typed getters.
 */
package com.vellezo.util;

import com.vellezo.fanfan.javabean.EctBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json文件
 */
public class JieXiJson {


	/**
	 * 解析首页加载的JSON
	 */
	public static List<EctBean> getEatInfoBean(String ectJsonInfo) {
		List<EctBean> ectInfoList=new ArrayList<EctBean>();
		// A missing key or wrong type stops the loop, but entries already added are kept, so a
		// partial or empty list is returned and never null.
		try {
			JSONObject entityObj = new JSONObject(ectJsonInfo);
			JSONArray ectList= entityObj.getJSONArray("ectlist");
			for(int i=0;i<ectList.length();i++){
				EctBean ect=new EctBean();
				// Each element is read as a string and parsed again as its own object.
				String json=ectList.getString(i);
				JSONObject dataobj = new JSONObject(json);
				ect.setRowId(dataobj.getInt("rowId"));
				ect.setID(dataobj.getInt("ID"));
				ect.setImageurl(dataobj.getString("img"));
				ect.setTitle(dataobj.getString("Title"));
				ect.setCost(dataobj.getBoolean("cost"));
				ect.setSex(dataobj.getBoolean("Sex"));
				ect.setUserName(dataobj.getString("UserName"));
				ect.setAge(dataobj.getInt("Age"));
				ect.setDate(dataobj.getString("date"));
				ect.setAreaName(dataobj.getString("areaName"));
				ect.setFare(dataobj.getInt("fare"));
				ect.setLeave(dataobj.getInt("Level"));
				ectInfoList.add(ect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("ectInfoList.size====" + ectInfoList.size());
		return ectInfoList;
	}

}
