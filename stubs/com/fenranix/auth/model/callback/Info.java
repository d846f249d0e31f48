// Stand-in for the account SDK's success result, which no registry serves.
package com.fenranix.auth.model.callback;

public class Info
{
    private final String callbackType;
    private final String session;

    public Info(String callbackType, String session)
    {
        this.callbackType = callbackType;
        this.session = session;
    }

    public String getCallbackType() { return callbackType; }

    public String getSession() { return session; }
}
