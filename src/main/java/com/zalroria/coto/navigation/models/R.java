package com.zalroria.coto.navigation.models;

public final class R {
    private R() {
    }
}
