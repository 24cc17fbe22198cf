package com.brivezo.lib.map;

public final class R {
}
