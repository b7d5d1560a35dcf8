/*
 * Mutable form state for publishing a dinner, prefilled with defaults: any dating partner, the
 * publisher pays, the earliest allowed time, and the city from the dinner list filter. The
 * instance passes whole between the two steps, so every non-static field type must itself be
 * serializable, or writing the object fails.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.io.Serializable;

/**
 * 发布饭局的表单: 第一步填主题、约会对象、时间、餐厅、付费方式, 第二步填接送、打车费、备注、语音 (AddEct).
 * 可序列化, 从第一步放进 Intent 交给第二步.
 */
public class ReleaseDinner implements Serializable {

	/**
	 * 最早可选时间距现在至少 1 小时
	 */
	private static final long SAFE_DURATION = 3600000L;
	/**
	 * 时间的步长 15 分钟, 与时间选择器的 QUARTER_OF_HOUR 一致
	 */
	private static final long TIME_STEP = 900000L;

	private String title;
	/**
	 * Defaults apply per instance at construction; a form created earlier keeps an older time that
	 * can fall before a later createSafeTime().
	 */
	private DatingType datingType = DatingType.ANY;
	private PayType payType = PayType.ME;
	/**
	 * 饭局时间 (毫秒)
	 */
	private long time = createSafeTime();
	/**
	 * 饭局所在城市, 默认为饭局列表筛选的城市, 选了餐厅后为餐厅所在城市
	 */
	private City city = Shared.DinnerOverviewFilter.getCity(Current.getId());
	/**
	 * 餐厅, null 表示未选
	 */
	private Restaurant restaurant;
	private Shuttle shuttle = Shuttle.NONE;
	/**
	 * 打车费, 0 为不包
	 */
	private int fare;
	/**
	 * 账户余额, 打车费不能超过它
	 */
	private double balance;
	private String remark = "";
	/**
	 * 录音文件路径, null 表示没有录音
	 */
	private String voice;
	/**
	 * 录音长度 (秒)
	 */
	private int voiceLength;

	public ReleaseDinner() {
	}

	/**
	 * 最早可选的饭局时间: 现在起 1 小时后, 向上取到整 15 分钟
	 */
	public static long createSafeTime() {
		// 3600000 ms is 60 minutes and 900000 ms is 15 minutes; e.g. calling this at 10:07 hands
		// 11:07 to safeCeil with the 15-minute step.
		return DateUtil.safeCeil(System.currentTimeMillis() + SAFE_DURATION, TIME_STEP);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DatingType getDatingType() {
		return datingType;
	}

	public void setDatingType(DatingType datingType) {
		this.datingType = datingType;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	/**
	 * 餐厅名, 未选餐厅时为空串
	 */
	public String getRestaurantName() {
		// A null restaurant gives "", so the name can be shown without a null check.
		return restaurant == null ? "" : restaurant.getName();
	}

	public Shuttle getShuttle() {
		return shuttle;
	}

	public void setShuttle(Shuttle shuttle) {
		this.shuttle = shuttle;
	}

	public int getFare() {
		return fare;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	/**
	 * 是否包打车费
	 */
	public boolean hasFare() {
		// Negative values also count as no fare, since only fare > 0 is tested.
		return fare > 0;
	}

	/**
	 * 打车费的文字, 不包时为空串
	 */
	public String getFareString() {
		// E.g. a fare of 20 gives "20", and 0 gives "".
		return hasFare() ? String.valueOf(fare) : "";
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	/**
	 * 是否有录音
	 */
	public boolean hasVoice() {
		// An empty path counts as no recording, the same as null.
		return !StringUtil.isEmpty(voice);
	}
}
