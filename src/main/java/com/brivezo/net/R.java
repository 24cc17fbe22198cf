package com.brivezo.net;

public final class R {
    public static final class string {
        public static final int network_disabled = 0x7f0900ba;
        public static final int network_unable_default = 0x7f0900bd;
        public static final int network_response_illegal = 0x7f0900bc;
    }
}
