/*
 * Read-only row of a dinner list, identified by Id.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 饭局列表的一行 (EctList、MyEctList、EctInvitList); 字段名即服务器 JSON 的键名.
 * 两行 Id 相同即相等 (列表去重靠 equals).
 */
public class Dinner {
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
	 * 性别代码 (见 Gender), "3" 为女
	 */
	private String Sex;
	private int Level;
	private String Title;
	/**
	 * 付费方式 (见 PayType)
	 */
	private int Cost;
	/**
	 * 约会对象 (见 DatingType)
	 */
	private int Pobj;
	/**
	 * 饭局时间
	 */
	private String Date;
	/**
	 * 打车费, 0 为不包
	 */
	private int Fare;
	/**
	 * 接送, "0" 为不接送
	 */
	private String CarPickup;
	/**
	 * 报名人数
	 */
	private int Signs;
	/**
	 * 餐厅名, 空串为"听你的"
	 */
	private String PlaceName;
	/**
	 * 餐厅位置
	 */
	private double Lat;
	private double Lng;

	public Dinner() {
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

	public String getTitle() {
		return Title;
	}

	/**
	 * An int code here; other types turn it into text.
	 */
	public int getCost() {
		return Cost;
	}

	public int getPobj() {
		return Pobj;
	}

	public String getDate() {
		return Date;
	}

	public int getFare() {
		return Fare;
	}

	/**
	 * Returned as text here, while DinnerDetail holds the same item as an int.
	 */
	public String getCarPickup() {
		return CarPickup;
	}

	public int getSigns() {
		return Signs;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	/**
	 * The same Id means the same dinner whatever the other fields hold, so a refreshed row with a
	 * new Signs count equals the old one.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		return Id == ((Dinner) object).Id;
	}

	/**
	 * Returns Id itself, which matches equals.
	 */
	@Override
	public int hashCode() {
		return Id;
	}
}
