// Stand-in for the account SDK's failure result, which no registry serves.
package com.fenranix.auth.model.callback;

public class ErrorInfo
{
    private final String errorCode;
    private final String errorMessage;

    public ErrorInfo(String errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
