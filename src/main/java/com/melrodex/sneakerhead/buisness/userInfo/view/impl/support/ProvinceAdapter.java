/*
 * Lists the names of one level of a province, city and county picker. addList replaces all three
 * lists, and getCount and getView both read the first non-empty list in that order. The row at
 * chooseIndex shows a check mark. A tap on a row's text goes to the listener set through
 * setOnClickItemListener, along with that row's position, check image and text view. Neither
 * addList nor setChooseIndex refreshes the list, so the caller must notify the adapter afterwards.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.City;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.County;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市显示适配器
 */

public class ProvinceAdapter extends BaseAdapter {
    /**
     * Used only to build mInflater.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Province.DataBean> mProvinceData;
    private List<City.AdtaBean> mCityData;
    private List<County.DataBean> mCountyData;

    //defined the position of text which is selected
    private int chooseIndex;

    /**
     * The callback receives the row's views, so the caller can change the check mark or text
     * directly.
     */
    public interface OnClickListener {
        void setOnClickListener(int position, ImageView mImageView, TextView mTextView);
    }

    private OnClickListener mOnClickListener;

    public ProvinceAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mProvinceData = new ArrayList<>();
        mCityData = new ArrayList<>();
        mCountyData = new ArrayList<>();

        // A value of -1 marks no row, because positions start at 0.
        chooseIndex = -1;
    }

    /****
     * 添加数据
     */
    public void addList(List<Province.DataBean> plist,
                        List<City.AdtaBean> clist,
                        List<County.DataBean> ulist) {

        // Each call replaces all three levels; a null list leaves that level empty. Because
        // getCount favours provinces, then cities, then counties, showing cities takes a call
        // such as addList(null, cities, null).
        mProvinceData.clear();
        mCityData.clear();
        mCountyData.clear();
        if (plist != null) {
            mProvinceData.addAll(plist);
        }

        if (clist != null) {
            mCityData.addAll(clist);
        }

        if (ulist != null) {
            mCountyData.addAll(ulist);
        }

    }

    /***
     * 设置被选中项的标识值
     *
     * @param index
     */

    public void setChooseIndex(int index) {
        chooseIndex = index;
    }

    @Override
    public int getCount() {
        // Counts come from the first non-empty level. For example, with no provinces and 12
        // cities, the count is 12 whatever the county list holds. It returns 0 when all three are
        // empty.
        if (mProvinceData != null && mProvinceData.size() > 0) {
            return mProvinceData.size();
        } else if (mCityData != null && mCityData.size() > 0) {
            return mCityData.size();
        } else if (mCountyData != null && mCountyData.size() > 0) {
            return mCountyData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, while getItem returns null for every position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_area_choose, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.checkSign = (ImageView) convertView.findViewById(R.id.checkSign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the same order as getCount, so the name and the count always come from the same
        // list.
        if (mProvinceData != null && mProvinceData.size() > 0) {
            holder.text.setText(mProvinceData.get(position).getName());
        } else if (mCityData != null && mCityData.size() > 0) {
            holder.text.setText(mCityData.get(position).getName());
        } else if (mCountyData != null && mCountyData.size() > 0) {
            holder.text.setText(mCountyData.get(position).getName());
        }

        // INVISIBLE keeps the check image's space in the layout, so the text does not shift when
        // the mark moves.
        holder.checkSign.setVisibility(position == chooseIndex ? View.VISIBLE : View.INVISIBLE);

        // A final copy is needed because holder is assigned more than once, which means the
        // anonymous listener cannot capture it.
        final ViewHolder finalHolder = holder;
        // The click handler is replaced on every bind, so a reused row reports its current
        // position. A listener must be set before any tap, since it is called without a null
        // check.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.setOnClickListener(position, finalHolder.checkSign, finalHolder.text);
            }
        });

        return convertView;
    }

    public void setOnClickItemListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Stored in the row's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        // 城市名称
        TextView text;
        // 是否被选中标记
        ImageView checkSign;
    }
}
