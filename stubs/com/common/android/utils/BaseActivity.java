// Stand-in for the closed com.common.android SDK: the plain base activity of its screens.
package com.common.android.utils;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
