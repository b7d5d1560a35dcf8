/* Stand-in for RongCloud's io.rong.imlib.RongIMClient (vendor chat SDK, not served by any registry), written from this project's callers. */
package io.rong.imlib;

/**
 * 融云客户端里这个项目用到的类型: 连接回调、会话类型、用户信息、消息.
 */
public class RongIMClient {

	/**
	 * 连接结果的回调
	 */
	public static abstract class ConnectCallback {

		/**
		 * 连接失败的原因
		 */
		public enum ErrorCode {
			/** token 为空或无效 */
			TOKEN_INCORRECT
		}

		/**
		 * @param userId 连上的用户 id
		 */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	/**
	 * 会话类型
	 */
	public enum ConversationType {
		/**
		 * Only PRIVATE exists here; RongIMClient also has other conversation types, such as GROUP.
		 */
		PRIVATE
	}

	/**
	 * 会话里的用户
	 */
	public static class UserInfo {

		private final String userId;

		public UserInfo(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}
	}

	/**
	 * 会话里的一条消息
	 */
	public static class Message {
	}
}
