/* Stand-in for the Alipay payment SDK (the app's R copy keeps its layouts alipay / alipay_title and the strings
   install_alipay / ui_pay_apliy; no registry serves it). Not the SDK's API: a plain class written for
   ui.pay.PayMentActivity, its only caller. The billing service behind it is not rebuilt, so a payment never succeeds:
   every answer is "unpaid", unless a test has called setPaidForTest(true). */
package com.alipay;

/**
 * 支付替身: 没有支付服务, 付款一律返回"未支付", 余额不会变化.
 * 只有测试自己调用 {@link #setPaidForTest(boolean)} 后, 才返回"已支付".
 */
public final class PayClient {

	/**
	 * 只给测试用: 为 true 时 pay 返回已支付
	 */
	private static volatile boolean paidForTest;

	private PayClient() {
	}

	/**
	 * 付款
	 *
	 * @param amount   金额(元)
	 * @return 付款结果, 没有支付服务时总是未支付
	 */
	public static Result pay(double amount) {
		if (paidForTest) {
			return new Result(true, "支付成功");
		}
		return new Result(false, "支付服务不可用，未付款");
	}

	/**
	 * 仅供测试: 设定之后的付款是否算已支付. 应用代码不得调用.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * 付款结果
	 */
	public static final class Result {
		private final boolean paid;
		private final String message;

		private Result(boolean paid, String message) {
			this.paid = paid;
			this.message = message;
		}

		/**
		 * 是否已支付
		 */
		public boolean isPaid() {
			return paid;
		}

		/**
		 * 给用户看的说明
		 */
		public String getMessage() {
			return message;
		}
	}
}
