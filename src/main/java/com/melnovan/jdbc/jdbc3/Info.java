package com.melnovan.jdbc.jdbc3;

/**
 * What DebugImpl.getCallInfo found out about the traced method: whether its class is traced, its
 * name, where it and its caller stand, and the indent of its line.
 */
class Info
{
    private boolean m_trace;
    private String m_methodName;
    private String m_callInfo;
    private int m_callLevelIndent;

    boolean isTrace()
    {
        return m_trace;
    }

    void setTrace(boolean trace)
    {
        m_trace = trace;
    }

    String getMethodName()
    {
        return m_methodName;
    }

    void setMethodName(String methodName)
    {
        m_methodName = methodName;
    }

    String getCallInfo()
    {
        return m_callInfo;
    }

    void setCallInfo(String callInfo)
    {
        m_callInfo = callInfo;
    }

    int getCallLevelIndent()
    {
        return m_callLevelIndent;
    }

    void setCallLevelIndent(int callLevelIndent)
    {
        m_callLevelIndent = callLevelIndent;
    }
}
