/*
 * Holds process-wide static trace settings: a bitmask of event kinds built from single-bit flags
 * and their unions, an output stream, and include and exclude lists of class names. Callers
 * configure these through the setters and read them back with getLevel, getOut and isTraceClass,
 * while setFileName sends both the trace stream and System.out to a file.
 */
package com.melnovan.jdbc.jdbc2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class TraceConf
{
  /*
   * enter the function
   */
  public static final int L_ONLY_ENTER = 1;

  /*
   * return from the function
   */
  public static final int L_ONLY_RETURN = 2;

  /*
   * trace
   */
  public static final int L_ONLY_TRACE = 4;

  /*
   * trace constructor
   */
  public static final int L_ONLY_CONSTRUCTOR = 8;

  /*
   * trace simple function
   */
  public static final int L_ONLY_SIMPLE_FUNCTION = 16;

  /*
   * throw error
   */
  public static final int L_ONLY_THROW_ERROR = 32;

  /*
   * throw Linter error
   */
  public static final int L_ONLY_THROW_LINTER_ERROR = 64;

  /*
   * catch error
   */
  public static final int L_ONLY_CATCH = 128;

  /*
   * trace thread
   */
  public static final int L_ONLY_THREAD = 256;

  /*
   * trace entrances, constructors and simple functions
   */
  public static final int L_CALL_ALL = L_ONLY_ENTER |
    L_ONLY_CONSTRUCTOR | L_ONLY_SIMPLE_FUNCTION;

  /*
   * trace all kinds of throws
   */
  public static final int L_THROW_ALL = L_ONLY_THROW_ERROR | L_ONLY_THROW_LINTER_ERROR;

  /*
   * trace all throws and catches
   */
  public static final int L_THROW_CATCH = L_THROW_ALL | L_ONLY_CATCH;

  /*
   * trace all
   */
  public static final int L_ALL = L_CALL_ALL | L_ONLY_RETURN | L_ONLY_TRACE |
    L_THROW_CATCH | L_ONLY_THREAD;

  /**
   * Starts with every flag set, so each kind is traced until setLevel narrows it; a kind counts as
   * enabled when its bit is set here.
   */
  private static int level = L_ALL;
  private static PrintStream out = System.out;
  private static Vector traceClasses = new Vector();
  private static Vector notTraceClasses = new Vector();
  /**
   * Remembers only the stream that setFileName opened, so a later call can close it.
   */
  private static PrintStream traceFileOut = null;

  public static void setLevel(int newLevel)
  {    
    level = newLevel;    
  }

  public static void setFileName(String fileName)
  {
    PrintStream previous = traceFileOut;
    try
    {
      File traceFile = new File(fileName);
      // Opening the stream truncates any existing file. If opening fails, out falls back to
      // System.out and traceFileOut keeps its old value.
      FileOutputStream fileOut = new FileOutputStream(traceFile);
      out = new PrintStream(fileOut);
      traceFileOut = out;
    }
    catch (FileNotFoundException err)
    {
      out = System.out;
      out.println(err.toString());
    }
    // Runs on both paths, so standard output always follows the trace stream.
    System.setOut(out);
    // The old file is closed only after the new stream is installed. When opening failed,
    // traceFileOut still equals previous, so nothing is closed.
    if (previous != null && previous != traceFileOut)
      previous.close();
  }

  public static void addClass(Class class_)
  {
    traceClasses.add(class_.getName());
  }

  public static void disableClass(Class class_)
  {
    notTraceClasses.add(class_.getName());
  }

  /**
   * With both lists empty, isTraceClass returns true for every name.
   */
  public static void addAll()
  {
    traceClasses.clear();
    notTraceClasses.clear();
  }

  /**
   * Names are matched exactly as stored by getName. For example, an empty include list with
   * exclude [A] gives false for A and true for B, and include [A] with exclude [A] gives false.
   */
  public static boolean isTraceClass(String class_)
  {
    if (traceClasses.size() == 0 || traceClasses.contains(class_))
    {
      if (notTraceClasses.size() == 0 || !notTraceClasses.contains(class_))
        return true;
    }
    return false;
  }

  public static int getLevel()
  {
    return level;    
  }

  public static PrintStream getOut()
  {
    return out;    
  }
}
