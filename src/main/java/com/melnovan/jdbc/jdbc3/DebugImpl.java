/*
 * Formats and emits trace lines for method entry, return, constructors, combined call-and-result
 * functions, thrown and caught exceptions, and free text. Each public trc method tests its own bit
 * in the TraceConf level mask, then passes a message suffix to a package-level In method. That
 * method walks the current stack three frames up to find the traced method and checks
 * TraceConf.isTraceClass for its class. If the class is enabled, it calls printDate and then
 * addMessage with a line indented by stack depth. Because the frame offset is fixed, the In
 * methods name the right method only when reached directly through one public wrapper.
 */
package com.melnovan.jdbc.jdbc3;

import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.jdbc2.TraceConf;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A <I>class</I> for tracing calls, returns, constructors and exceptions.
 * A message is written only for classes enabled in TraceConf and only for the
 * kinds of events enabled in the TraceConf level mask.
 */
public class DebugImpl extends com.melnovan.jdbc.jdbc2.DebugImpl
{
    static {
        // Static initializers run in textual order, so this inherited loader runs before the level
        // and class set below are configured.
        loadSpecifycJDKMethods();
    }

    public static final boolean debug = false;

    /**
     * Runs once, when this class is initialized, and replaces whatever level TraceConf held
     * before.
     */
    static
    {
        // enable every trace kind for every class
        TraceConf.setLevel(TraceConf.L_ALL);
        TraceConf.addAll();
    }

    /**
     * The mask test requires every bit of L_ONLY_ENTER to be set in the level, not just any of
     * them, and the same pattern holds in each wrapper below.
     */
    public static synchronized void trcEnter(HashMap hm)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_ENTER) == TraceConf.L_ONLY_ENTER)
        {
            // getParamsStr is inherited and turns the map into the text placed after the method
            // name.
            trcEnterIn(getParamsStr(hm));
        }
    }

    public static synchronized void trcEnter()
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_ENTER) == TraceConf.L_ONLY_ENTER)
        {
            trcEnterIn(getParamsStr(null));
        }
    }

    /**
     * defined to notify when a function leaves with a result
     */
    public static synchronized void trcReturn(Object returnValue)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_RETURN) == TraceConf.L_ONLY_RETURN)
        {
            // Substituting the string lets a null result print as null instead of failing on
            // toString.
            if (returnValue == null)
            {
                returnValue = "null";
            }
            String ret = returnValue.toString();
            trcReturnIn(" with result \"" + ret + "\" ");
        }
    }

    public static synchronized void trcReturn()
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_RETURN) == TraceConf.L_ONLY_RETURN)
        {
            trcReturnIn(" without result ");
        }
    }

    /**
     * defined to monitor the constructor of a class
     */
    public static synchronized void trcConstructor(Object instance, HashMap hm)
    {
        // The instance must be non-null, since trcConstructorIn calls toString and getClass on it.
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_CONSTRUCTOR) == TraceConf.L_ONLY_CONSTRUCTOR)
        {
            trcConstructorIn(instance, hm);
        }
    }

    /**
     * trcSimpleFunction must be called with parameters and the returning result
     */
    public static synchronized void trcSimpleFunction(HashMap hm, Object returnValue)
    {
        // Parameters and result go into one SIMPLE_FUNCTION line, in place of a separate enter and
        // leave pair.
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_SIMPLE_FUNCTION) == TraceConf.L_ONLY_SIMPLE_FUNCTION)
        {
            if (returnValue == null)
            {
                returnValue = "null";
            }
            String rets = returnValue.toString();
            trcSimpleFunctionIn(getParamsStr(hm), " returns result = " + rets + " ");
        }
    }

    /**
     * trcSimpleFunction must be called with parameters only
     */
    public static synchronized void trcSimpleFunction(HashMap hm)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_SIMPLE_FUNCTION) == TraceConf.L_ONLY_SIMPLE_FUNCTION)
        {
            trcSimpleFunctionIn(getParamsStr(hm), " without result ");
        }
    }

    /**
     * trcThrowException must be called for each Exception thrown
     */
    public static synchronized void trcThrowException(Class clss, String msg)
    {
        // clss must be non-null because its name is read; msg may be null and then prints as null
        // inside the quotes.
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_ERROR) == TraceConf.L_ONLY_THROW_ERROR)
        {
            String exceptionName = clss.getName();
            trcThrowExceptionIn(exceptionName, " with message \"" + msg + "\"");
        }
    }

    public static synchronized void trcThrowException(Class clss)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_ERROR) == TraceConf.L_ONLY_THROW_ERROR)
        {
            String exceptionName = clss.getName();
            trcThrowExceptionIn(exceptionName, " without message ");
        }
    }

    public static synchronized void trcThrowLinterErrorException()
    {
        // The LinterError variants use their own mask bit, L_ONLY_THROW_LINTER_ERROR, yet print
        // the same THROW EXCEPTION prefix as trcThrowException.
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
        {
            String exceptionName = LinterError.class.getName();
            trcThrowExceptionIn(exceptionName, " without message ");
        }
    }

    public static synchronized void trcThrowLinterErrorException(int code, String sqlstate)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
        {
            String exceptionName = LinterError.class.getName();
            trcThrowExceptionIn(exceptionName, " with code = " + code + ", SQLState = \"" + sqlstate + "\"");
        }
    }

    public static synchronized void trcThrowLinterErrorException(int code)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
        {
            String exceptionName = LinterError.class.getName();
            trcThrowExceptionIn(exceptionName, " with code = " + code);
        }
    }

    public static synchronized void trcThrowLinterErrorException(Exception e)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
        {
            String exceptionName = LinterError.class.getName();
            // e must be non-null, since toString is called on it directly.
            trcThrowExceptionIn(exceptionName, " with exception = " + e.toString());
        }
    }

    public static synchronized void trcThrowLinterErrorException(int code, Object object)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_THROW_LINTER_ERROR) == TraceConf.L_ONLY_THROW_LINTER_ERROR)
        {
            String exceptionName = LinterError.class.getName();
            // String.valueOf turns a null object into the text null, so this variant accepts null.
            String objectString = String.valueOf(object);
            trcThrowExceptionIn(exceptionName, " with code = " + code + ", object = \"" + objectString + "\"");
        }
    }

    /**
     * trcCatchException must be called for each Exception caught
     */
    public static synchronized void trcCatchException(Throwable e)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_CATCH) == TraceConf.L_ONLY_CATCH)
        {
            trcCatchExceptionIn(e);
        }
    }

    public static synchronized void trcTrace(String message)
    {
        if ((TraceConf.getLevel() & TraceConf.L_ONLY_TRACE) == TraceConf.L_ONLY_TRACE)
        {
            trcTraceIn(message);
        }
    }

    /**
     * Example result: " [com.melnovan.Foo] (Foo.java:42)". The file name prints as null and the line
     * number is negative when the stack element lacks them.
     */
    private static String getFileLineInfo(StackTraceElement stackTraceElement)
    {
        // For a frame whose getFileName returns null, this yields for example " [pkg.Cls]
        // (null:-1)".
        return " [" + stackTraceElement.getClassName() + "]" + " (" + stackTraceElement.getFileName() + ":"
                + stackTraceElement.getLineNumber() + ")";
    }

    private static String getFillStr(int lenghth)
    {
        // Each byte is an ASCII space, so a length of 12 gives 12 spaces; the length comes from a
        // stack size and so is never negative.
        byte[] bArr = new byte[lenghth];

        Arrays.fill(bArr, (byte) 32);

        return new String(bArr);
    }

    /**
     * Frame 0 is this method, 1 the In method, 2 the public wrapper, so stackNumber 3 is the code
     * that called the wrapper. The array must be longer than stackNumber, or indexing throws.
     */
    private static Info getCallInfo(int stackNumber)
    {
        StackTraceElement[] currentCallStackTrace = (new Throwable()).getStackTrace();
        StackTraceElement currentStackTraceElem = currentCallStackTrace[stackNumber];

        Info info = new Info();

        // Filtering happens by the traced frame's class name, so a disabled class yields an Info
        // with only the trace flag set.
        boolean istrace = TraceConf.isTraceClass(currentStackTraceElem.getClassName());

        info.setTrace(istrace);

        if (info.isTrace())
        {
            String parentInfo = "";
            // The caller of the traced method is added only when the stack has a frame beyond it,
            // otherwise parentInfo stays empty.
            if (currentCallStackTrace.length > stackNumber + 1)
            {
                StackTraceElement parnetStackTraceElem = currentCallStackTrace[stackNumber + 1];

                parentInfo = ", called from " + parnetStackTraceElem.getMethodName() + getFileLineInfo(parnetStackTraceElem);
            }
            info.setMethodName(currentStackTraceElem.getMethodName());
            info.setCallInfo(getFileLineInfo(currentStackTraceElem) + parentInfo);
            // Indent equals total stack depth, so a call 20 frames deep is prefixed with 20 spaces
            // and nested calls shift right.
            info.setCallLevelIndent(currentCallStackTrace.length);
        }

        return info;
    }

    static void trcEnterIn(String params)
    {
        // Like every In method here, this relies on being called from exactly one public wrapper;
        // calling it directly would report the wrong frame.
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            printDate();
            // A line reads like "CALL FUNCTION: run" + params + " [pkg.Cls] (Cls.java:10), called
            // from main [pkg.App] (App.java:5)" after the indent.
            addMessage(getFillStr(info.getCallLevelIndent()) + "CALL FUNCTION: " + info.getMethodName() + params + info.getCallInfo());
        }
    }

    static void trcReturnIn(String params)
    {
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            printDate();
            addMessage(getFillStr(info.getCallLevelIndent()) + "FUNCTION LEAVE: " + info.getMethodName() + params + info.getCallInfo());
        }
    }

    static synchronized void trcConstructorIn(Object instance, HashMap hm)
    {
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            // toString runs on the new instance here, so any output or failure from it happens
            // inside the trace call.
            String ret = instance.toString();
            printDate();
            addMessage(getFillStr(info.getCallLevelIndent()) + "CONSTRUCTOR: of the class " + instance.getClass().getName() + getParamsStr(hm) +
                    " returned object: " + ret + info.getCallInfo());
        }
    }

    static void trcSimpleFunctionIn(String params, String params2)
    {
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            printDate();
            addMessage(getFillStr(info.getCallLevelIndent()) + "SIMPLE_FUNCTION: " + info.getMethodName() + params + params2 + info.getCallInfo());
        }
    }

    static void trcThrowExceptionIn(String exceptionName, String msg)
    {
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            printDate();
            // msg is appended with no separator, so each caller starts its suffix with a space.
            addMessage(getFillStr(info.getCallLevelIndent()) + "THROW EXCEPTION: " + info.getMethodName() + ". Exception " + exceptionName
                    + msg + info.getCallInfo());
        }
    }

    static synchronized void trcCatchExceptionIn(Throwable e)
    {
        Info info = getCallInfo(3);

        if (info.isTrace())
        {
            printDate();
            // A Throwable without a message prints as with message "null".
            addMessage(getFillStr(info.getCallLevelIndent()) + "CATCH EXCEPTION: " + info.getMethodName() + ". Exception " + e.getClass().getName() +
                    " with message \"" + e.getMessage() + "\"" + info.getCallInfo());

        }
    }

    static synchronized void trcTraceIn(String message)
    {
        // Free text follows the method name and a period, and the call location comes last, as in
        // the other message kinds.
        Info info = getCallInfo(3);
        if (info.isTrace())
        {
            printDate();
            addMessage(getFillStr(info.getCallLevelIndent()) + "TRACE: " + info.getMethodName() + ". " + message + info.getCallInfo());
        }
    }
}
