/*
 * Shows product comments as list rows, each with nickname, date, comment text, an avatar loaded
 * with Glide, a three-column photo grid and a row of five star images. addList appends beans to
 * itemList, getCount reports its size, and getView binds the bean at a position into a row,
 * reusing child views cached in a ViewHolder kept in the row's tag. Because addList does not
 * refresh the list itself, the caller has to call notifyDataSetChanged after adding. The Activity
 * passed to the constructor goes to the photo adapter that each bind creates.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.ProductCommentBean;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {

    /**
     * Backing rows for getCount and getView. The list starts empty and only grows through addList;
     * nothing here clears it.
     */
    private List<ProductCommentBean.ItemListBean> itemList;
    /**
     * Passed to each EvaluationPhotoAdapter built in getView.
     */
    private Activity mContext;
    /**
     * Holds only the photo adapter of the most recently bound row, because every getView call
     * replaces it.
     */
    private EvaluationPhotoAdapter mAdapter;

    public ProductCommentAdapter(Activity context) {
        itemList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every position, so callers
        // cannot fetch beans or ids through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean for this row, which requires position to be below getCount().
        final ProductCommentBean.ItemListBean mData = itemList.get(position);
        final ViewHolder holder;
        // On a first inflate, each child view is looked up once and stored in the tag. A recycled
        // row reads the same holder back, so the fields below always belong to convertView.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_share, parent, false);
            holder = new ViewHolder();
            holder.userName = convertView.findViewById(R.id.userName);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvContent = convertView.findViewById(R.id.tv_content);
            holder.tvItemContent = convertView.findViewById(R.id.tv_item_content);
            holder.mRecyclerView = convertView.findViewById(R.id.gridView);
            holder.rlContent = convertView.findViewById(R.id.rl_item_content);
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.mImageView1 = convertView.findViewById(R.id.image1);
            holder.mImageView2 = convertView.findViewById(R.id.image2);
            holder.mImageView3 = convertView.findViewById(R.id.image3);
            holder.mImageView4 = convertView.findViewById(R.id.image4);
            holder.mImageView5 = convertView.findViewById(R.id.image5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The layout manager is set on every bind, giving a vertical grid with three photos per
        // line.
        holder.mRecyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(),
                3, GridLayoutManager.VERTICAL, false));
        // A new photo adapter per bind, so a recycled row never shows another comment's photos.
        // Images are passed on only when both the bean and its image list are non-null.
        mAdapter = new EvaluationPhotoAdapter(mContext);
        if (mData != null && mData.getImgList() != null) {
            mAdapter.addList(mData.getImgList());
        }
        holder.mRecyclerView.setAdapter(mAdapter);

        // An audited comment shows its own text. Otherwise the row shows the R.string.audit
        // resource in place of the text.
        if (mData.isIsAudited()) {
            holder.tvContent.setText(mData.getComment());
        } else {
            holder.tvContent.setText(parent.getResources().getString(R.string.audit));
        }

        holder.userName.setText(mData.getNickName());
        holder.tvTime.setText(mData.getCommentDate());
        // The rl_item_content block is hidden on every bind, and tvItemContent is never filled in
        // this method.
        holder.rlContent.setVisibility(View.GONE);


        String url = mData.getIcon();
        // Cancels the avatar load started when this recycled row was last bound, so a late image
        // for the old user cannot land on the new row.
        if (holder.headTarget != null) {
            Glide.clear(holder.headTarget);
        }
        // Resets to the default icon first, so a reused row never briefly shows the previous
        // user's avatar.
        holder.ivHead.setImageResource(R.drawable.icon_user_init);
        holder.ivHead.setTag(R.id.imageid, url);
        // The tag has just been set to url, so the load below goes ahead whenever the icon URL is
        // non-null, and is skipped when it is null.
        if (holder.ivHead.getTag(R.id.imageid) != null) {
            if (url == holder.ivHead.getTag(R.id.imageid)) {
                // The target is stored in the holder so that the next bind of this row can clear
                // it. Glide shows the default icon while loading and on error, and skips the fade
                // because of dontAnimate.
                holder.headTarget = Glide.with(parent.getContext())
                        .load(mData.getIcon())
                        .error(R.drawable.icon_user_init)
                        .placeholder(R.drawable.icon_user_init)
                        .dontAnimate()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                holder.ivHead.setImageDrawable(resource);
                            }
                        });
            }
        }

        // A rating of n fills the first n star images and leaves the rest unselected. For example,
        // a rating of 3 fills images 1–3 and empties images 4 and 5. A rating outside 0–5 matches
        // no case, so the stars keep whatever the reused row or layout last showed.
        switch (mData.getRating()) {
            case 0: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                break;
            }
            case 1: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                break;
            }
            case 2: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                break;
            }
            case 3: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                break;
            }
            case 4: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_unselected_24px));
                break;
            }
            case 5: {
                holder.mImageView1.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView2.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView3.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView4.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                holder.mImageView5.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_stors_selected_15px));
                break;
            }
        }

        return convertView;
    }

    /**
     * Appends to the existing rows without clearing them. A null list makes ArrayList.addAll throw
     * a NullPointerException.
     */
    public void addList(List<ProductCommentBean.ItemListBean> list) {
        this.itemList.addAll(list);
    }

    /**
     * Cached child views of one row. headTarget is the row's pending Glide avatar target, which is
     * kept so it can be cancelled on rebind.
     */
    class ViewHolder {
        TextView userName, tvTime;
        TextView tvContent, tvItemContent;
        RecyclerView mRecyclerView;
        RelativeLayout rlContent;
        ImageView ivHead, mImageView1, mImageView2, mImageView3, mImageView4, mImageView5;
        SimpleTarget<GlideDrawable> headTarget;
    }

}
