package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;

import java.util.List;

/**
 * 搜索联想词列表adapter: the same word rows as the history list.
 */
public class PromptAdapter extends HistoryAdapter {

    public PromptAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows; a null list (no strList in the response) leaves none. Does not notify.
     */
    public void setList(List<String> list) {
        if (list == null) {
            clearData();
        } else {
            addSearch(list);
        }
    }
}
