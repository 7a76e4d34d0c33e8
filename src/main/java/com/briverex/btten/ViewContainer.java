/*
 * FrameLayout that holds one full-size child per page index, created on demand and then reused.
 * showView either takes a cached view or asks the ViewFactory for a new one and adds it.
 * switchView then hides the old page and shows the new one, calling onHide and onShow on the
 * PageView stored in each view's tag.
 */
package com.briverex.btten;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ViewContainer extends FrameLayout {

    private View pendingView = null;
    private View currentView = null;
    private PageView currentPage = null;

    // 已经加载过的页面
    private Map<Integer, View> views = null;
    private int currentIndex;
    ViewFactory viewFactory;
    /**
     * Each page fills the container.
     */
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

    public ViewContainer(Context context) {
        super(context);
        init();
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        views = new HashMap<Integer, View>();
        currentIndex = -1;
    }
    private void switchView() {
        // Skipped on the first switch, when no page has been shown yet.
        if (currentView != null) {
	    	currentPage = (PageView) currentView.getTag();
            currentView.setVisibility(View.GONE);
            currentPage.onHide();
        }
        currentPage = (PageView) pendingView.getTag();
        pendingView.setVisibility(View.VISIBLE);
        currentPage.onShow();
        // 置换当前页为将要显示页
        currentView = pendingView;
    }

    /**
     * 显示指定index的view
     * 未加载过的view使用viewFactory创建
     */
    public void showView(int index) {
        if (index == currentIndex) {// 当前页为要显示页
            return;
        }
        if (views.containsKey(index)) {// 如果这个层已经被加载过
            pendingView = views.get(index);
            switchView();
            return;
        }
        // 还未创建这个层，就动态创建进来
        pendingView = viewFactory.createView(index);
        views.put(index, pendingView);// 将这个层存入容器中
        // Each view is added once; later switches only toggle visibility, so every page keeps its
        // view state.
        addView(pendingView, layoutParams);
        switchView();
    }
    public View getCurrentView() {
    	return currentView;
    }

    /**
     * 为ViewContainer设置ViewFactory
     * 以手动创建view
     */
    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

}
