// Stand-in for the host's activity base.
package com.lorvonix.lib.commonbusiness.ymmbase;

import androidx.appcompat.app.AppCompatActivity;

public class YmmCompatActivity extends AppCompatActivity {
}
