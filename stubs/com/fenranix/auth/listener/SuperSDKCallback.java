// Stand-in for the account SDK's callback, which no registry serves.
package com.fenranix.auth.listener;

import androidx.annotation.NonNull;

import com.fenranix.auth.model.callback.ErrorInfo;
import com.fenranix.auth.model.callback.Info;

public interface SuperSDKCallback
{
    void onSuccess(@NonNull Info info);

    void onFail(@NonNull ErrorInfo errorInfo);
}
