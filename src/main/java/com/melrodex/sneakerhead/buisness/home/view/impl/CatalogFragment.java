/*
 * A fragment that shows a catalog list loaded through a presenter, shows an empty-state label when
 * nothing could be loaded, and reloads when connectivity returns. onCreate builds the presenter
 * and adapter, and onViewCreated binds the views and creates the connectivity receiver. onResume
 * registers that receiver once, and onDestroy unregisters it. The adapter gets the fragment's
 * handler, so messages it posts can scroll the list. Load results come back through showCatalog or
 * showCatalogFail.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.CatalogData;
import com.melrodex.sneakerhead.buisness.home.presenter.CatalogFragmentPresenter;
import com.melrodex.sneakerhead.buisness.home.view.ICatalogFragmentView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.CatalogAdapter;
import com.melrodex.sneakerhead.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class CatalogFragment extends BaseFragment implements ICatalogFragmentView {

    CatalogFragmentPresenter mPresenter;
    CatalogAdapter mAdapter;

    public ListView mListView;
    LinearLayout searchView;
    private Receiver receiver;
    private ConnectivityManager connectivityManager;
    TextView textNotData;
    /**
     * Passed to the adapter in onCreate so that the adapter can ask the fragment to scroll its
     * list.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Starts false, so the first connected broadcast after registration counts as a return of the
     * network and can start a load.
     */
    public boolean hasNet = false;

    /**
     * Makes sure the receiver is registered only on the first resume; it stays registered until
     * onDestroy.
     */
    boolean initFirst;

    /**
     * Holds the fragment only weakly, so messages still queued do not keep a destroyed fragment in
     * memory.
     */
    static class MyHandler extends Handler {
        final WeakReference<CatalogFragment> mCatalogFragmentWeakReference;

        MyHandler(CatalogFragment catalogFragment) {
            mCatalogFragmentWeakReference = new WeakReference<>(catalogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CatalogFragment mCatalogFragment = mCatalogFragmentWeakReference.get();
            if (mCatalogFragment == null) {
                return;
            }
            if(msg.what == 1) {
                // Message 1 scrolls to the item at arg1, leaving it 1 pixel below the top of the
                // list, over 300 milliseconds.
                mCatalogFragment.mListView.smoothScrollToPositionFromTop(msg.arg1, 1, 300);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CatalogFragmentPresenter(getActivity(), this);
        mAdapter = new CatalogAdapter(getActivity(), mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        searchView = view.findViewById(R.id.searchView);
        mListView = view.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        textNotData = view.findViewById(R.id.textNotData);
        searchView.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        if (receiver == null) {
            receiver = new Receiver();
        }
        //网络状态监听
        connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!initFirst){
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(receiver, filter);
            initFirst = true;
        }
    }

    @Override
    public void showCatalog(CatalogData mCatalogData) {
        textNotData.setVisibility(View.GONE);
        // Replaces the adapter's rows with the catalog's sub list; notifying the adapter then
        // redraws the list.
        mAdapter.setData(mCatalogData.getSubList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCatalogFail() {
        // Shows the empty-state label only when no rows are on screen, so a failed refresh keeps
        // the earlier content visible.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            textNotData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
        // Drops pending scroll messages so none run after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null active network means the device is offline: the label appears if the list is
            // empty, and hasNet is cleared so the next connection triggers a reload.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                if(mAdapter.getCount() == 0){
                    textNotData.setVisibility(View.VISIBLE);
                }
                hasNet = false;
                return;
            }
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                // Acts only on a change from offline to connected; repeated connected broadcasts
                // are ignored while hasNet stays true.
                if(activeNetInfo.isConnected() && !hasNet){
                    hasNet = true;
                    textNotData.setVisibility(View.GONE);
                    if(mAdapter.getCount() == 0){
                        mPresenter.getCatalog();
                    }
                }
            }
        }

    }

    /**
     * Loads again only when the list is empty, so rows already shown are not fetched twice.
     */
    public void refreshMsg() {
        if (mAdapter != null && mAdapter.getCount() == 0) {
            mPresenter.getCatalog();
        }

    }
}
