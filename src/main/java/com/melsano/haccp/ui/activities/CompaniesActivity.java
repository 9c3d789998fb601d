/*
 * Lists companies by name and opens FactoriesActivity for the tapped one. onCreate loads the list
 * from the database manager. When the list is empty it only reveals an info text. Otherwise it
 * maps each entry to its name in list order, shows the names with an ArrayAdapter, and on a tap
 * passes that entry's id as the "companyId" extra. List positions match the source list's indices
 * because the names are built in the same order.
 */
package com.melsano.haccp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

public final class CompaniesActivity extends BaseDrawerActivity {

    private HashMap viewCache;

    /**
     * Per-id cache over findViewById; a view is looked up once and then reused.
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
        return R.layout.activity_points_company;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.companies);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declared final so the click listener can read the same list to map a tapped position
        // back to its entry.
        final List companies = this.getDatabaseManager().getCategories();
        if (companies.isEmpty()){
            TextView infoView = (TextView)this.getCachedView(R.id.tv_info_points_company);
            infoView.setVisibility(View.VISIBLE);}
            else{
                // getIndices yields 0 to size-1, and collectionSizeOrDefault turns that count into
                // the initial capacity. For example, three entries give indices 0, 1 and 2 and a
                // names list of three.
                Iterable<Integer> res = (Iterable) CollectionsKt.getIndices((Collection)companies);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(res, 10));
                Iterator iterator = res.iterator();

                while (iterator.hasNext()) {
                    arrayList.add(((Product) companies.get(((IntIterator) iterator).nextInt())).getName());
                }

                List names = (List) arrayList;
                ListView listView = (ListView) this.getCachedView(R.id.lvCompanies);
                Context context = (Context) this;
                int itemLayout = R.layout.text_linear_layout_center;
                listView.setAdapter((ListAdapter) (new ArrayAdapter(context, itemLayout, names)));
                ((ListView) this.getCachedView(R.id.lvCompanies)).setOnItemClickListener((AdapterView.OnItemClickListener)(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(@org.jetbrains.annotations.NotNull AdapterView parent, @org.jetbrains.annotations.NotNull View view, final int i, long id) {
                CompaniesActivity activity = CompaniesActivity.this;
                Intent intent = new Intent((Context)CompaniesActivity.this.getBaseContext(), FactoriesActivity.class);
                // Position i indexes the original list directly, which is valid because the names
                // were built from it in the same order.
                Integer companyId = ((Product)companies.get(i)).getId();
                // FactoriesActivity reads this extra with -1 as its default when it is absent.
                activity.startActivity(intent.putExtra("companyId", companyId.intValue()));
            }
        }));

    }
    }


}
