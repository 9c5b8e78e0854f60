/*
 * Holds a Kotlin lazy whose value is built on first access.
 */
package com.cynoza.bocasdk;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BocaSdkModule {

    public static final Lazy bocaSdkModule = (LazyKt.lazy(BocaSdkModuleKt$bocaSdkModule$2.INSTANCE));

}
