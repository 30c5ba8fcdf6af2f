// Stand-in replacement of the Connect SDK response listener.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T response);

    void onError(ServiceCommandError error);
}
