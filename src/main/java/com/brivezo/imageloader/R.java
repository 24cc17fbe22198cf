package com.brivezo.imageloader;

public final class R {
}
