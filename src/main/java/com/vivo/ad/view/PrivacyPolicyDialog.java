/*
 * Builds its whole layout in code: a row of three equal-width tab labels above a fixed-height
 * scrolling text area. The three texts are read from the ad's app info once, in the constructor.
 * selectTab swaps the text and restyles the labels, and showTab picks the tab the dialog opens on.
 * Web addresses in the text become tappable links.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Shows an app's privacy policy, permissions and introduction on three tabs, 0, 1 and 2.
 */
public class PrivacyPolicyDialog extends Dialog {

    private static final String[] TAB_TITLES = {"隐私政策", "权限列表", "应用介绍"};

    private final TextView[] tabs = new TextView[TAB_TITLES.length];

    private final String[] contents;

    private final TextView contentView;

    public PrivacyPolicyDialog(Context context, AdItem adItem, String sourceAppend) {
        super(context);
        AdAppInfo appInfo = adItem.getAppInfo();
        // Without app info every tab shows empty text.
        contents = appInfo == null ? new String[]{"", "", ""}
                : new String[]{appInfo.getPrivacyPolicyUrl(), appInfo.getPermissions(), appInfo.getIntroduction()};
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(TAB_TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(tab);
                }
            });
            // Width 0 with weight 1 splits the row into three equal columns, whatever the length
            // of each title.
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabRow);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        contentView.setPadding(0, padding, 0, 0);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(contentView);
        // The fixed 300 dp height makes long text scroll inside the dialog instead of making the
        // dialog grow.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 300)));
        setContentView(root);
    }

    /**
     * Shows the dialog on the given tab.
     */
    public void showTab(int tab) {
        // Selecting before show means the dialog opens with its content already in place.
        selectTab(tab);
        show();
    }

    private void selectTab(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == tab ? Color.parseColor("#FF684D") : Color.GRAY);
            tabs[i].setTypeface(null, i == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The tab must be 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException here,
        // after the loop has already greyed out every label.
        contentView.setText(contents[tab]);
    }
}
