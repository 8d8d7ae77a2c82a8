/*
 * A two-child vertical container in which a downward drag reveals a top panel hidden above the
 * main content. The first child gets an exact height of topScreenHeight and is laid out entirely
 * above the container's top edge, while the second child fills the main area. Dragging down makes
 * scrollY negative, down to -topScreenHeight. On release, a Scroller animates to fully open
 * (-topScreenHeight) or closed (0), and computeScroll applies each frame. Touches reach
 * onTouchEvent only after onInterceptTouchEvent claims a mostly vertical drag while scrollEnable
 * is true. setupNestedScrollView and setupRecyclerView keep scrollEnable true only while the inner
 * list is at its top.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;

/**
 * 双屏结构
 */
public class GeminiView extends ViewGroup {

    /**
     * Pointer id captured on ACTION_DOWN in onInterceptTouchEvent; both touch handlers stop
     * processing a move when it is -1 or not found in the event.
     */
    public int mActivePointerId;
    public static final String TAG = GeminiView.class.getSimpleName();
    public final Scroller mScroller;
    /**
     * Release threshold in pixels. If the total vertical travel from the down point is 15 or less
     * on ACTION_UP, no settle animation starts and the open state is left as it was.
     */
    public static final int minScrollDistance = 15;
    /**
     * Settle animation duration in milliseconds, passed to Scroller.startScroll; read from
     * styleable index 0 with a default of 500.
     */
    public int scrollTime;

    /**
     * Optional receiver of per-move and settle callbacks; every call site checks it for null
     * first.
     */
    public onGeminiViewScrollChangeListener onGeminiViewScrollChangeListener;
    /**
     * Gates only the interception decision on ACTION_MOVE; onTouchEvent does not read it.
     */
    public boolean scrollEnable = true;
    /**
     * Exact height given to the first child and the largest magnitude scrollY reaches by dragging,
     * so fully open means scrollY == -topScreenHeight.
     */
    public int topScreenHeight;
    /**
     * Set only on ACTION_UP when a settle starts: true after a downward release, false after an
     * upward one. It reflects that decision, not the live scroll position.
     */
    public boolean openTopScreen;
    /**
     * Down-point coordinates; all direction and threshold checks measure total travel from here,
     * while mLastMotionY tracks the previous move for incremental scrolling.
     */
    public float mInitialMotionX;
    public float mInitialMotionY;
    public float mLastMotionX;
    public float mLastMotionY;

    public GeminiView(Context context) {
        this(context, null);
    }

    public GeminiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeminiView(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        // Allows separate pointers that land on different children to be dispatched to each of
        // them independently.
        setMotionEventSplittingEnabled(true);
        mScroller = new Scroller(context);

        initAttr(context, attrs);
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setTopScreenHeight(int topScreenHeight) {
        this.topScreenHeight = topScreenHeight;
    }

    /**
     * True while scrollY lies between fully open and closed, inclusive. With topScreenHeight 1000,
     * scrollY -400 gives true, while 10 or -1200 give false, so a move outside that range does not
     * scroll.
     */
    private boolean canScroll() {
        return Math.abs(getScrollY()) <= topScreenHeight && getScrollY() <= 0;
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are read by index, so the order of attributes in R.styleable.GeminiView
        // decides which value lands where: index 1 is the top-screen height in pixels (default
        // 1000) and index 0 is the duration (default 500).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GeminiView);

        //上屏高度
        topScreenHeight = array.getDimensionPixelOffset(1, 1000);
        //持续时间  毫秒
        scrollTime = array.getInteger(0, 500);
        // A TypedArray must be recycled once its values have been read.
        array.recycle();
    }

    /**
     * Returns MarginLayoutParams so the cast in onMeasure succeeds for children inflated from XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Both children start at the left padding. Child 0 has its bottom edge at the top padding, so
     * with padding 0 and height 1000 it spans -1000..0 and shows only when scrollY is negative.
     * Every other index is laid out from the top padding downward.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                int left = getPaddingLeft();
                if (i == 0) {
                    //第一个view，是在View的顶上
                    childAt.layout(left, top - childAt.getMeasuredHeight(),
                            getPaddingLeft() + childAt.getMeasuredWidth(), top);
                } else {
                    //第二个View放主屏
                    childAt.layout(left, top, getPaddingLeft() + childAt.getMeasuredWidth(),
                            top + childAt.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the container has a measured size even before the loop below overrides
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        // Exactly two children are required; any other count throws on every measure pass.
        if (childCount != 2) {
            throw new RuntimeException("GeminiView only contain two children.");
        }

        int width = 0;
        int height = 0;
        int layoutWidth;
        int layoutHeight;

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                if (childAt.getVisibility() != GONE) {
                    // Child 0 is forced to exactly topScreenHeight regardless of its own layout
                    // height; child 1 receives the container's own specs. measureChild accounts
                    // for padding but not margins.
                    if (i == 0) {
                        //保证第一个view，也就是上屏默认高度
                        measureChild(childAt, widthMeasureSpec, MeasureSpec.makeMeasureSpec(topScreenHeight, MeasureSpec.EXACTLY));
                    } else {
                        //主屏铺满
                        measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                    }
                    MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
                    // Width is the widest child plus its horizontal margins, for example 1080 + 0
                    // + 0 = 1080.
                    width = Math.max(width, childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
                    if (i == 0) {
                        // Because height starts at 0, the assignment followed by += yields a sum
                        // of the visible children. For example, 1000 + 1800 gives 2800 before
                        // padding; if child 0 is GONE, only child 1 counts.
                        height = childAt.getMeasuredHeight();
                    } else {
                        height += childAt.getMeasuredHeight();
                    }
                }
            }
        }

        layoutWidth = getPaddingLeft() + getPaddingRight() + width;
        layoutHeight = getPaddingBottom() + getPaddingTop() + height;
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    /**
     * Run by the framework while drawing. Each frame advances the Scroller, moves to its current Y
     * and requests another frame until computeScrollOffset returns false. The chain starts from
     * invalidate() after startScroll in onTouchEvent.
     */
    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }

        if (mScroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = mScroller.getCurrY();

            if (oldY != y) {
                scrollTo(0, y);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * ACTION_DOWN only records the start point and pointer, and never intercepts, so children get
     * the down. On ACTION_MOVE with scrolling enabled, total travel from the down point decides: a
     * horizontal-dominant move or a tie (including no movement) stays with children. A vertical
     * move is claimed when already open in either direction, or when closed and moving down. For
     * example, closed with dx 5, dy 40 intercepts, while dy -40 does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isScrollEnable()) {
                    final int activePointerId = mActivePointerId;
                    if (activePointerId == -1) {
                        // If we don't have a valid id, the touch down wasn't on
                        // content.
                        break;
                    }

                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    //  If we don't find the pointer, we have a problem in the touch events.
                    if (pointerIndex == -1) {
                        break;
                    }
                    final float x = ev.getX(pointerIndex);
                    final float dx = x - mInitialMotionX;
                    final float xDiff = Math.abs(dx);
                    final float y = ev.getY(pointerIndex);
                    final float yDiff = Math.abs(y - mInitialMotionY);
                    final float dy = y - mInitialMotionY;

                    if (xDiff >= yDiff) {
                        break;
                    }
                    if (isOpen()) {
                        return true;
                    } else {
                        if (!isOpen() && dy > 0) {
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }

        return false;
    }

    /**
     * Returns true for every event so this view keeps receiving the rest of the gesture once
     * intercepted.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        final int activePointerIndex;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == -1) {
                    return true;
                }
                activePointerIndex = event.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    return true;
                }
                float y = event.getY(activePointerIndex);
                // Incremental distance since the previous handled move, so each move scrolls only
                // by the new finger travel.
                float dy = y - mLastMotionY;

                // Downward moves are clamped at fully open. With topScreenHeight 1000, scrollY
                // -900 and dy 150: 900 + 150 > 1000, so dy becomes 100 and scrollY ends at -1000.
                if (canScroll()) {
                    //向下滑动
                    if (dy > 0 && Math.abs(getScrollY()) + dy > topScreenHeight) {
                        //最大滑动距离只:topScreenView的高度   Math.abs(getScrollY())=0
                        dy = topScreenHeight - Math.abs(getScrollY());
                    }

                    // Content moves opposite to dy, so a downward finger makes scrollY more
                    // negative. If an upward step would carry scrollY above 0, the step becomes
                    // -scrollY instead. For example, scrollY -50 and dy -80 gives -50 + 80 = 30 >
                    // 0, so it scrolls by 50 and lands exactly on 0.
                    int scrollBy = (int) -(dy < 0 && getScrollY() - dy > 0 ? getScrollY() : dy);
                    scrollBy(0, scrollBy);
                }

                // Reports total travel from the down point, but skips the callback when moving
                // toward the state already held (open and dragging down, or closed and dragging
                // up). That early return also leaves mLastMotionY unchanged, so the next move's dy
                // is measured from the older point. Closed with a 120 px downward drag calls
                // onScrolled(true, topScreenHeight, 120).
                if (onGeminiViewScrollChangeListener != null) {
                    int deltaY = (int) (y - mInitialMotionY);
                    boolean scrollDown = deltaY > 0;
                    if ((openTopScreen && scrollDown) || (!openTopScreen && !scrollDown)) {
                        return true;
                    }
                    onGeminiViewScrollChangeListener.onScrolled(scrollDown, topScreenHeight, deltaY);
                }
                mLastMotionY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    return true;
                }
                // Total travel of the release point from the down point; its sign picks the settle
                // direction.
                final float lastY = event.getY(pointerIndex) - mInitialMotionY;
                boolean scrollDown = lastY > 0;
                int duration = scrollTime;
                // When opening, the remaining distance is animated. With topScreenHeight 1000 and
                // scrollY -300, moveDistance is 700 and startScroll goes from -300 to -1000. When
                // closing, it animates by -scrollY to 0. scrollEnd fires as the animation starts,
                // not when it finishes.
                if (Math.abs(lastY) > minScrollDistance) {
                    if (scrollDown) {
                        //没滑到位
                        int moveDistance = topScreenHeight - Math.abs(getScrollY());
                        mScroller.startScroll(0, getScrollY(), 0, -moveDistance, duration);
                        openTopScreen = true;
                        scrollEnd(true, true);
                    } else {
                        //滑动到0
                        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), duration);
                        openTopScreen = false;
                        scrollEnd(false, false);
                    }
                    // Triggers a redraw, which starts the computeScroll frame loop.
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }

        return true;
    }

    /**
     * Forwards the settle result to the listener; both flags are true when opening and false when
     * closing.
     */
    private void scrollEnd(boolean isSecondScreen, boolean isScrollDown) {
        if (onGeminiViewScrollChangeListener != null) {
            onGeminiViewScrollChangeListener.onScrollEnd(isSecondScreen, isScrollDown);
        }
    }

    /**
     * Returns the last settle decision from ACTION_UP, which onInterceptTouchEvent uses to allow
     * upward drags while open.
     */
    public boolean isOpen() {
        return openTopScreen;
    }

    /**
     * Enables interception only while the inner scroll view is at scrollY 0.
     * setOnScrollChangeListener replaces any listener already set there, and scrollEnable changes
     * only when that view scrolls.
     */
    public void setupNestedScrollView(NestedScrollView nestedScrollView) {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setScrollEnable(scrollY == 0);
            }
        });
    }

    /**
     * Adds a scroll listener that enables interception only while the list's vertical offset is 0,
     * that is, scrolled to its top.
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                setScrollEnable(recyclerView.computeVerticalScrollOffset() == 0);
            }
        });
    }

    public void setOnGeminiViewScrollChangeListener(GeminiView.onGeminiViewScrollChangeListener onGeminiViewScrollChangeListener) {
        this.onGeminiViewScrollChangeListener = onGeminiViewScrollChangeListener;
    }

    /**
     * onScrollEnd is called when a settle animation starts. onScrolled receives the drag
     * direction, topScreenHeight as the limit, and the signed total travel from the down point.
     */
    public interface onGeminiViewScrollChangeListener {
        /**
         * @param isScrollDown   是否是向下滑动
         */
        void onScrollEnd(boolean isSecondScreen, boolean isScrollDown);

        void onScrolled(boolean toBottom, int topScrollLimit, int scrollOffset);
    }
}
