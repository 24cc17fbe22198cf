package unnamed;

import android.content.Context;

import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;

/**
 * Customer chat (7moor): sets the SDK up once per process and lists the service groups (peers).
 */
public final class ChatManager {

    /** Action of the broadcast the chat SDK sends on new messages. */
    private static final String RECEIVER_ACTION = "com.brivezo.cinephile.chat.NEW_MSG";

    /** Set by the caller once initSdk has reported success. */
    public static boolean initialized = false;

    private ChatManager() {
    }

    public static void initSdk(Context context, String accessId, String userName, String userId,
                               InitListener listener) {
        IMChatManager.getInstance().setOnInitListener(listener);
        IMChatManager.getInstance().init(context, RECEIVER_ACTION, accessId, userName, userId);
    }

    public static void getPeers(GetPeersListener listener) {
        IMChatManager.getInstance().getPeers(listener);
    }
}
