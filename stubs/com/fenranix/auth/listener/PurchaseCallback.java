// Stand-in for the account SDK's purchase callback, which no registry serves.
package com.fenranix.auth.listener;

import androidx.annotation.NonNull;

import com.fenranix.auth.model.callback.ErrorInfo;

public interface PurchaseCallback
{
    void onSuccess();

    void onFail(@NonNull ErrorInfo errorInfo);
}
