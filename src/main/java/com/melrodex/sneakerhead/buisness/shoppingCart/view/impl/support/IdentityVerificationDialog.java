/*
 * Modal dialog that collects a name and an ID number for real-name verification. The commit button
 * checks, in order, for an empty name, an empty number and a number shorter than 18 characters,
 * and shows a toast for the first failure. Only when all checks pass does it call the confirm
 * listener, which can read the values through getName and getNumber. The confirm path does not
 * dismiss the dialog.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;

/**
 * 实名认证弹窗
 */
public class IdentityVerificationDialog extends Dialog {

    private EditText name;
    private EditText number;

    private CommonClickListener confirmListener;

    RelativeLayout btnClose;
    /**
     * init runs after the themed super call so that the layout is attached before its views are
     * looked up.
     */
    public IdentityVerificationDialog(Context context,CommonClickListener confirmListener) {
        super(context, R.style.DialogTheme);
        this.confirmListener=confirmListener;
        init();
    }

    public String getName() {
        return name.getText().toString();
    }

    public  String getNumber(){
        return number.getText().toString();
    }

    /**
     * setContentView must come before the findViewById calls, because without the layout they
     * return null.
     */
    public void init(){
        setContentView(R.layout.dialog_identity_verification);
        name=findViewById(R.id.name);
        number=findViewById(R.id.identifyNum);

        RelativeLayout close=findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button commit=findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(name.getText().toString().equals("")){
                    ToastUtil.showToast("请输入您的姓名!");
                }
                else if(number.getText().toString().equals("")){
                    ToastUtil.showToast("请输入您的身份证号码!");
                }
                else if(number.getText().toString().length()<18){
                    ToastUtil.showToast("请输入完整的身份证号码!");
                }
                else {
                    confirmListener.onClick();
                }
            }
        });
    }

}
