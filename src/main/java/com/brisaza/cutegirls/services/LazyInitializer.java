/*
 * Zero-argument function that YandexClient's lazy value runs to obtain the single YandexClient
 * held by SingletonHolder.
 */
package com.brisaza.cutegirls.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LazyInitializer extends Lambda implements Function0 {
    public static final LazyInitializer instance = new LazyInitializer();

    LazyInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        YandexClient.SingletonHolder holder = YandexClient.SingletonHolder.holderInstance;
        return YandexClient.SingletonHolder.getClient();
    }
}
