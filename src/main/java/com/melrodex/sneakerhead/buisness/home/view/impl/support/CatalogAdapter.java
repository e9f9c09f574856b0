/*
 * Shows top-level categories as an expandable list, where each row holds a name header and an
 * embedded ListView of its subcategories. Each embedded list gets a CatalogSecAdapter that is
 * cached per position. Tapping a header records the row in chooseIndex, collapses the previously
 * opened list and expands this one, and sends the handler message what=1 with arg1=position when
 * the expand animation ends. Tapping a subcategory opens SearchResultActivity with that
 * subcategory's id and name. Each embedded list is sized to its full content height so that it
 * sits inside the outer list without scrolling on its own.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.SecCatalogData;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;
import com.melrodex.sneakerhead.ui.anim.ViewExpandAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 大分类列表
 */
public class CatalogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * One sub-adapter per top-level position, created on first bind and then reused, so rebinding
     * a row does not build a new adapter.
     */
    private CatalogSecAdapter[] mAdapters;      // 小分类列表的adapter

    /**
     * Lets the next header tap collapse whichever list was opened before, even when it belongs to
     * another row.
     */
    private ListView mLastExpandList = null;    // 标记最后一个打开的列表
    private ImageView mLastArrow = null;        // 标记最后一个打开列表的箭头

    private List<SecCatalogData> mList = new ArrayList<>();

    /**
     * -1 means no row is expanded; getView reads it to restore visibility on rebound rows, and the
     * click handler writes it.
     */
    public int chooseIndex;
    /**
     * Receives what=1 with arg1 set to the row position once an expand animation finishes.
     */
    Handler mHandler; //用于联动两个ListView
    public CatalogAdapter(Context context, Handler mHandler){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.chooseIndex = -1;

        this.mHandler = mHandler;
    }

    public void setChooseIndex(int i){
        this.chooseIndex = i;
    }

    /**
     * The cache array is reallocated only when the count changes, so going from 5 items to 5 keeps
     * the old sub-adapters, and getView refills them, while going from 5 to 6 drops them all;
     * getCount is 0 until this runs, so getView never sees a null array.
     */
    public void setData(List<SecCatalogData> list){
        mList.clear();
        mList.addAll(list);
        if(mAdapters == null || mAdapters.length != list.size()){
            mAdapters = new CatalogSecAdapter[list.size()];
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_catalog, parent, false);
            holder = new ViewHolder();
            holder.mainMenu = (RelativeLayout) convertView.findViewById(R.id.mainMenu);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind resets the arrow to the collapsed icon; only the click handler switches it to
        // the expanded one.
        holder.arrow.setImageResource(R.drawable.icon_show_8px);
        // Effectively final copy of the holder so the lambda can capture it.
        ViewHolder holder1 = holder;
        holder.mainMenu.setOnClickListener(v -> {
            // Tapping the row that is already open collapses it, and the tracking is cleared first
            // so the next tap on another row finds nothing to collapse.
            if(this.chooseIndex == position){
                this.mLastExpandList = null;  //立马让 mLastExpandList 为空
                this.chooseIndex = -1;
                holder1.listView.startAnimation(new ViewExpandAnimation(holder1.listView));
                holder1.arrow.setImageResource(R.drawable.icon_show_8px);
            }else{
                this.chooseIndex = position;
                // Another row was opened earlier; its list is animated closed only if it is not
                // already GONE, which covers a recycled or already hidden view.
                if(mLastExpandList != null){
                    if(View.GONE!=this.mLastExpandList.getVisibility()){
                        this.mLastExpandList.startAnimation(new ViewExpandAnimation(this.mLastExpandList));
                    }
                    if(this.mLastArrow != null){
                        this.mLastArrow.setImageResource(R.drawable.icon_show_8px);
                    }
                    // Both branches expand this row the same way and report the position to the
                    // handler once the animation completes.
                    ViewExpandAnimation viewExpandAnimation = new ViewExpandAnimation(holder1.listView);
                    viewExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = position;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    holder1.arrow.setImageResource(R.drawable.icon_hidden_8px);
                    holder1.listView.startAnimation(viewExpandAnimation);
                }else{
                    ViewExpandAnimation viewExpandAnimation = new ViewExpandAnimation(holder1.listView);
                    viewExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = position;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    holder1.arrow.setImageResource(R.drawable.icon_hidden_8px);
                    holder1.listView.startAnimation(viewExpandAnimation);
                }
                // Remembered so the next tap on a different header can collapse this list and
                // reset its arrow.
                this.mLastExpandList = holder1.listView;
                this.mLastArrow = holder1.arrow;
            }

        });

        holder.name.setText(mList.get(position).getSubName());
        // Recycled rows keep their old visibility, so it is set again from chooseIndex on every
        // bind.
        if (chooseIndex == position) {
            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        if(mAdapters[position] == null){
            CatalogSecAdapter adapter = new CatalogSecAdapter(this.mContext);
            mAdapters[position] = adapter;
        }
        holder.listView.setAdapter(mAdapters[position]);
        // A null sub-list leaves the cached adapter with whatever data it already holds.
        if(mList.get(position).getSubList() != null) {
            mAdapters[position].setData(mList.get(position).getSubList());
        }
        // Subcategory taps start the result screen with extras "int"=2, "long"=the sub id and
        // "string2"=the sub name, looked up in this row's sub-list by position1.
        holder.listView.setOnItemClickListener(( parent1,  view,  position1,  id)->{
            long catalogId = mList.get(position).getSubList().get(position1).getSubId();
            String cItemName = mList.get(position).getSubList().get(position1).getSubName();
            Intent intent = new Intent(mContext, SearchResultActivity.class);
            intent.putExtra("int",2);
            intent.putExtra("long",catalogId);
            intent.putExtra("string2",cItemName);
            this.mContext.startActivity(intent);
        });

        // Must come after setAdapter and setData, because the height is measured from the
        // adapter's current rows.
        setListViewHeightBasedOnChildren(holder.listView);

        return convertView;
    }

    public static class ViewHolder{
        RelativeLayout mainMenu;
        ImageView arrow;
        TextView name;
        public ListView listView;
    }

    /**
     * Linear scan of the row's sub-list in which the last entry with a matching name wins; returns
     * -1 when the sub-list is null, empty or has no match.
     */
    private long getCatalogId(String name, int index){
        List<SecCatalogData> subList = mList.get(index).getSubList();
        long catalogId = -1;
        if(subList != null && subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++){
                if(name.equals(subList.get(i).getSubName())) {
                    catalogId = subList.get(i).getSubId();
                }
            }
        }
        return catalogId;
    }

    /**
     * Height = sum of child heights + divider × (count − 1). For example, 3 rows of 40 px with a 1
     * px divider give 120 + 2 = 122. With no items the result is 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no convertView and measured with 0,0, which is
            // UNSPECIFIED in both dimensions, so every row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty adapter from getting a negative divider count.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
