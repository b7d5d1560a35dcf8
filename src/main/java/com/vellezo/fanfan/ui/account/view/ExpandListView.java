/*
 * Turns a ListView into a list with a pull-down header and a pull-up footer, each of which
 * triggers a refresh callback. onScroll records which rows are visible. onTouchEvent uses those
 * indices to decide whether a gesture starts at the top or the bottom, then moves mIntHeadState or
 * mIntFootState through DONE, PULL_To_REFRESH and RELEASE_To_REFRESH while resizing that bar
 * through its padding. Releasing past the threshold sets REFRESHING and calls the
 * OnRefreshListener, and the owner ends the refresh with onRefreshHeadComplete or
 * onRefreshFootComplete. changeHeaderViewByState redraws both bars, and RefreshAnimThread animates
 * their padding by posting messages to mHandler.
 */
package com.vellezo.fanfan.ui.account.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellezo.fanfan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as its own scroll and item-click listener in init, so outside code receives
 * those events through OnRefreshListener; installing another scroll listener on this view would
 * leave the visible-row indices that onTouchEvent relies on stale.
 */
public class ExpandListView extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private LinearLayout mHeadView;
	private LinearLayout mFooterView;

	private ImageView mHeaderArrowImageView;
	private ImageView mFooterArrowImageView;
	private ProgressBar mHeadProgressBar;
	private ProgressBar mFooterProgressBar;

	private TextView mTxtHeadTip;
	private TextView mTxtFooterTip;
	private TextView mTxt_lastUpdatedTextView;

	/**
	 * Set by the latest onScroll call; the last index is first plus visible count, so it is one
	 * past the last visible row and equals the total exactly when the final row is on screen.
	 */
	private int mIntFirstItemIndex;
	private int mIntLastItemIndex;
	private int mIntvTotalItemIndex;

	/**
	 * Natural heights measured in init; each sets both the negative padding that hides its bar and
	 * the pull distance, after RATIO, needed to reach RELEASE_To_REFRESH.
	 */
	private int mIntHeadContentHeight;
	private int mIntFooterContentHeight;

	/**
	 * Finger travel is divided by this before it becomes padding, so with an 80 px header the
	 * finger must move 160 px to reach the release threshold.
	 */
	private static final int RATIO = 2;

	private RotateAnimation mAnimation;
	private RotateAnimation mReverseAnimation;

	private LayoutInflater mInflater;

	/**
	 * Each holds one of the state constants below; header and footer are tracked independently and
	 * both start at DONE.
	 */
	private int mIntHeadState;
	private int mIntFootState;

	private OnRefreshListener onRefreshListener;
	private RefreshAnimThread mRefreshAnimThread;

	// 是否记录head
	private boolean mBlHeadRecored;
	// 是否记录foot
	private boolean mBlFootRecored;
	// head是否回滚
	private boolean mBlHeadBack;
	// foot是否回滚
	private boolean mBlFootBack;
	// 是否刷新右header
	private boolean mBlRefreshHeadable;
	// 是否刷新右footer
	private boolean mBlRefreshFootable;
	// 顶部
	private boolean mBlHead;
	// 底部
	private boolean mBlFoot;

	/**
	 * Touch Y where the current pull began; 0 means not yet captured, and ACTION_MOVE captures it
	 * again whenever it finds 0.
	 */
	private int mIntHeadStartY;
	private int mIntFootStartY;
	/**
	 * Half the drag distance at the last release, or 180 from the programmatic refresh;
	 * RefreshAnimThread reads it as the end point of its loop.
	 */
	private int mIntMoveY;

	private Context mContext;

	/**
	 * RefreshAnimThread sends its mode in Message.arg2, and the handler compares arg2 with
	 * PULL_To_REFRESH, so mode 1 takes the expand branch only because this constant is 1.
	 */
	private static final int PULL_To_REFRESH = 1;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	/**
	 * Set only by toFreshHead; neither touch branch handles it, so pulls have no effect until
	 * onRefreshHeadComplete returns the header to DONE.
	 */
	private static final int NOWREFRESHING = 5;

	public ExpandListView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Each bar is measured before it has a parent so its height is known, then hidden with a
	 * negative top padding of that height, e.g. -60 for a 60 px bar, and added as a non-selectable
	 * row.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);

		mHeadView = (LinearLayout) mInflater.inflate(R.layout.head, null);
		mFooterView = (LinearLayout) mInflater.inflate(R.layout.foot, null);

		mHeaderArrowImageView = (ImageView) mHeadView
				.findViewById(R.id.head_arrowImageView);
		mFooterArrowImageView = (ImageView) mFooterView
				.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeadView
				.findViewById(R.id.head_progressBar);
		mFooterProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.head_progressBar);
		mTxtHeadTip = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mTxtFooterTip = (TextView) mFooterView
				.findViewById(R.id.foot_tipsTextView);
		mTxt_lastUpdatedTextView = (TextView) mHeadView
				.findViewById(R.id.head_lastUpdatedTextView);

		measureView(mHeadView);
		mIntHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -1 * mIntHeadContentHeight, 0, 0);
		mHeadView.invalidate();

		addHeaderView(mHeadView, null, false);

		measureView(mFooterView);
		mIntFooterContentHeight = mFooterView.getMeasuredHeight();
		mFooterView.setPadding(0, -1 * mIntFooterContentHeight, 0, 0);
		mFooterView.invalidate();

		addFooterView(mFooterView, null, false);

		setOnItemClickListener(this);
		setOnScrollListener(this);

		// The forward flip turns the arrow from 0 to -180 degrees about its centre in 250 ms;
		// fillAfter keeps the end angle, and the reverse animation undoes it in 200 ms.
		mAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);

		mReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);

		mIntHeadState = DONE;
		mIntFootState = DONE;

		mBlRefreshHeadable = false;
		mBlRefreshFootable = false;

	}

	/**
	 * Example: first 5, visible 10, total 15 gives a last index of 15, so the next touch is
	 * classified as at the bottom.
	 */
	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		mIntFirstItemIndex = firstVisiableItem;
		mIntLastItemIndex = firstVisiableItem + visibleItemCount;
		mIntvTotalItemIndex = totalItemCount;
		if (onRefreshListener != null) {
			onRefreshListener.onScrollListener(firstVisiableItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/**
	 * Each event first classifies the position: top wins whenever the first row is visible, even
	 * if the end also shows, so a short list only offers the header pull. The event then always
	 * reaches ListView's own handling, so normal scrolling continues.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mIntFirstItemIndex == 0) {
			mBlHead = true;
			mBlFoot = false;
		} else if (mIntLastItemIndex == mIntvTotalItemIndex) {
			mBlFoot = true;
			mBlHead = false;
		} else {

			mBlHead = false;
			mBlFoot = false;
		}

		if (mBlRefreshHeadable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// The start point is taken only at the top, but the recorded flag is set either
				// way, so a later move picks up its start point through the zero check.
				if (mBlHead) {
					mBlFoot = false;
					mIntHeadStartY = (int) event.getY();
				}

				if (!mBlHeadRecored) {
					mBlHeadRecored = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mBlHead) {
					mBlFoot = false;
					// Saves half the drag distance as the target for the expand animation that the
					// REFRESHING redraw starts.
					mIntMoveY = (int) ((event.getY() - mIntHeadStartY) / RATIO);
					// Releases during a refresh change nothing, so a running refresh is not
					// triggered twice.
					if (mIntHeadState != REFRESHING && mIntHeadState != LOADING) {

						if (mIntHeadState == DONE) {

						}
						// Letting go below the threshold cancels, and the DONE redraw collapses
						// the header.
						if (mIntHeadState == PULL_To_REFRESH) {
							mIntHeadState = DONE;
							changeHeaderViewByState();
						}

						// The header is redrawn as REFRESHING before onRefresh notifies the
						// listener.
						if (mIntHeadState == RELEASE_To_REFRESH) {
							mIntHeadState = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
						}
					}
				}

				// 重置
				mIntHeadStartY = 0;
				// Clearing the start point and flags makes the next gesture capture its own start.
				mBlHeadRecored = false;
				mBlHeadBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				// 第一次移动
				int tempY = (int) event.getY();
				// The state checks run in this order, so from DONE a downward move becomes
				// PULL_To_REFRESH within the same event. Example with an 80 px header and start
				// 300: at 380 the drag is 40 after RATIO, giving top padding -40; at 480 it is 90,
				// giving RELEASE with padding 10; back at 420 it is 60, so PULL again with the
				// reverse flip.
				if (mBlHead) {
					mBlFoot = false;
					if (!mBlHeadRecored && mIntFirstItemIndex == 0) {
						mBlHeadRecored = true;
						mIntHeadStartY = tempY;
					}

					else if (mIntHeadStartY == 0) {
						mBlHeadRecored = true;
						mIntHeadStartY = tempY;
					}

					if (mIntHeadState != REFRESHING && mBlHeadRecored
							&& mIntHeadState != LOADING) {

						// 保证推动的时候header.topPadding不能超出本身的高度
						// 可以松手去刷新了
						if (mIntHeadState == RELEASE_To_REFRESH) {
							// Pins the list to its first row so the drag resizes the header
							// instead of scrolling rows.
							setSelection(0);
							// 往上推了，推到了屏幕足够掩盖head的程度

							if (((tempY - mIntHeadStartY) / RATIO < mIntHeadContentHeight)
									&& (tempY - mIntHeadStartY) > 0) {
								mIntHeadState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
							// 一下子推到顶了
							else if (tempY - mIntHeadStartY <= 0) {
								mIntHeadState = DONE;
								changeHeaderViewByState();

							}

						}
						// 还没到显示松开刷新的时候
						if (mIntHeadState == PULL_To_REFRESH) {
							setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - mIntHeadStartY) / RATIO >= mIntHeadContentHeight) {

								mIntHeadState = RELEASE_To_REFRESH;
								// Marks the arrow as flipped, so dropping back to PULL_To_REFRESH
								// plays the reverse flip.
								mBlHeadBack = true;
								changeHeaderViewByState();

							}
							// 上推到顶了
							else if (tempY - mIntHeadStartY <= 0) {

								mIntHeadState = DONE;
								changeHeaderViewByState();
							}

						}

						// done状态下
						if (mIntHeadState == DONE) {

							if (tempY - mIntHeadStartY > 0) {
								mIntHeadState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}

						}

						// 更新headView的size
						if (mIntHeadState == PULL_To_REFRESH
								|| mIntHeadState == RELEASE_To_REFRESH) {
							mHeadView
									.setPadding(
											0,
											(tempY - mIntHeadStartY) / RATIO
													- mIntHeadContentHeight, 0,
											0);

						}

					}

				}
				break;
			}

		}

		if (mBlRefreshFootable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (mBlFoot) {
					mBlHead = false;
					mIntFootStartY = (int) event.getY();
				}

				if (!mBlFootRecored) {
					mBlFootRecored = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mBlFoot) {
					mBlHead = false;
					// For the footer the drag is measured upward, as start minus current, so
					// pulling toward the top of the screen is positive.
					mIntMoveY = (int) ((mIntFootStartY - event.getY()) / RATIO);

					if (mIntFooterContentHeight < 0) {
						mIntFooterContentHeight = mFooterView
								.getMeasuredHeight();
					}

					if (mIntFootState != REFRESHING && mIntFootState != LOADING) {
						if (mIntFootState == DONE) {

						}
						if (mIntFootState == PULL_To_REFRESH) {
							mIntFootState = DONE;
							// changeHeaderViewByState redraws header and footer together, so
							// footer transitions also go through it.
							changeHeaderViewByState();
						}

						if (mIntFootState == RELEASE_To_REFRESH) {
							mIntFootState = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
						}
					}
				}

				// 重置
				mIntFootStartY = 0;
				mBlFootRecored = false;
				mBlFootBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				// 第一次移动
				int tempY = (int) event.getY();
				// Mirrors the header logic with upward distance; the footer grows through bottom
				// padding instead of top padding.
				if (mBlFoot) {
					mBlHead = false;
					if (!mBlFootRecored) {
						mBlFootRecored = true;
						mIntFootStartY = tempY;
					}

					else if (mIntFootStartY == 0) {
						mBlFootRecored = true;
						mIntFootStartY = tempY;
					}

					if (mIntFootState != REFRESHING && mBlFootRecored
							&& mIntFootState != LOADING) {

						// 可以松手去刷新了
						if (mIntFootState == RELEASE_To_REFRESH) {
							// Keeps the list scrolled to the end while the footer is pulled.
							setSelection(mIntLastItemIndex);
							// 往上推了，推到了屏幕足够掩盖foot的程度

							if (((mIntFootStartY - tempY) / RATIO < mIntFooterContentHeight)
									&& (mIntFootStartY - tempY) > 0) {
								mIntFootState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
							// 一下子推到低了
							else if (mIntFootStartY - tempY <= 0) {
								mIntFootState = DONE;
								changeHeaderViewByState();

							}

						}
						// 还没到显示松开刷新的时候
						if (mIntFootState == PULL_To_REFRESH) {
							setSelection(mIntLastItemIndex);
							// 上推到可以进入RELEASE_TO_REFRESH的状态
							if ((mIntFootStartY - tempY) / RATIO >= mIntFooterContentHeight) {

								mIntFootState = RELEASE_To_REFRESH;
								mBlFootBack = true;
								changeHeaderViewByState();

							}
							// 上推到顶了
							else if (mIntFootStartY - tempY <= 0) {

								mIntFootState = DONE;
								changeHeaderViewByState();
							}

						}

						// done状态下
						if (mIntFootState == DONE) {

							if (mIntFootStartY - tempY > 0) {
								mIntFootState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}

						}

						// 更新footView的size
						if (mIntFootState == PULL_To_REFRESH) {
							// Example: a 60 px footer and an 80 px upward drag give a bottom
							// padding of -60 + 40 = -20.
							mFooterView
									.setPadding(
											0,
											0,
											0,
											-1
													* mIntFooterContentHeight
													+ ((mIntFootStartY - tempY) / RATIO));

						}

						// 更新footView的paddingBottom
						if (mIntFootState == RELEASE_To_REFRESH) {
							mFooterView
									.setPadding(
											0,
											0,
											0,
											((mIntFootStartY - tempY) / RATIO)
													- mIntFooterContentHeight);

						}

					}

				}
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Redraws the header from mIntHeadState and the footer from mIntFootState on every call,
	 * whichever side changed. REFRESHING, NOWREFRESHING and DONE at the active edge start a
	 * RefreshAnimThread, whose messages update whichever bar mBlHead and mBlFoot select when they
	 * arrive.
	 */
	public void changeHeaderViewByState() {
		switch (mIntHeadState) {

		case RELEASE_To_REFRESH:
			mHeaderArrowImageView.setVisibility(View.VISIBLE);

			mHeadProgressBar.setVisibility(View.GONE);
			mTxtHeadTip.setVisibility(View.VISIBLE);
			mTxt_lastUpdatedTextView.setVisibility(View.VISIBLE);

			mHeaderArrowImageView.clearAnimation();
			mHeaderArrowImageView.startAnimation(mAnimation);

			mTxtHeadTip.setText(mContext.getString(R.string.header_touch_torefresh));
			break;
		case PULL_To_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mTxtHeadTip.setVisibility(View.VISIBLE);
			mTxt_lastUpdatedTextView.setVisibility(View.VISIBLE);
			mHeaderArrowImageView.clearAnimation();
			mHeaderArrowImageView.setVisibility(View.VISIBLE);

			// mBlHeadBack is set only on entering RELEASE_To_REFRESH, so the reverse flip plays
			// only when a pull drops back below the threshold.
			if (mBlHeadBack) {
				mBlHeadBack = false;
				mHeaderArrowImageView.clearAnimation();
				mHeaderArrowImageView.startAnimation(mReverseAnimation);
				mTxtHeadTip.setText(mContext.getString(R.string.header_bottom_refresh));
			} else {

				mTxtHeadTip.setText(mContext.getString(R.string.header_bottom_refresh));
			}
			break;
		case REFRESHING:

			// A new mode 1 thread runs for each refresh and moves the header padding toward 0 from
			// the pull distance stored in mIntMoveY.
			if (mRefreshAnimThread != null) {
				mRefreshAnimThread = null;
			}

			mRefreshAnimThread = new RefreshAnimThread(1);
			mRefreshAnimThread.start();

			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeaderArrowImageView.clearAnimation();
			mHeaderArrowImageView.setVisibility(View.GONE);
			mTxtHeadTip.setText(mContext.getString(R.string.header_refreshing));
			mTxt_lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;
		case DONE:

			// At the top the header collapses through a mode 2 animation; elsewhere it is hidden
			// at once.
			if (mBlHead) {
				if (mRefreshAnimThread != null) {
					mRefreshAnimThread = null;
				}

				mRefreshAnimThread = new RefreshAnimThread(2);
				mRefreshAnimThread.start();
			} else {

				// The header is hidden using its own measured height.
				mHeadView.setPadding(0, -1 * mIntHeadContentHeight, 0, 0);
			}

			mHeadProgressBar.setVisibility(View.GONE);
			mHeaderArrowImageView.clearAnimation();
			// Restores the downward arrow, since REFRESHING hid it and earlier flips left it
			// rotated.
			mHeaderArrowImageView.setImageResource(R.drawable.arrow_down);
			mTxtHeadTip.setText(mContext.getString(R.string.header_bottom_refresh));
			mTxt_lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		// Shows the header immediately with zero padding and gives the expand animation a fixed
		// target of 180.
		case NOWREFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mIntMoveY = 180;
			if (mRefreshAnimThread != null) {
				mRefreshAnimThread = null;
			}

			mRefreshAnimThread = new RefreshAnimThread(1);
			mRefreshAnimThread.start();

			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeaderArrowImageView.clearAnimation();
			mHeaderArrowImageView.setVisibility(View.GONE);
			mTxtHeadTip.setText(mContext.getString(R.string.header_refreshing));
			mTxt_lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
		switch (mIntFootState) {

		// The footer swaps the header's two rotations: the reverse animation marks the release
		// threshold, and the forward one plays on the way back.
		case RELEASE_To_REFRESH:
			mFooterArrowImageView.setVisibility(View.VISIBLE);

			mFooterProgressBar.setVisibility(View.GONE);
			mTxtFooterTip.setVisibility(View.VISIBLE);

			mFooterArrowImageView.clearAnimation();
			mFooterArrowImageView.startAnimation(mReverseAnimation);

			mTxtFooterTip.setText(mContext
					.getString(R.string.footer_top_refresh));
			break;
		case PULL_To_REFRESH:
			mFooterProgressBar.setVisibility(View.GONE);
			mTxtFooterTip.setVisibility(View.VISIBLE);
			mFooterArrowImageView.clearAnimation();
			mFooterArrowImageView.setVisibility(View.VISIBLE);

			if (mBlFootBack) {
				mBlFootBack = false;
				mFooterArrowImageView.clearAnimation();
				mFooterArrowImageView.startAnimation(mAnimation);

				mTxtFooterTip.setText(mContext
						.getString(R.string.footer_top_refresh));
			} else {
				mTxtFooterTip.setText(mContext
						.getString(R.string.footer_top_refresh));
			}
			break;
		case REFRESHING:

			if (mRefreshAnimThread != null) {
				mRefreshAnimThread = null;
			}

			mRefreshAnimThread = new RefreshAnimThread(1);
			mRefreshAnimThread.start();

			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterArrowImageView.clearAnimation();
			mFooterArrowImageView.setVisibility(View.GONE);
			mTxtFooterTip.setText(mContext.getString(R.string.footer_refreshing));

			break;
		case DONE:

			if (mBlFoot) {

				if (mRefreshAnimThread != null) {
					mRefreshAnimThread = null;
				}

				mRefreshAnimThread = new RefreshAnimThread(2);
				mRefreshAnimThread.start();

			} else {

				mFooterView.setPadding(0, 0, 0, -1 * mIntFooterContentHeight);

			}

			mFooterProgressBar.setVisibility(View.GONE);
			mFooterArrowImageView.clearAnimation();
			mFooterArrowImageView.setImageResource(R.drawable.arrow_down);
			mTxtFooterTip
					.setText(mContext.getString(R.string.footer_top_refresh));
			break;
		}
	}

	/**
	 * Pulls do nothing until the matching flag is set here or through setRefreshHead and
	 * setRefreshFoot; toFreshHead needs a listener set first.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener,
			boolean head, boolean foot) {
		onRefreshListener = refreshListener;
		mBlRefreshHeadable = head;
		mBlRefreshFootable = foot;
	}

	/**
	 * Called by the owner when a header refresh finishes. It stores DONE, writes the current time
	 * into the label using a pattern built from localized year, month and day suffixes, then
	 * redraws so the header collapses.
	 */
	public void onRefreshHeadComplete() {
		mIntHeadState = DONE;

		SimpleDateFormat format = new SimpleDateFormat("yyyy" + mContext.getString(R.string.header_year) + "MM"
				+ mContext.getString(R.string.header_month) + "dd"
				+ mContext.getString(R.string.header_day) + "HH:mm");
		String date = format.format(new Date());

		mTxt_lastUpdatedTextView.setText(mContext.getString(R.string.header_last_update_tip)
				+ date);
		changeHeaderViewByState();
	}

	/**
	 * The header is redrawn from its unchanged state as well.
	 */
	public void onRefreshFootComplete() {
		mIntFootState = DONE;
		changeHeaderViewByState();
	}

	/**
	 * Calls onHeadRefresh when the last touch was classified at the top and onFootRefresh when it
	 * was at the bottom; with no listener nothing happens.
	 */
	public void onRefresh() {
		if (onRefreshListener != null) {
			if (mBlHead) {
				onRefreshListener.onHeadRefresh();
			}
			if (mBlFoot) {
				onRefreshListener.onFootRefresh();
			}
		}

	}

	/**
	 * Sizes a view that has no parent. Missing layout params default to match-parent width and
	 * wrap-content height, and a fixed positive height is measured exactly. Any other height is
	 * measured unspecified, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Sets only the header state and redraws nothing; changeHeaderViewByState must follow to show
	 * it.
	 */
	public void changeState(int state) {
		mIntHeadState = state;
	}

	/**
	 * Starts a header refresh from code. It marks the top, scrolls to the first row and shows
	 * NOWREFRESHING, then calls onHeadRefresh directly instead of going through onRefresh.
	 */
	public void toFreshHead() {
		mBlHead = true;
		setSelection(0);
		mIntHeadState = NOWREFRESHING;
		changeHeaderViewByState();
		onRefreshListener.onHeadRefresh();
	}

	/**
	 * This overload takes a BaseAdapter, so it is chosen only when the argument's static type is
	 * BaseAdapter or a subclass; other adapters reach ListView.setAdapter without the timestamp.
	 */
	public void setAdapter(android.widget.BaseAdapter adapter) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy" + mContext.getString(R.string.header_year) + "MM"
				+ mContext.getString(R.string.header_month) + "dd"
				+ mContext.getString(R.string.header_day) + "HH:mm");
		String date = format.format(new Date());

		mTxt_lastUpdatedTextView.setText(mContext.getString(R.string.header_last_update_tip)
				+ date);
		super.setAdapter(adapter);
	}

	public void setRefreshHead(boolean isRefrsh) {
		mBlRefreshHeadable = isRefrsh;
	}

	public void setRefreshFoot(boolean isRefrsh) {
		mBlRefreshFootable = isRefrsh;
	}

	/**
	 * The mode 1 loop advances by the header height divided by iRefreshAnimSpeed, plus one;
	 * iRefreshAnimFps is the sleep in milliseconds between messages.
	 */
	private int iRefreshAnimSpeed = 20;
	private int iRefreshAnimFps = 5;

	/**
	 * Created on the thread that builds the view, so handleMessage applies padding on that
	 * thread's looper rather than on the animation thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (mBlHead) {
				if (msg.arg2 == PULL_To_REFRESH) {
					// Example with an 80 px header and what 250: arg1 80 is below 170, giving top
					// padding -(80-250+80) = 90, and once arg1 reaches 170 the padding is 0.
					if (msg.arg1 >= (msg.what - mIntHeadContentHeight)) {
						msg.arg1 = (msg.what - mIntHeadContentHeight);
					}
					mHeadView.setPadding(0, -1
							* (mIntHeadContentHeight - msg.what + msg.arg1), 0,
							0);
				} else {
					// Example collapse with an 80 px header and what 50: arg1 0 gives -30, and
					// arg1 50 gives -80, fully hidden.
					if (msg.what > mIntHeadContentHeight)
						msg.what = mIntHeadContentHeight;
					mHeadView.setPadding(0, -1
							* (mIntHeadContentHeight - msg.what + msg.arg1), 0,
							0);
				}
			}

			if (mBlFoot) {
				if (msg.arg2 == PULL_To_REFRESH) {
					if (msg.arg1 >= (msg.what - mIntFooterContentHeight)) {
						msg.arg1 = (msg.what - mIntFooterContentHeight);
					}
					mFooterView.setPadding(0, 0, 0,
							-1 * (mIntFooterContentHeight - msg.what + msg.arg1));
				} else {
					if (msg.what > mIntFooterContentHeight)
						msg.what = mIntFooterContentHeight;
					mFooterView.setPadding(0, 0, 0,
							-1 * (mIntFooterContentHeight - msg.what + msg.arg1));
				}

			}

		};
	};

	// state 1 expands the header/footer, state 2 collapses it
	class RefreshAnimThread extends Thread {
		
		/**
		 * 1 expands and 2 collapses; the value is also sent as Message.arg2.
		 */
		int state;

		public RefreshAnimThread(int iState) {
			
			state = iState;
		}

		@Override
		public void run() {

			// mIntMoveY is read once, so later changes do not alter a running loop.
			int mY = mIntMoveY;

			switch (state) {
			case 1:
				// The loop starts at the header height, so a target no larger than that sends no
				// messages; the footer uses the same header-based bounds.
				for (int i = mIntHeadContentHeight; i <= mY; i++) {
					try {
						Thread.sleep(iRefreshAnimFps);
						Message message = new Message();
						message.arg1 = i;
						message.arg2 = state;
						message.what = mY;
						mHandler.sendMessage(message);
						// With the loop's own increment, each pass advances height/20 + 1, which
						// is 5 px per 5 ms sleep for an 80 px header.
						i = i + mIntHeadContentHeight / iRefreshAnimSpeed;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				for (int i = 0; i <= mY; i++) {
					try {
						Thread.sleep(iRefreshAnimFps);
						Message message = new Message();
						message.arg1 = i;
						message.arg2 = state;
						message.what = mY;
						mHandler.sendMessage(message);
						// With the loop increment, i rises by 2 per message.
						i++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.run();
		}

	}

	/**
	 * onItemClickListener receives the ListView position, which counts the header row while it is
	 * attached.
	 */
	public interface OnRefreshListener {
		public void onHeadRefresh();

		public void onFootRefresh();

		public void onScrollListener(int firVisibleItem, int vItemCount,
				int tItemCount);

		public void onItemClickListener(View view, int position);
	}

	/**
	 * Forwards a click only when both the clicked view and a listener exist.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null) {
			if (onRefreshListener != null) {
				onRefreshListener.onItemClickListener(view, position);
			}
		}
	}

	/**
	 * Detaches the pull header, so item-click positions no longer count it.
	 */
	public void removeHeadView() {
		removeHeaderView(mHeadView);
	}
}
