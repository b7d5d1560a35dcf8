/*
 * Full dinner detail, read-only apart from the comment count and the collect flag, which can
 * change in place. As a Serializable it can travel whole in an Intent. Every field is a primitive
 * or a String, so no other type has to be serializable.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;

import java.io.Serializable;

/**
 * 饭局详情 (EctDetail); 字段名即服务器 JSON 的键名. 可序列化, 以便放进 Intent.
 */
public class DinnerDetail implements Serializable {
	/**
	 * 饭局 id
	 */
	private int Id;
	/**
	 * 发布者
	 */
	private int UserID;
	private String UserName;
	private String Img;
	private int Age;
	/**
	 * 性别代码 (见 Gender)
	 */
	private String Sex;
	private int Level;
	/**
	 * 发布者位置
	 */
	private double uLat;
	private double uLng;
	/**
	 * 发布者最近活动时间
	 */
	private String Utime;
	private String Title;
	/**
	 * 饭局时间
	 */
	private String Date;
	/**
	 * 付费方式 (见 DinnerDetailPayType)
	 */
	private int Cost;
	/**
	 * 约会对象 0 不限, 1 女士, 2 男士
	 */
	private int Pobj;
	/**
	 * 打车费, 0 为不包
	 */
	private int Fare;
	/**
	 * 接送, 0 为不接送
	 */
	private int CarPickup;
	/**
	 * 报名人数
	 */
	private int Signs;
	/**
	 * 浏览人数
	 */
	private int Rcount;
	/**
	 * 评论数
	 */
	private int Comments;
	/**
	 * 饭局状态 0 进行中, 1 已结束, 2 已关闭, 3 已过期
	 */
	private int State;
	/**
	 * 查看者身份 0 可报名, 1 已报名, 2 可评价, 3 已评价
	 */
	private int Identity;
	/**
	 * 餐厅 (business_id), 0 为没有指定餐厅
	 */
	private int PlaceId;
	private String PlaceName;
	private String PlaceImg;
	/**
	 * 餐厅位置
	 */
	private double Lat;
	private double Lng;
	/**
	 * 语音地址
	 */
	private String Voice;
	/**
	 * 语音长度 (秒)
	 */
	private int Tvoice;
	/**
	 * 联系电话, 报名被确认后才有
	 */
	private String Phone;
	private String Remark;
	/**
	 * 收藏状态, 1 为已收藏 (与 UserDetail、WaitForDinnerBean 的关注状态同名)
	 */
	private int Gstate;

	public DinnerDetail() {
	}

	public int getId() {
		return Id;
	}

	public int getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getImg() {
		return Img;
	}

	public int getAge() {
		return Age;
	}

	public String getSex() {
		return Sex;
	}

	public int getLevel() {
		return Level;
	}

	/**
	 * The getter names follow the fields uLat and uLng, hence the lowercase u.
	 */
	public double getuLat() {
		return uLat;
	}

	public double getuLng() {
		return uLng;
	}

	public String getUtime() {
		return Utime;
	}

	public String getTitle() {
		return Title;
	}

	public String getDate() {
		return Date;
	}

	public int getCost() {
		return Cost;
	}

	public int getPobj() {
		return Pobj;
	}

	public int getFare() {
		return Fare;
	}

	public int getCarPickup() {
		return CarPickup;
	}

	public int getSigns() {
		return Signs;
	}

	public int getRcount() {
		return Rcount;
	}

	public int getComments() {
		return Comments;
	}

	/**
	 * The only counter with a setter, so the displayed comment count can move without reloading
	 * the detail.
	 */
	public void setComments(int comments) {
		Comments = comments;
	}

	public int getState() {
		return State;
	}

	public int getIdentity() {
		return Identity;
	}

	public int getPlaceId() {
		return PlaceId;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public String getPlaceImg() {
		return PlaceImg;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getVoice() {
		return Voice;
	}

	public int getTvoice() {
		return Tvoice;
	}

	public String getPhone() {
		return Phone;
	}

	public String getRemark() {
		return Remark;
	}

	/**
	 * 是否已收藏
	 */
	public boolean isCollect() {
		// Only 1 counts as collected; any other value reads as not collected.
		return Gstate == 1;
	}

	/**
	 * 切换收藏状态 (收藏接口成功后调用)
	 */
	public void toggleCollect() {
		// 1 becomes 0 and every other value becomes 1; e.g. 2 turns into 1.
		Gstate = isCollect() ? 0 : 1;
	}

	/**
	 * 收藏按钮的图标
	 */
	public int getCollectImageResource() {
		// The icon follows isCollect(), so it flips right after toggleCollect().
		return isCollect() ? R.drawable.yishoucang : R.drawable.shoucang;
	}
}
