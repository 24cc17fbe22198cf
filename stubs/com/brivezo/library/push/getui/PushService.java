// Stand-in for the Getui core service host (com.brivezo.library.push.getui.PushService), which
// runs the Getui SDK's service and is not in the tree; the stand-in PushManager needs none.
package com.brivezo.library.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
