/*
 * Comment row of a dinner, either filled from JSON or built locally through its setters; identity
 * is the row Id.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 饭局评论 (MsgList); 字段名即服务器 JSON 的键名. 发表评论后应用也会在本地建一条 (Id 为 0).
 * 两条 Id 相同即相等 (列表去重靠 equals).
 */
public class Comment {
	/**
	 * 评论 id, 用作分页游标
	 */
	private int Id;
	/**
	 * 评论者
	 */
	private int UserID;
	private String UserName;
	private String Img;
	/**
	 * 内容
	 */
	private String Msg;
	/**
	 * 被回复者的昵称, 空串表示不是回复
	 */
	private String ToUserName;
	/**
	 * 评论时间, "yyyy-MM-dd HH:mm:ss"
	 */
	private String AddDate;

	public Comment() {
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

	/**
	 * The setters cover what a local comment needs; Id and UserID have none, so a local comment
	 * keeps 0 for both.
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getToUserName() {
		return ToUserName;
	}

	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	/**
	 * Every locally built comment keeps Id 0, so such comments equal each other and share hash 0,
	 * and a server row with Id 0 would match them too.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		return Id == ((Comment) object).Id;
	}

	@Override
	public int hashCode() {
		return Id;
	}
}
