// Stand-in for the 7moor chat SDK's ChatActivity (not served): a plain screen that names the
// service group asked for (extra "extra_peer_id"); no chat runs.
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("客服 " + getIntent().getStringExtra("extra_peer_id"));
        setContentView(text);
    }
}
