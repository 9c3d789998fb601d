/*
 * Fills the about screen of a drawer-based activity with three info strings, an underlined website
 * label, an underlined privacy-policy label and the installed version name. Each link label opens
 * a browser through an ACTION_VIEW intent. The base class supplies the layout and title through
 * getLayoutId and getTitleText. onCreate calls super first so the layout exists before any view
 * lookup. Views are fetched through getCachedView, which keeps each findViewById result per id.
 */
package com.melsano.haccp.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.melsano.haccp.R;

import java.util.HashMap;

public final class AboutActivity extends BaseDrawerActivity {

    /**
     * Maps a view id to the View found for it; created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById only on the first request for an id and reuses the stored view
     * afterwards; a null result is stored too, but get then returns null again, so the lookup
     * repeats on the next call.
     */
    public View getCachedView(int i){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View)this.viewCache.get(i);
        if (v == null) {
            v = this.findViewById(i);
            this.viewCache.put(i, v);
        }

        return v;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_program;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.about_program);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView)this.getCachedView(R.id.tv_info_1)).setText((CharSequence)this.getString(R.string.about_info1));

        ((TextView)this.getCachedView(R.id.tv_info_2)).setText((CharSequence)this.getString(R.string.about_info2));

        ((TextView)this.getCachedView(R.id.tv_info_3)).setText((CharSequence)this.getString(R.string.about_info3));

        // The span runs from index 0 to the text's length, so the whole label is underlined; flag
        // 0 keeps the default span behaviour.
        TextView textView = (TextView)this.getCachedView(R.id.tvUrlWebsite);
        SpannableString websiteText = new SpannableString((CharSequence)"https://vendor-site.example");
        websiteText.setSpan(new UnderlineSpan(), 0, "https://vendor-site.example".length(), 0);
        textView.setText((CharSequence)websiteText);

        textView = (TextView)this.getCachedView(R.id.tvUrlWebsite);
        textView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example")));
            }
        }));

        String privacyPolicy = this.getString(R.string.privacy_policy);
        TextView privacyView = (TextView)this.getCachedView(R.id.tvPrivacyPolicy);
        SpannableString privacyText = new SpannableString((CharSequence)privacyPolicy);
        // The span again covers the full string, whatever its length in the current locale.
        privacyText.setSpan(new UnderlineSpan(), 0, privacyPolicy.length(), 0);
        privacyView.setText((CharSequence)privacyText);
        privacyView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example/about/politika-konfidencialnosti.html")));
            }
        }));


        String packageName = this.getPackageName();

        // If the package info cannot be found, the exception is only printed and the version label
        // keeps the text from the layout.
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(packageName, 0);
            TextView versionView = (TextView)this.getCachedView(R.id.tv_version_name);

            versionView.setText((CharSequence)info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
