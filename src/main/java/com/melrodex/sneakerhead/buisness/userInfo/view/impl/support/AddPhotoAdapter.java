/*
 * Grid adapter for picking up to six photos. Each chosen TImage shows as a thumbnail decoded from
 * its compressed file, with a remove icon. One extra "add" tile follows them until six images are
 * present. The hosting screen supplies the list through addList and registers two callbacks: one
 * fired by the add tile, and one fired with the index of the image to remove. The caller must
 * refresh the grid itself after either callback. A static helper rescales a bitmap to exact
 * dimensions.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jph.takephoto.model.TImage;
import com.melrodex.sneakerhead.R;

import java.util.ArrayList;

public class AddPhotoAdapter extends BaseAdapter {
    private ArrayList<TImage> showList = new ArrayList<>();
    private OnClickListener mOnClickListener;
    private OnClickRemoveListener mOnClickRemoveListener;

    @Override
    public int getCount() {
        // Cell count example: 0 images gives 1 (only the add tile), and 3 images give 4 (positions
        // 0 to 2 are images, 3 is the add tile). 6 images give 6, so the add tile disappears at
        // the limit.
        if (showList.size() == 0) {
            return 1;
        } else if (showList.size() == 6) {
            return 6;
        }
        return showList.size() + 1;
    } 

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call and the recycled view argument is not used. The
        // position equal to the list size is the add tile, and every lower position is an image.
        ViewHolder viewHolder = new ViewHolder();
        View inflate = null;
        if (showList.size() == position) {
            inflate = View.inflate(viewGroup.getContext(), R.layout.adapter_add_photo, null);
            viewHolder.addPhoto = inflate.findViewById(R.id.ll_add_photo);
        } else {
            inflate = View.inflate(viewGroup.getContext(), R.layout.adapter_add_image, null);
            viewHolder.image = inflate.findViewById(R.id.iv_photo);
            viewHolder.ivRemove = inflate.findViewById(R.id.iv_remove);
            viewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The remove listener must be registered before an image cell can be tapped,
                    // since it is called here without a null check. The index passed is the
                    // position captured when this cell was built.
                    mOnClickRemoveListener.setOnClickRemoveListener(position);
                }
            });
        }
        if (showList.size() == position) {
            viewHolder.addPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.setOnClickListener();
                }
            });
        } else {
            // Decodes the whole file at compressPath with default options; a file that cannot be
            // decoded yields null, leaving the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(showList.get(position).getCompressPath(), null);
            viewHolder.image.setImageBitmap(bitmap);
        }
        return inflate;
    }

    public class ViewHolder {

        private ImageView ivRemove;

        private ImageView image;

        private LinearLayout addPhoto;
    }

    public void addList(ArrayList<TImage> listItem) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list show on
        // the next refresh; nothing is redrawn here.
        showList = listItem;
    }

    public interface OnClickListener {
        void setOnClickListener();
    }

    public void setOnClickItemListener(OnClickListener onClickItemListener) {
        this.mOnClickListener = onClickItemListener;
    }

    public void setOnClickItemRemoveListener(OnClickRemoveListener onClickRemoveListener) {
        this.mOnClickRemoveListener = onClickRemoveListener;
    }

    public interface OnClickRemoveListener {
        void setOnClickRemoveListener(int i);
    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage   ：源图片资源
     * @param newWidth  ：缩放后宽度
     * @param newHeight ：缩放后高度
     */
    public static Bitmap zoomBitmap(Bitmap bgimage, int newWidth,
                                    int newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true enables filtering, which smooths the result when the matrix scales it.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
