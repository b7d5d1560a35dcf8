/*
 * A list view built on ExpandListView whose rows open a right-hand action area when swiped left
 * and close it on a later touch. onInterceptTouchEvent records where each gesture starts and which
 * row it hit, keeping the row of the gesture before in mPreItemView. onTouchEvent measures each
 * movement against that start point and decides whether to consume it, open the current row with
 * showRight, or close rows with hiddenRight. A single isShown flag is shared by all rows, and any
 * hiddenRight call on a row that has the swipe views clears it.
 */
package com.vellezo.fanfan.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellezo.fanfan.R;

public class SwipeListView_v3 extends ExpandListView {

    private static final String TAG = SwipeListView_v3.class.getSimpleName();
    /**
     * Touch point of the last ACTION_DOWN, set only in onInterceptTouchEvent; onTouchEvent
     * measures every later move against it.
     */
    private float mFirstX;
    private float mFirstY;
    private boolean mIsHorizontal;
    /**
     * Row touched by the gesture before the current one, which is the row that may still be open;
     * null when the last DOWN missed the data rows.
     */
    private View mPreItemView;
    /**
     * Row under the latest DOWN that landed on a data row; it keeps its old value when a DOWN
     * lands on the header or outside the rows.
     */
    private View mCurrentItemView;
    private int motionPosition;
    /**
     * True after showRight and false after hiddenRight finds the swipe views; one flag for the
     * whole list, not one per row.
     */
    private boolean isShown;

    public SwipeListView_v3(Context context) {
        super(context);
    }

    public SwipeListView_v3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView_v3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }



    /**
     * Runs before onTouchEvent for each event, so the gesture's start point and rows are captured
     * here; it never intercepts on its own and returns whatever ExpandListView decides.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float lastX = event.getX();
        float lastY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Cleared on every new gesture, so a plain tap, which has no MOVE to set it,
                // reaches the normal click path in onTouchEvent.
                mIsHorizontal = false;
                mFirstX = lastX;
                mFirstY = lastY;
                motionPosition = pointToPosition((int)mFirstX,(int)mFirstY);
                Log.e(TAG,"onInterceptTouchEvent----->ACTION_DOWN position="+motionPosition);
                // Position 0 is the refresh header that ExpandListView adds, so it is excluded as
                // well as INVALID_POSITION (-1); the first row is position 1.
                if (motionPosition>0) {
                    mPreItemView = mCurrentItemView;
                    // getChildAt takes an index among the visible children, so the adapter
                    // position is shifted by the first visible one; e.g. position 7 with first
                    // visible 5 gives child 2.
                    mCurrentItemView = getChildAt(motionPosition-getFirstVisiblePosition());
                }else{
                    mPreItemView = null;
                }
                break;
            }

            // There is no break here, so a MOVE also runs the UP and CANCEL steps below and closes
            // an open row.
            case MotionEvent.ACTION_MOVE: {
                float dx = lastX - mFirstX;
                float dy = lastY - mFirstY;
                Log.i(TAG, "onInterceptTouchEvent---->ACTION_MOVE");

            }

            case MotionEvent.ACTION_UP: {
                Log.i(TAG, "onInterceptTouchEvent---->ACTION_UP");
                if(isShown){
                    hiddenRight(mPreItemView);
                }
            }
            // UP falls through to here as well, but hiddenRight has usually cleared isShown by
            // then, so this mainly covers CANCEL, closing the previous row only when a different
            // row was touched.
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onInterceptTouchEvent----->ACTION_UP");
                if (isShown) {
                    if(mPreItemView != mCurrentItemView){
                        hiddenRight(mPreItemView);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    public boolean onTouchEvent(MotionEvent event) {
        float lastX = event.getX();
        float lastY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Log.i(TAG, "onTouchEvent---->ACTION_DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = lastX - mFirstX;
                float dy = lastY - mFirstY;
                Log.i(TAG, "dx=" + dx + "  dy=" + dy);
                // Movement of at most 5 px on both axes counts as no swipe: the previous row is
                // closed and the event is reported as not handled, without calling super.
                if (Math.abs(dx) <= 5 && Math.abs(dy) <= 5) {
                    hiddenRight(mPreItemView);
                    return false;
                }
                // From 30 px horizontally the event is consumed without super, so the list neither
                // scrolls nor treats the gesture as a click while the finger moves.
                if (Math.abs(dx) >= 30) {
                    hiddenRight(mPreItemView);
                    mIsHorizontal = isHorizontalDirectionScroll(dx, dy);
                    return true;
                }
                mIsHorizontal = isHorizontalDirectionScroll(dx, dy);

                if (mIsHorizontal) {
                    Log.i(TAG, "onTouchEvent ACTION_MOVE");

                    if (mIsHorizontal) {
                        if (isShown && mPreItemView != mCurrentItemView) {
                            Log.i(TAG,"2---> hiddenRight");
                            hiddenRight(mPreItemView);
                        }

                    } else {
                        if (isShown) {
                            Log.i(TAG,"3---> hiddenRight");
                            hiddenRight(mPreItemView);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent---->ACTION_UP");
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onTouchEvent---->ACTION_CANCEL" + "  isShown--" + isShown);
                if (isShown) {
                    Log.i(TAG,"4---> hiddenRight");
                    hiddenRight(mPreItemView);
                }

                // Only a gesture last judged horizontal can open a row, and the finger must end
                // more than 30 px left of where it went down: down at x=200 and up at x=150 gives
                // 50 and opens it, up at x=190 gives 10 and closes it. Returning true keeps super
                // from seeing a click.
                if (mIsHorizontal) {
                    if (mFirstX - lastX > 30) {
                        showRight(mCurrentItemView);
                    } else {
                        Log.i(TAG,"5---> hiddenRight");
                        hiddenRight(mCurrentItemView);
                    }
                    return true;
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示右侧菜单按钮
     */
    private void showRight(View view) {
        // isShown is set before the lookup, so a row without item_right_back still marks the list
        // as having an open row.
        if (view != null) {
            isShown = true;
            final RelativeLayout rl_back = (RelativeLayout) view
                    .findViewById(R.id.item_right_back);
            if (rl_back != null) {
                RelativeLayout rl_right = (RelativeLayout) view
                        .findViewById(R.id.item_right);
                TextView maxScore = (TextView) view.findViewById(R.id.tv_swipe_right);
                if(maxScore!=null) maxScore.setVisibility(View.GONE);
                rl_right.setVisibility(View.VISIBLE);
                // Shrinks item_right_back horizontally from full width to zero toward its left
                // edge over 250 ms.
                Animation scaleShowAnimation = new ScaleAnimation((float) 1.0, (float) 0.0,
                        (float) 1.0, (float) 1.0);
                scaleShowAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_back.setVisibility(View.GONE);
                    }
                });
                scaleShowAnimation.setDuration(250);
                rl_back.setAnimation(scaleShowAnimation);
                // The view must be visible for the attached animation to be drawn; the end
                // listener hides it once the shrink finishes.
                rl_back.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reverses showRight: item_right_back grows back from zero to full width, and when that ends
     * it and item_right are hidden and tv_swipe_right is shown again.
     */
    private void hiddenRight(View view) {
        if (view != null) {

            final RelativeLayout rl_back = (RelativeLayout) view
                    .findViewById(R.id.item_right_back);
            if (rl_back != null) {
                final RelativeLayout rl_right = (RelativeLayout) view
                        .findViewById(R.id.item_right);
                final TextView maxScore = (TextView)view.findViewById(R.id.tv_swipe_right);
                Animation scaleHideAnimation = new ScaleAnimation((float) 0.0, (float) 1.0,
                        (float) 1.0, (float) 1.0);
                scaleHideAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_back.setVisibility(View.GONE);
                        rl_right.setVisibility(View.GONE);
                        if (maxScore != null) {
                            maxScore.setVisibility(View.VISIBLE);
                        }
                    }
                });

                scaleHideAnimation.setDuration(250);
                // Only a row the list believes open gets the animation; otherwise item_right_back
                // is just hidden, and the end listener that resets item_right and tv_swipe_right
                // never runs.
                if (isShown) {
                    rl_back.setAnimation(scaleHideAnimation);
                    rl_back.setVisibility(View.VISIBLE);
                } else {
                    rl_back.setVisibility(View.GONE);
                }
                isShown = false;
                Log.i(TAG, "hiddenRight   isShown-->" + isShown);
            }
        }

    }

    /**
     * A direction counts only when its axis moves more than 30 px and more than twice the other;
     * anything else falls back to horizontal. E.g. dx=40, dy=10 gives true, dx=10, dy=40 gives
     * false, and dx=10, dy=20 matches neither and gives true.
     */
    private boolean isHorizontalDirectionScroll(float dx, float dy) {
        boolean mIsHorizontal = true;
        if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
            mIsHorizontal = true;
            System.out.println("mIsHorizontal---->" + mIsHorizontal);
        } else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
            mIsHorizontal = false;
            System.out.println("mIsHorizontal---->" + mIsHorizontal);
        }
        return mIsHorizontal;
    }

}
