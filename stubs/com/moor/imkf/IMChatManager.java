// Stand-in for the 7moor chat SDK's IMChatManager (not served). No chat server is reached: init
// reports success to its listener, and getPeers returns the peers a test set, else one plain peer.
package com.moor.imkf;

import android.content.Context;

import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private static List<Peer> peers;

    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** Test-only: the peers getPeers returns; null restores the one plain peer. */
    public static void setPeers(List<Peer> list) {
        peers = list;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        if (initListener != null) {
            initListener.oninitSuccess();
        }
    }

    public void getPeers(GetPeersListener listener) {
        listener.onSuccess(peers != null ? new ArrayList<>(peers)
                : new ArrayList<>(Collections.singletonList(new Peer("1", "客服"))));
    }
}
