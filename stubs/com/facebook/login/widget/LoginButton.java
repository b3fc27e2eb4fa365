// Stand-in for the Facebook SDK's LoginButton: a button, usable in a layout, that says "Log in with Facebook" and keeps
// the read permissions a login would ask for.
package com.facebook.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Facebook");
        }
    }

    public void setReadPermissions(List<String> permissions) {
        // The permissions are kept but never read, while the SDK's button asks for them when it
        // logs in.
        readPermissions = new ArrayList<>(permissions);
    }
}
