/*
 * Writes trace lines to the stream given by TraceConf, one category per bit of the TraceConf level
 * mask, and each public entry returns at once when its bit is clear. The bits are 1 for enter, 2
 * for return, 4 for free trace, 8 for constructors, 0x10 for simple functions, 0x20 for thrown
 * exceptions, 0x40 for thrown LinterError, 0x80 for caught exceptions and 0x100 for thread ids.
 * Each public entry builds its text and hands it to a matching ...In helper, which prints a
 * timestamp and then the message through addMessage. The public entries are static synchronized,
 * so they share one class lock.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.core.LinterError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

public class DebugImpl {

    /**
     * Always false, since the static initializer assigns it false and it is final.
     */
    public static final boolean debug;

    /**
     * Reflective handle to Thread.getId, filled by loadSpecifycJDKMethods; it stays null if that
     * lookup fails.
     */
    static Method methodThreadIn = null;

static {   
     // Runs first so that methodThreadIn is set before any thread trace.
     loadSpecifycJDKMethods();
     debug = false;
     // 511 is 0x1FF, which is 1+2+4+...+0x100, so all nine trace categories start enabled.
     TraceConf.setLevel(511);
     TraceConf.addAll();
}

    /**
     * A null map is printed as the "witout parameters" text by getParamsStr.
     */
    static synchronized public void trcEnter(HashMap paramsValues_) {
        if ((TraceConf.getLevel() & 1) != 1) return;
            trcEnterIn(getParamsStr(paramsValues_));
        }

    static synchronized public void trcEnter() {
        if ((TraceConf.getLevel() & 1) != 1) return;
            trcEnterIn(getParamsStr(null));
            }

    static synchronized public void trcReturn(Object retResult_) {
        if ((TraceConf.getLevel() & 2) != 2) return;
        // A null result is replaced by the string "null" so that toString cannot fail.
        if (retResult_ == null) retResult_ = "null";
        String retResultStr = retResult_.toString();
        trcReturnIn(" with result \"" + retResultStr + "\" ");
        }

    static synchronized public void trcReturn() {
        if ((TraceConf.getLevel() & 2) != 2) return;
        trcReturnIn(" without result ");
    }

    static synchronized public void trcConstructor(Object obj, HashMap paramsValues_) {
        if ((TraceConf.getLevel() & 8) != 8) return;
        trcConstructorIn(obj, paramsValues_);
    }

    static synchronized public void trcSimpleFunction(HashMap paramsValues_, Object retResult_) {
        if ((TraceConf.getLevel() & 0x10) != 0x10) return;
            if (retResult_ == null) retResult_ = "null";
            String retResultStr = retResult_.toString();
            trcSimpleFunctionIn(getParamsStr(paramsValues_), " returns result = "+retResultStr+" ");
    }

    static synchronized public void trcSimpleFunction(HashMap paramsValues_) {
        if ((TraceConf.getLevel() & 0x10) != 0x10) return;
            trcSimpleFunctionIn(getParamsStr(paramsValues_), " without result ");
    }

    static synchronized public void trcThrowException(Class exc, String msg) {
        if ((TraceConf.getLevel() & 0x20) != 0x20) return;
        trcThrowExceptionIn(exc.getName(), " with message \""+msg+"\"");
    }

    static synchronized public void trcThrowException(Class exc) {
        if ((TraceConf.getLevel() & 0x20) != 0x20) return;
        trcThrowExceptionIn(exc.getName(), " without message ");
    }

    static synchronized public void trcThrowLinterErrorException() {
        if ((TraceConf.getLevel() & 0x40) != 0x40) return;
        trcThrowExceptionIn(LinterError.class.getName(), " without message ");
    }

    static synchronized public void trcThrowLinterErrorException(int SQLcodeError, String SQLState) {
        if ((TraceConf.getLevel() & 0x40) != 0x40) return;
        trcThrowExceptionIn(LinterError.class.getName(), " with code = "+SQLcodeError+", SQLState = \""+SQLState+"\"");
    }

    static synchronized public void trcThrowLinterErrorException(int SQLcodeError) {
        if ((TraceConf.getLevel() & 0x40) != 0x40) return;
        trcThrowExceptionIn(LinterError.class.getName(), " with code = "+SQLcodeError);
    }

    static synchronized public void trcThrowLinterErrorException(Exception exc) {
        if ((TraceConf.getLevel() & 0x40) != 0x40) return;
        trcThrowExceptionIn(LinterError.class.getName(), " with exception = "+exc.toString());
    }

    /**
     * A null obj is traced as "null".
     */
    static synchronized public void trcThrowLinterErrorException(int SQLcodeError, Object obj) {
        if ((TraceConf.getLevel() & 0x40) != 0x40) return;
                String objStr = String.valueOf(obj);
        trcThrowExceptionIn(LinterError.class.getName(), " with code = "+SQLcodeError+", object = \""+objStr+"\"");
    }

    static synchronized public void trcCatchException(Throwable exc) {
        if ((TraceConf.getLevel() & 0x80) != 0x80) return;
        trcCatchExceptionIn(exc);
    }

    static synchronized public void trcTrace(String msg) {
        if ((TraceConf.getLevel() & 4) != 4) return;
            trcTraceIn(msg);
    }
    static synchronized public void trcThread() {
        if ((TraceConf.getLevel() & 0x100) != 0x100) return;
            trcThreadIn();
    }

    static synchronized public void debugEnabled(boolean value) {
    }
    /**
     * Reads only fields declared on the runtime class, not inherited ones. A field that reflection
     * refuses to read, such as a private one here, is skipped silently. HashMap gives no set
     * order, so the field order in the output can vary.
     */
    static HashMap getDeclaredFieldsInfo(Object obj) {
        Field[] fields = obj.getClass().getDeclaredFields();
            HashMap map = new HashMap();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                try {
                    Object val = f.get(obj);
                    map.put(f.getName(), val);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }
            }
            return map;
    }
    /**
     * Unlike the public entries, it checks no level bit and prints no timestamp.
     */
    static void trcFileds(Object obj) {
                addMessage("FIELDS: "+obj+": "+getDeclaredFieldsInfo(obj));
    }
    static void trcEnterIn(String paramStr) {
            printDate();
            addMessage("CALL FUNCTION: "+paramStr);
    }
    static void trcReturnIn(String retResultStr) {
                printDate();
                    addMessage("FUNCTION LEAVE: "+retResultStr);
    }

    static void trcConstructorIn(Object obj, HashMap paramsValues_){
        String objStr = obj.toString();
        printDate();
        addMessage("CONSTRUCTOR: of the class "+obj.getClass().getName()+
            getParamsStr(paramsValues_)
            +" returned object: "+objStr);
    }

    static void trcSimpleFunctionIn(String paramStr, String retResultStr) {
                printDate();
                addMessage("SIMPLE_FUNCTION: "+paramStr+retResultStr);
    }

    static void trcThrowExceptionIn(String exceptionName, String additionalMsg) {
                printDate();
                addMessage("THROW EXCEPTION:  Exception "+exceptionName+additionalMsg);
    }
    synchronized static void trcCatchExceptionIn(Throwable exc) {
                printDate();
                addMessage("CATCH EXCEPTION: . Exception "+exc.getClass().getName() +" with message \""+exc.getMessage()+"\"");
    }
    static void trcTraceIn(String msg) {
                printDate();
                addMessage("TRACE:  "+msg);
    }

    /**
     * Prints no timestamp. If the reflective call throws, id stays empty and an empty line is
     * printed. When getId was not found, Thread.toString() is used instead.
     */
    protected static void trcThreadIn() {
        String id = "";
                        if (methodThreadIn != null) {
                            try {
                                    // A null argument array invokes the no-argument getId.
                                    id = String.valueOf(methodThreadIn.invoke(Thread.currentThread(), null));
                            } catch (Exception ex) {
                            }
                        } else {
                            id = Thread.currentThread().toString();
                        }
                        addMessage(id);
                    }

    protected static void addMessage(String msg) {
        // println ends the line that printDate began.
        TraceConf.getOut().println(msg);
    }
    protected static void printDate() {
        // The date is built and then set to the current milliseconds. print, with no newline and
        // two trailing spaces, leaves the line open for the message that follows.
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        TraceConf.getOut().print(date.toString()+"  ");
    }
    /**
     * A null map gives " witout parameters ". A map such as {a=1} gives " with parameters: {a=1}".
     */
    protected static String getParamsStr(HashMap paramsValues_) {
        String paramsStr = "";
        if (paramsValues_ == null) {
            paramsStr = " witout parameters ";
        } else {
            paramsStr = " with parameters: "+paramsValues_.toString();
       }
       return paramsStr;
    }
   protected static void loadSpecifycJDKMethods() {
       try {
           Class threadClass = Class.forName("java.lang.Thread");
            // A null parameter-type array looks up the no-argument getId. Any failure is swallowed
            // and leaves methodThreadIn null, so trcThreadIn then falls back to toString.
            methodThreadIn = threadClass.getDeclaredMethod("getId", null);
       } catch (Exception ex) {
       }
   }

}
