/*
 * Shows up to six chosen screenshots as image cells, plus one trailing "add" cell while fewer than
 * six are shown, for a customer-service grid. The caller passes its image list through addList and
 * registers two callbacks: one for a tap on the add cell and one for a tap on a cell's remove
 * icon, which gets that cell's position. getView picks the cell type by comparing the position
 * with the list size, so the count rules in getCount and the layout choice in getView depend on
 * each other.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jph.takephoto.model.TImage;
import com.melrodex.sneakerhead.R;

import java.util.ArrayList;

/**
 * 用于客服-添加截图的列表适配器
 */

public class AddPhotoAdapterWhite extends BaseAdapter {

    /**
     * Holds the caller's list itself, because addList stores the reference rather than copying it.
     */
    private ArrayList<TImage> showList = new ArrayList<>();
    private OnClickListener mOnClickListener;
    private OnClickRemoveListener mOnClickRemoveListener;

    @Override
    public int getCount() {
        // Returns the image count plus one add cell, capped at six: 0 images gives 1 (only the add
        // cell), 3 gives 4, and 6 or more gives 6, where every cell is an image and the add cell
        // never appears.
        if (showList.size() == 0) {
            return 1;
        } else if (showList.size() >= 6) {
            return 6;
        } else {
            return showList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View v;


        // Only the position just past the last image, which exists only while there are fewer than
        // six images, is the add cell.
        if (showList.size() == position) {
            v = View.inflate(parent.getContext(), R.layout.adapter_add_photo_white, null);
            viewHolder.addPhoto = v.findViewById(R.id.ll_add_photo);
        } else {
            v = View.inflate(parent.getContext(), R.layout.adapter_add_image_white, null);
            viewHolder.image = v.findViewById(R.id.iv_photo);
            viewHolder.ivRemove = v.findViewById(R.id.iv_remove);
            // The remove callback gets the cell position, which is also the image's index in
            // showList, so it must be registered before the user can tap.
            viewHolder.ivRemove.setOnClickListener((view) -> {
                mOnClickRemoveListener.setOnClickRemoveListener(position);
            });
        }

        if (showList.size() == position) {
            viewHolder.addPhoto.setOnClickListener((view) -> {
                mOnClickListener.setOnClickListener();
            });
        } else {
            // Decodes the compressed file at full size on every bind, and the image is not scaled
            // to the cell.
            Bitmap b = BitmapFactory.decodeFile(showList.get(position).getCompressPath(), null);
            viewHolder.image.setImageBitmap(b);
        }

        return v;
    }


    public class ViewHolder {
        private ImageView image;
        private ImageView ivRemove;
        private RelativeLayout addPhoto;
    }

    /**
     * Nothing here calls notifyDataSetChanged, so the caller must refresh the grid after swapping
     * the list.
     */
    public void addList(ArrayList<TImage> images) {
        this.showList = images;
    }

    public interface OnClickListener {
        void setOnClickListener();
    }

    public void setOnClickItemListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickRemoveListener {
        void setOnClickRemoveListener(int position);
    }

    public void setOnClickItemRemoveListener(OnClickRemoveListener onClickRemoveListener) {
        mOnClickRemoveListener = onClickRemoveListener;
    }

    /*
     * 将Bitmap图片缩放到指定的宽和高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap,int width,int height){
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        Matrix matrix=new Matrix();
        // The width and height scale on their own, so the aspect ratio is not kept: a 400x200
        // bitmap zoomed to 100x100 gives scaleW 0.25 and scaleH 0.5.
        float scaleW=(float)width/w;
        float scaleH=(float)height/h;
        matrix.postScale(scaleW, scaleH);// 长和宽放大缩小的比例
        Bitmap bmp=Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
        return bmp;
    }

}
