/*
 * Groups tab definitions: each FavoriteType and DinnerType constant holds a position index, a
 * label and a drawable for its tab background. WhoSeeMe holds only a title. In both enums, index 2
 * belongs to the constant using the right-hand background.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

import java.io.Serializable;

public class ContentType {
	/** 内容类型 : 收藏 */
	public enum FavoriteType implements Serializable {
		FAVORITE_TYPE_USER(0, "用户", R.drawable.tab_background_left), 
		FAVORITE_TYPE_DINNER(1, "饭局", R.drawable.tab_background_middle),
		FAVORITE_TYPE_RESTAURANT(2, "餐厅", R.drawable.tab_background_right);

		private FavoriteType(int index, String text, int backgroundRsId) {
			this.index = index;
			this.text = text;
			this.backgroundRsId = backgroundRsId;
		}

		public static final String TITLE = "我的收藏";

		public final int index;
		public final String text;
		public final int backgroundRsId;

		/**
		 * True only for the constant whose index is 2, the restaurant tab; it reads the stored
		 * index, not the ordinal.
		 */
		public boolean isLast() {
			return index == 2;
		}
	}

	public enum DinnerType implements Serializable {
		DINNER_TYPE_RELEASED(0, "发起", R.drawable.tab_background_left, R.string.ui_nothing_empty), 
		DINNER_TYPE_APPLIED(1, "报名", R.drawable.tab_background_middle, R.string.ui_nothing_empty),
		DINNER_TYPE_ACCEPTED(2, "参与", R.drawable.tab_background_right, R.string.ui_nothing_empty);

		public static final String TITLE = "我的饭局";

		/**
		 * Fallback returned by getByIndex.
		 */
		public static final DinnerType DEFAULT = DINNER_TYPE_RELEASED;

		private DinnerType(int index, String text, int backgroundRsId, int emptyMsgRsId) {
			this.index = index;
			this.text = text;
			this.backgroundRsId = backgroundRsId;
			this.emptyMsgRsId = emptyMsgRsId;
		}

		public int index;
		public final String text;
		public final int backgroundRsId;
		public final int emptyMsgRsId;

		public boolean isLast() {
			return index == 2;
		}
		/**
		 * Linear search on index; any index without a match, such as 5 or -1, gives DEFAULT, the
		 * released tab.
		 */
		public static DinnerType getByIndex(int index) {
			for (DinnerType item : values()) {
				if (item.index == index) {
					return item;
				}
			}
			return DEFAULT;
		}
	}

	public static class WhoSeeMe {
		public static final String TITLE = "谁看过我";
	}
}
