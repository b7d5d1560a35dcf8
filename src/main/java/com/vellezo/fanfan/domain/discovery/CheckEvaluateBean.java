/*
 * Mutable holder for one evaluation entry: a user id, name and image, two int scores PScore and
 * RScore, comment text, State and Why codes, a date kept as a string, an image array, a Fare and
 * an IsFabu int.
 */
package com.vellezo.fanfan.domain.discovery;

public class CheckEvaluateBean {
    /**
     * Fields start upper-case, so setter parameters such as userID don't shadow them and the bare
     * assignments in the setters reach the fields.
     */
    private int UserID;
    private String UserName;
    private String Img;
    private int PScore;
    private int RScore;
    private String Comments;
    private int State;
    private int Why;
    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    private String AddDate;
    /**
     * setImgs stores the caller's array reference and getImgs returns that same reference, so
     * changes made through either side show up in the bean.
     */
    private String[] Imgs;
    private int Fare;
    private int IsFabu;

	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public int getPScore() {
		return PScore;
	}
	public void setPScore(int pScore) {
		PScore = pScore;
	}
	public int getRScore() {
		return RScore;
	}
	public void setRScore(int rScore) {
		RScore = rScore;
	}
	public String getComments() {
		return Comments;
	}
	public void setComments(String comments) {
		Comments = comments;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getWhy() {
		return Why;
	}
	public void setWhy(int why) {
		Why = why;
	}
	public String getAddDate() {
		return AddDate;
	}
	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	public String[] getImgs() {
		return Imgs;
	}
	public void setImgs(String[] imgs) {
		Imgs = imgs;
	}
	public int getFare() {
		return Fare;
	}
	public void setFare(int fare) {
		Fare = fare;
	}
	public int getIsFabu() {
		return IsFabu;
	}
	public void setIsFabu(int isFabu) {
		IsFabu = isFabu;
	}
    
    

}
