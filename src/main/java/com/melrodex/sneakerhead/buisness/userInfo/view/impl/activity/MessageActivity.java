/*
 * Shows a titled list with vertical dividers, backed by a MessageAdapter created with no
 * arguments, all set up once from onCreate through initData.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.MessageAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initData();
    }

    private void initData() {

        TextView textCommonTitle = (TextView) findViewById(R.id.textCommonTitle);
        textCommonTitle.setText(getResources().getString(R.string.message));

        RecyclerView messageAdapter = (RecyclerView) findViewById(R.id.rv_messageList);
        messageAdapter.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // No data is passed here, so what the list shows is decided entirely by MessageAdapter.
        messageAdapter.setAdapter(new MessageAdapter());
    }
}
