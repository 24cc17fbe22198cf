package com.brivezo.android.qrcode.core;

public final class R {
}
