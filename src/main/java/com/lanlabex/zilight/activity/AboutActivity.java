/*
 * Shows an about screen whose title bar has only a back button wired to a listener, plus a text
 * line reading "ziLight " followed by the installed package's version name. onCreate fetches that
 * package information through loadPackageInfo before filling the text.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.lanlabex.zilight.widget.TitleBar;

public class AboutActivity extends Activity {

    /**
     * Asks the package manager for this app's own package, so the version shown is the installed
     * one; if the lookup throws, the stack trace is printed and null is returned.
     */
    private PackageInfo loadPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The title bar is built from this activity's views, so it needs setContentView to have
        // run first; the right-hand text and button are hidden here.
        TitleBar topBar = new TitleBar(this);
        topBar.titleText.setText(R.string.about_title);
        topBar.rightText.setVisibility(View.GONE);
        topBar.rightTextButton.setVisibility(View.GONE);
        topBar.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        topBar.leftButton.setOnClickListener(new AboutBackClickListener(this));
        TextView versionText = (TextView) findViewById(R.id.about_version_text);
        PackageInfo packageInfo = loadPackageInfo(this);
        versionText.setText("ziLight " + packageInfo.versionName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
