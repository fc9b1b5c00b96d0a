/*
 * Wraps an activity's content view in a frame that also holds two hidden vertical lists, left and
 * right, behind it. Opening a side shows that list, hides the other and animates the content to a
 * smaller scale, moved half the frame's width away from that side and optionally tilted; closing
 * animates it back and hides both lists. The touch handling turns horizontal swipes into open and
 * close, and while the menu is open it turns a tap on the moved content into close.
 * attachToActivity has to run before any open, close or touch, because all of them use the content
 * view it sets.
 */
package com.brirorex.freechips.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Side menu placed behind an activity's content. Opening a side shows that side's items and
 * moves the content aside, scaled; a tap on the moved content closes it again. A horizontal
 * swipe opens and closes the menu.
 */
public class SlideMenu extends FrameLayout {

    /** Called at each open and close. */
    public interface MenuListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Indexed by LEFT and RIGHT and added in the constructor before the content, so the content
     * becomes the last child and draws above both lists.
     */
    private final LinearLayout[] menuLists = new LinearLayout[2];
    private final int touchSlop;
    private View content;
    private MenuListener menuListener;
    private float scaleValue = 0.5f;
    private boolean use3D;
    /**
     * Holds only one side; the default, -1, leaves both sides swipeable.
     */
    private int swipeDirectionDisabled = -1;
    /** The open side, or -1 while closed. */
    private int openDirection = -1;
    private float downX, downY;

    public SlideMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        for (int direction = LEFT; direction <= RIGHT; direction++) {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setGravity(Gravity.CENTER_VERTICAL);
            list.setVisibility(GONE);
            addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == LEFT ? Gravity.START : Gravity.END));
            menuLists[direction] = list;
        }
    }

    /** Puts the menu into the window's decor view, with the activity's content in front of it. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the activity's content; it moves into this frame,
        // and the frame takes its place at index 0 of the decor.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /** The content's scale while the menu is open. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /** Tilts the content slightly while the menu is open. */
    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    /** A swipe no longer opens the menu of that side. */
    public void setSwipeDirectionDisable(int direction) {
        swipeDirectionDisabled = direction;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void addMenuItem(SlideMenuItem item, int direction) {
        menuLists[direction].addView(item);
    }

    public void openMenu(int direction) {
        menuLists[direction].setVisibility(VISIBLE);
        menuLists[1 - direction].setVisibility(GONE);
        openDirection = direction;
        // For example, on a frame 1000 pixels wide, opening LEFT moves the content 500 pixels
        // right and, with 3D on, turns it by -10 degrees; opening RIGHT gives -500 and +10.
        int side = direction == LEFT ? 1 : -1;
        content.animate().scaleX(scaleValue).scaleY(scaleValue)
                .translationX(side * getWidth() * 0.5f)
                .rotationY(use3D ? -side * 10 : 0);
        if (menuListener != null) {
            menuListener.onMenuOpened();
        }
    }

    public void closeMenu() {
        // Closing an already closed menu does nothing and doesn't call the listener.
        if (openDirection < 0) {
            return;
        }
        openDirection = -1;
        content.animate().scaleX(1).scaleY(1).translationX(0).rotationY(0);
        menuLists[LEFT].setVisibility(GONE);
        menuLists[RIGHT].setVisibility(GONE);
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Rect contentRect = new Rect();
                content.getHitRect(contentRect);
                // While open, the moved content takes no touches of its own: a tap closes the menu.
                return openDirection >= 0 && contentRect.contains((int) downX, (int) downY);
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Takes over the gesture once it has moved further sideways than the touch slop
                // and further sideways than up or down; vertical and small moves stay with the
                // children.
                return dx > touchSlop && dx > Math.abs(event.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Claims every event that isn't ACTION_UP, so the rest of the gesture keeps arriving
            // here.
            return true;
        }
        float dx = event.getX() - downX;
        // A release within the touch slop counts as a tap, which closes an open menu and does
        // nothing while the menu is closed.
        if (Math.abs(dx) <= touchSlop) {
            closeMenu();
        } else if (openDirection >= 0) {
            // A swipe towards the open side's edge puts the content back.
            if ((openDirection == LEFT) == (dx < 0)) {
                closeMenu();
            }
        } else {
            // A rightward swipe (dx > 0) opens LEFT and a leftward one opens RIGHT; a swipe
            // towards the disabled side does nothing, though openMenu can still open that side.
            int direction = dx > 0 ? LEFT : RIGHT;
            if (direction != swipeDirectionDisabled) {
                openMenu(direction);
            }
        }
        return true;
    }
}
