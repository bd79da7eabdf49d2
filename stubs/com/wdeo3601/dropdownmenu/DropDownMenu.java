// Stand-in for DropDownMenu (wdeo3601, not served): a tab row whose tabs open a popup view over a dimmed mask.
package com.wdeo3601.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout popupContainer;
    private OnMenuStateChangeListener listener;
    private int current = -1;

    public interface OnMenuStateChangeListener {
        void onMenuShow(int menuIndex);

        void onMenuClose();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popupContainer = new FrameLayout(context);
        popupContainer.setVisibility(GONE);
        addView(popupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(v -> closeMenu());
        popupContainer.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.listener = listener;
    }

    /** One tab per title and one popup per index; a tab opens or closes its popup. */
    public void setupDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        closeMenu();
        tabBar.removeAllViews();
        popupContainer.removeViews(1, popupContainer.getChildCount() - 1);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(Color.DKGRAY);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> switchMenu(index));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popup.setClickable(true);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    /** Opens popup index, or closes it when it is the one open. */
    public void switchMenu(int index) {
        if (index == current) {
            closeMenu();
            return;
        }
        if (index < 0 || index + 1 >= popupContainer.getChildCount()) {
            return;
        }
        for (int i = 1; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(i == index + 1 ? VISIBLE : GONE);
        }
        popupContainer.setVisibility(VISIBLE);
        current = index;
        if (listener != null) {
            listener.onMenuShow(index);
        }
    }

    public void closeMenu() {
        if (current == -1) {
            return;
        }
        popupContainer.setVisibility(GONE);
        current = -1;
        if (listener != null) {
            listener.onMenuClose();
        }
    }
}
