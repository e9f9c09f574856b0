/*
 * Runs the search-entry screen: it shows stored search history, hot words fetched by the
 * presenter, and live association prompts while the user types. init() injects the views, builds
 * the adapters and asks the presenter for hot words, while onStart and onResume each rebuild the
 * history list through search(). The presenter reports back through showHotWordData,
 * SearchAssociationSuccess and SearchAssociationFail. Every way of picking a key (button, keyboard
 * action, prompt row, history row) starts SearchResultActivity with the key in the "string" extra
 * and finishes this screen. onStart clears the input before onResume may refill it from
 * ChooseKeyAdapter.reSearchString.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.catalog.domain.HotWordData;
import com.melrodex.sneakerhead.buisness.catalog.domain.NewAssociationData;
import com.melrodex.sneakerhead.buisness.home.presenter.SearchPresenter;
import com.melrodex.sneakerhead.buisness.home.view.ISearchView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.ChooseKeyAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.HistoryAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.PromptAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.SearchKeyAdapter;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.custom.HorStreamLayoutManager;
import com.melrodex.sneakerhead.ui.custom.HorXNumLayoutManager;
import com.melrodex.sneakerhead.ui.custom.StreamDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

/**
 * Description：搜索
 */
public class SearchActivity extends BaseActivity implements ISearchView {

    /**
     * The history adapter is shared by the clear button, search() and the history row click
     * listener, so all three see the same rows.
     */
    HistoryAdapter mHistoryAdapter;
    SearchKeyAdapter mKeyAdapter;
    @ViewInject(R.id.viewPrompt)
    private RelativeLayout mViewPrompt;
    @ViewInject(R.id.historyList)
    private ListView mHistoryList;
    @ViewInject(R.id.editKey)
    private EditText mEditKey;
    @ViewInject(R.id.listPrompt)
    private ListView mListPrompt;
    private PromptAdapter mPromptAdapter;
    private SearchPresenter mPresenter;
    @ViewInject(R.id.hotSearchList)
    private RecyclerView mHotSearchList;
    /**
     * Holds the latest association results. It stays null until the first
     * SearchAssociationSuccess, and prompt row clicks index into it by position.
     */
    private List<String> mProdList;
    /**
     * mList holds history entries newest first. newList is the same sequence with duplicates
     * removed, keeping each word's newest occurrence.
     */
    private List<String> mList;
    private List<String> newList;
    private TextView mBtnClearSearchHistory;
    private TextView mHistoryListText;
    private View mHistoryListLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mList = new ArrayList<>();
        newList = new ArrayList<>();
        init();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),
                0, Color.parseColor("#101010"), 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // search() also runs in onStart, so a normal start rebuilds the history twice. Each pass
        // clears mList and newList first.
        search();
        // ChooseKeyAdapter.reSearchString is a static hand-off that is used once and then reset to
        // null. Setting the text fires the TextWatcher, which shows the prompt panel and requests
        // associations for that key.
        if (ChooseKeyAdapter.reSearchString != null && !ChooseKeyAdapter.reSearchString.equals("")) {
            mEditKey.setText(ChooseKeyAdapter.reSearchString);
            mEditKey.setSelection(ChooseKeyAdapter.reSearchString.length());
            ChooseKeyAdapter.reSearchString=null;
        } else {
            mEditKey.setHint(getResources().getString(R.string.please_input_key_to_search));
        }
    }

    /**
     * 搜索
     */
    @Event(R.id.btnSearch)
    private void onBtnSearch(View view) {
        // The key is not checked, so an empty input is still sent to the result screen.
        mHistoryList.setVisibility(View.VISIBLE);
        String key = mEditKey.getText().toString();
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("string", key);
        startActivity(intent);
        finish();
    }

    private void init() {
        // Injection must run before any @ViewInject field is touched; until then those fields are
        // null. The remaining views are looked up by hand below.
        x.view().inject(this);
        mPresenter = new SearchPresenter(this, this);
        // Hot words are requested once per creation, and the result arrives later in
        // showHotWordData.
        mPresenter.getHotWord();

        mHistoryListLine = findViewById(R.id.historyListLine);
        mHistoryListText = (TextView) findViewById(R.id.historyListText);
        mBtnClearSearchHistory = (TextView) findViewById(R.id.btnClearSearchHistory);
        mBtnClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the adapter and stores an empty string, which search() treats
                // as no history. The header, divider line and this button are hidden with the
                // list.
                mHistoryAdapter.clearData();
                mHistoryList.setVisibility(View.GONE);
                mHistoryAdapter.notifyDataSetChanged();
                AppSharedPreferences.getInstance().setSearchHistory("");
                mHistoryListText.setVisibility(View.GONE);
                mHistoryListLine.setVisibility(View.GONE);
                mBtnClearSearchHistory.setVisibility(View.GONE);
            }
        });

        HorXNumLayoutManager mHorXManager = new HorXNumLayoutManager();
        HorStreamLayoutManager mHorStreamManager = new HorStreamLayoutManager();
        // These two dimensions become the horizontal and vertical gaps that StreamDecoration puts
        // between hot-word items.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.steam_x_space);
        int spacingYPixels = getResources().getDimensionPixelSize(R.dimen.steam_y_space);
        mHotSearchList.addItemDecoration(new StreamDecoration(spacingInPixels, spacingYPixels));
        mHotSearchList.setLayoutManager(mHorStreamManager);
        mHotSearchList.setHasFixedSize(true);
        mKeyAdapter = new SearchKeyAdapter(this);
        mHotSearchList.setAdapter(mKeyAdapter);

        mHistoryAdapter = new HistoryAdapter(this);
        mHistoryList.setAdapter(mHistoryAdapter);

        mEditKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ss = String.valueOf(s);
                // Empty text hides the prompt panel and scrolls it back to the top. Any other text
                // issues one association request per text change, so each keystroke queries the
                // presenter.
                if ("".equals(ss)) {
                    mViewPrompt.setVisibility(View.GONE);
                    mListPrompt.smoothScrollToPosition(0);
                } else {
                    mViewPrompt.setVisibility(View.VISIBLE);
                    mPresenter.searchAssociation(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts on the soft-keyboard action (no KeyEvent) or on the key-down of Enter;
                // returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        //软键盘事件
                        String key = mEditKey.getText().toString();
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("string", key);
                        startActivity(intent);
                        finish();
                    }
                }
                return false;
            }
        });
        mPromptAdapter = new PromptAdapter(this);
        mListPrompt.setAdapter(mPromptAdapter);
        mListPrompt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The intent is built from the application context but started from this activity.
                // The clicked position must line up with mProdList, which is the list handed to
                // mPromptAdapter.
                Intent intent = new Intent(AppApplication.appContext,
                        SearchResultActivity.class);
                intent.putExtra("string", mProdList.get(position));
                startActivity(intent);
                finish();
            }
        });

    }

    private void search() {
        mHistoryList.setVisibility(View.VISIBLE);
        // History is one stored string with entries separated by newlines, oldest first. It is
        // read in reverse so the newest comes first. For example, "a\nb\na" gives mList [a, b, a]
        // and newList [a, b].
        String reString = AppSharedPreferences.getInstance().getSearchHistory();
        mList.clear();
        if (reString != null && !reString.equals("")) {
            String[] str = reString.split("\n");
            for (int i = str.length - 1; i >= 0; i--) {
                mList.add(str[i]);
            }

        }
        newList.clear();
        for (String word : mList) {
            if (!newList.contains(word)) {
                newList.add(word);
            }
        }
        // The history header, its divider line and the clear button are shown or hidden together,
        // depending on whether any entry exists.
        if (newList.isEmpty()) {
            mHistoryListText.setVisibility(View.GONE);
            mHistoryListLine.setVisibility(View.GONE);
            mBtnClearSearchHistory.setVisibility(View.GONE);
        } else {
            mHistoryListText.setVisibility(View.VISIBLE);
            mHistoryListLine.setVisibility(View.VISIBLE);
            mBtnClearSearchHistory.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.addSearch(newList);
        mHistoryAdapter.notifyDataSetChanged();

        // The listener is set again on every search() call, and each call replaces the one before.
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("string", (String) mHistoryAdapter.getItem(position));
                mContext.startActivity(intent);
                finish();
            }
        });
        // The height is recomputed after the adapter is notified, so it reflects the rebuilt rows
        // and the list shows every entry at its full height.
        setListViewHeightBasedOnChildren(mHistoryList);
    }

    /**
     * 动态设置listview的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is made fresh through getView with no recycled view and measured with
        // unspecified constraints, so its natural height is used.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, three rows of 40px with a 1px divider give
        // 120 + 2 = 122px. With no rows, Math.max keeps the divider term at 0.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void showHotWordData(HotWordData data) {
        // Each hot-word result replaces the adapter's list and then redraws it.
        mKeyAdapter.setList(data.getWordList());
        mKeyAdapter.notifyDataSetChanged();
    }

    @Override
    public void SearchAssociationSuccess(NewAssociationData data) {
        // The same list goes to the adapter and to mProdList, so prompt clicks resolve against
        // what is displayed.
        mProdList = data.getStrList();
        mPromptAdapter.setList(mProdList);
        mPromptAdapter.notifyDataSetChanged();
    }

    @Override
    public void SearchAssociationFail(String msg) {
        // A failure only shows a toast. The prompts from the previous success stay on screen.
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the text to null fires the TextWatcher with an empty string, which also hides
        // the prompts. onResume runs after this, so a pending reSearchString overrides the cleared
        // input.
        search();
        mViewPrompt.setVisibility(View.GONE);
        mEditKey.setText(null);
    }
}
