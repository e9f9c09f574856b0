/*
 * Shows the category catalog in a list and reloads it when connectivity returns. The presenter is
 * built with this activity as its view, so results come back through showCatalog or
 * showCatalogFail. A request is made only by refreshMsg or by the connectivity receiver, and in
 * both cases only while the adapter is empty. The receiver is registered on the first onResume and
 * unregistered in onDestroy. Scroll requests arrive as messages on MyHandler, which is also handed
 * to the adapter, and end in the list's smooth scroll.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.CatalogData;
import com.melrodex.sneakerhead.buisness.home.presenter.CatalogFragmentPresenter;
import com.melrodex.sneakerhead.buisness.home.view.ICatalogFragmentView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.CatalogAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.lang.ref.WeakReference;

public class CategoryActivity extends BaseActivity implements ICatalogFragmentView {

    public ListView mListView;
    CatalogFragmentPresenter mPresenter;
    CatalogAdapter mAdapter;
    MyHandler mHandler = new MyHandler(this);
    TextView textNotData;
    /**
     * Makes onResume register the receiver once per activity instance, matching the single
     * unregister in onDestroy.
     */
    boolean initFirst;
    private Receiver receiver;
    private ConnectivityManager connectivityManager;
    /**
     * Last connectivity state seen; only a change from false to connected triggers a reload, so
     * repeated connected broadcasts do nothing.
     */
    public boolean hasNet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_catalog);

        mPresenter = new CatalogFragmentPresenter(this, this);
        mAdapter = new CatalogAdapter(this, mHandler);
        mListView = findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);

        textNotData = findViewById(R.id.textNotData);
        receiver = new Receiver();
        connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initFirst) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            initFirst = true;
        }
    }

    @Override
    public void showCatalog(CatalogData data) {
        textNotData.setVisibility(View.GONE);

        mAdapter.setData(data.getSubList());
        mAdapter.notifyDataSetChanged();

        // Scrolls to the item index the caller passed as the position extra, 0 when absent,
        // leaving a 1-pixel offset from the top.
        int position = getIntent().getIntExtra("position", 0);
        mListView.smoothScrollToPositionFromTop(position, 1);
    }

    @Override
    public void showCatalogFail() {
        // The empty-state text appears only when nothing is listed, so a failed reload keeps
        // earlier data on screen.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            textNotData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Drops pending scroll messages so none of them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void refreshMsg() {
        if (mAdapter != null && mAdapter.getCount() == 0) {
            mPresenter.getCatalog();
        }
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // With no active network the state is marked offline, so the next connected broadcast
            // counts as a change and reloads.
            if (activeNetwork == null) {
                if (mAdapter.getCount() == 0) {
                    textNotData.setVisibility(View.VISIBLE);
                }
                hasNet = false;
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isConnected = activeNetwork.isConnected();
                // A network that is present but not connected changes nothing here.
                if (isConnected && !hasNet) {
                    //有网  (wifi/移动网络)
                    hasNet = true;
                    textNotData.setVisibility(View.GONE);
                    if (mAdapter.getCount() == 0) {
                        mPresenter.getCatalog();
                    }
                    return;
                }
            }

        }
    }

    static class MyHandler extends Handler {
        final WeakReference<CategoryActivity> mCategoryActivityWeakReference;

        MyHandler(CategoryActivity categoryActivity) {
            mCategoryActivityWeakReference = new WeakReference<>(categoryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoryActivity categoryActivity = mCategoryActivityWeakReference.get();

            // Message code 1 carries the target item index in arg1 and scrolls there over 300 ms
            // with a 1-pixel top offset.
            if (msg.what == 1) {
                categoryActivity.mListView.smoothScrollToPositionFromTop(msg.arg1, 1, 300);
            }
        }
    }

}
