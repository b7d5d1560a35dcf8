/* Stand-in for RongCloud's io.rong.imkit.RongIM (vendor chat SDK, not served by any registry), written from this project's callers. */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/**
 * 融云聊天的替身, 没有聊天服务器, 状态只在内存里.
 * <ul>
 * <li>connect: token 非空即连上, 同步回调 onSuccess; 没有服务器把 token 换成用户, 所以回调给出的用户 id 就是 token.
 * token 为空则回调 onError(TOKEN_INCORRECT). 两种情况都返回同一个实例, 之后 getInstance() 不再为 null.</li>
 * <li>startPrivateChat 不打开界面, 只记下最近一次发起的单聊(getLastPrivateChat).</li>
 * <li>未读数为 setTotalUnreadCount 设的值, 默认 0.</li>
 * </ul>
 */
public class RongIM {

	/**
	 * 会话界面里点击头像、消息的监听
	 */
	public interface ConversationBehaviorListener {

		boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType,
				RongIMClient.UserInfo userInfo);

		boolean onClickMessage(Context context, RongIMClient.Message message);
	}

	/**
	 * 一次发起的单聊
	 */
	public static class PrivateChat {

		private final String targetUserId;
		private final String title;

		PrivateChat(String targetUserId, String title) {
			this.targetUserId = targetUserId;
			this.title = title;
		}

		public String getTargetUserId() {
			return targetUserId;
		}

		public String getTitle() {
			return title;
		}
	}

	private static RongIM instance;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static PrivateChat lastPrivateChat;
	private static int totalUnreadCount;

	/** 连上的用户 id, 未连接时为 null */
	private String currentUserId;

	private RongIM() {
	}

	public static synchronized RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		if (instance == null) {
			instance = new RongIM();
		}
		if (token == null || token.length() == 0) {
			instance.currentUserId = null;
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
		} else {
			instance.currentUserId = token;
			callback.onSuccess(token);
		}
		return instance;
	}

	/**
	 * @return 实例; 从未 connect 过时为 null
	 */
	public static synchronized RongIM getInstance() {
		return instance;
	}

	/**
	 * The listener is stored but never called here, since no conversation screen is shown; RongIM
	 * calls it on taps in its conversation view.
	 */
	public static synchronized void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public int getTotalUnreadCount() {
		return totalUnreadCount;
	}

	/**
	 * 设定未读数(代替聊天服务器)
	 */
	public static synchronized void setTotalUnreadCount(int count) {
		totalUnreadCount = count;
	}

	public void disconnect() {
		currentUserId = null;
	}

	/**
	 * @param receivePush 断开后是否还收推送(此替身不区分)
	 */
	public void disconnect(boolean receivePush) {
		disconnect();
	}

	/**
	 * 发起单聊: 只记下对方和标题
	 */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		synchronized (RongIM.class) {
			lastPrivateChat = new PrivateChat(targetUserId, title);
		}
	}

	/**
	 * @return 连上的用户 id, 未连接时为 null
	 */
	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * @return 最近一次发起的单聊, 没有时为 null
	 */
	public static synchronized PrivateChat getLastPrivateChat() {
		return lastPrivateChat;
	}
}
