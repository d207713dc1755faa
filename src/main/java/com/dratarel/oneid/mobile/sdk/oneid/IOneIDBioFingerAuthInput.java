/*
 * Hands onSuccess callbacks the underlying biometric result as an untyped, nullable object.
 */
package com.dratarel.oneid.mobile.sdk.oneid;

import org.jetbrains.annotations.Nullable;

public interface IOneIDBioFingerAuthInput {
    @Nullable
    Object getOriginal();
}
