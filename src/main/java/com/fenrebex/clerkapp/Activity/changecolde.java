/*
 * Change-password screen. editPassword checks that the old, new and confirmed passwords are filled
 * and that the two new ones match, then posts them with the session uuid from MyApplication to
 * Connector.EditPwd and shows a progress dialog. Getsuccess treats status 0 as failure: it shows
 * the server msg and flags the old-password field when msg is 旧密码有误. Any other status counts as
 * success, and the screen closes 1.5 s later. The class uses BaseActivity's dialog field, so base
 * DismissDialog and this class's dismiss calls act on the same dialog.
 */
package com.fenrebex.clerkapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.clerkapp.MyApplication;
import com.fenrebex.clerkapp.R;
import com.fenrebex.clerkapp.Unilt.Connector;

public class changecolde extends BaseActivity {
    EditText oldcode, newcode, owlnewcode;
    Button querenbtn;
    String msg;
    /**
     * The what code given to Post; Getsuccess does not read it.
     */
    int editPwdRequest = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changecolde);
        // ADJUST_PAN shifts the window rather than resizing it, keeping the focused field above
        // the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleString("修改密码");
        initView();

    }

    public void initView() {

        querenbtn = (Button) findViewById(R.id.querenbtn);
        oldcode = (EditText) findViewById(R.id.oldcode);
        newcode = (EditText) findViewById(R.id.newcode);
        owlnewcode = (EditText) findViewById(R.id.owlnewcode);
        querenbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click runs editPassword whatever the view; only querenbtn is registered.
        editPassword();
    }

    //修改密码
    private void editPassword() {
        String uuid = MyApplication.uuid;
        String newpwd = newcode.getText().toString();
        String oldpwd = oldcode.getText().toString();
        String confirmPwd = owlnewcode.getText().toString();
        // Only an empty string is rejected; unlike Login there is no trim, so a value made of
        // spaces passes. Checks run in order and stop at the first failing field.
        if (oldpwd.isEmpty() | oldpwd.equals("")) {
            oldcode.setError("请正确输入原密码");
            oldcode.requestFocus();

        } else if (newpwd.isEmpty() | newpwd.equals("")) {
            newcode.setError("请输入新密码");
            newcode.requestFocus();

        } else if (confirmPwd.isEmpty() | confirmPwd.equals("")) {
            owlnewcode.setError("请确认新密码");
            owlnewcode.requestFocus();
        } else if (!newpwd.equals(confirmPwd)) {
            owlnewcode.setError("新密码错误！请重新输入");
            owlnewcode.requestFocus();
        } else {
            RequestParams params = new RequestParams();
            params.put("uuid", uuid);
            params.put("newpwd", newpwd);
            params.put("oldpwd", oldpwd);
            Post(Connector.EditPwd, params, editPwdRequest);
            showLoading();
        }
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        int status = jsonObject.getIntValue("status");
        msg = jsonObject.getString("msg");
        // Only 0 means failure; a missing status reads as 0 through getIntValue and so also counts
        // as failure.
        if (status == 0) {
            Toast.makeText(this, "修改失败..." + msg, Toast.LENGTH_LONG).show();
            Log.e("======", msg + "");
            dialog.dismiss();
            // Only this exact message marks the old-password field; other failure messages appear
            // in the toast only.
            if (msg.equals("旧密码有误")) {
                oldcode.setError("密码有误，请输入正确密码！");
                oldcode.requestFocus();
            }

        } else {
            newcode.getText().toString();
            dialog.dismiss();
            Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
            // Posting through the button's handler delays finish by 1500 ms on the main thread,
            // after the success toast has appeared.
            querenbtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);

        }
    }

    public void clean() {
        newcode.setText("");
        owlnewcode.setText("");
        oldcode.setText("");

    }

    public void showLoading() {
        // BaseActivity.onCreate has already assigned dialog, so this branch is skipped after
        // onCreate and the base ProgressDialog is shown as it is.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
        }
        dialog.show();
    }

    @Override
    public void getFailure() {
        // The base method already dismisses the dialog and shows the same long toast, and Post has
        // shown its own toast before that, so the user sees three messages in a row.
        super.getFailure();
        Toast.makeText(this, "请检查网络！", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
