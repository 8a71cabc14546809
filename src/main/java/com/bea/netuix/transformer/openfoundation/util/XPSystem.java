package com.bea.netuix.transformer.openfoundation.util;

import com.bea.netuix.transformer.openfoundation.io.XPReader;
import com.bea.netuix.transformer.openfoundation.io.XPWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;

/**
 * This class provides static methods and values to programmatically
 * access the system and environment informatin.</p>
 * Equivalent to System.Console.
 */
public class XPSystem {

    public static long GetCurrentTimeMilliSec() {
		return System.currentTimeMillis();
	}

    /*
     * Causes the VM to exit with a status code of exitStatus.
     */
    public static void Exit(int exitStatus) {
        System.exit(exitStatus);
    }


    /*
     * Returns the directory from which the application is running.
     */
    public static String GetCurrentDirectory() {
      try {
        // Falls back to "." if user.dir is unset. System.getProperty can throw SecurityException,
        // which the catch rewraps.
        return (System.getProperty("user.dir", "."));
      }
      catch (Exception e) {
      		throw XPException.GetInstance(e);
      }
    }


    /*
     * Requests that the garbage collector run before returning.
     */
    public static void GarbageCollect() {
      try {
        // System.gc is only a request, and the JVM may return without having collected anything.
        System.gc();
      }
      catch (Exception e) {
      		throw XPException.GetInstance(e);
      }
    }


    /*
     * Returns false always in Java
     */
    public static boolean IsRunningInDotNet() {
      // Always false in this implementation.
      return (false);
    }


    /*
     * Returns a System.String representing the line separator.
     */
    public static String NewLine() {
      try {
        // "\n" is used only when line.separator is unset.
        return (System.getProperty("line.separator", "\n"));
      }
      catch (Exception e) {
      		throw XPException.GetInstance(e);
      }
    }


    /*
     * Returns a System.String representing the search path separator.
     */
    public static String GetSearchPathSeparator() {
      try {
        // ";" is used only when path.separator is unset. A set property wins, and on Unix-like
        // systems it is ":".
        return (System.getProperty("path.separator", ";"));
      }
      catch (Exception e) {
      		throw XPException.GetInstance(e);
      }
    }


    /*
     * Returns a/the System.String representing a directory separator
     */
    public static String GetDirectorySeparator() {
      try {
        // A backslash is used only when file.separator is unset.
        return (System.getProperty("file.separator", "\\"));
      }
      catch (Exception e) {
      		throw XPException.GetInstance(e);
      }
    }


  //==================================
  // GetDevKitVersion
  //==================================
  /** This operation returns the version of the JDK that is running.
    */
  public static String GetDevKitVersion()
  {
    // System.getProperty returns a String
    return(System.getProperty("java.version"));
  }


  //==================================
  // GetLocalHostName
  //==================================
  public static String GetLocalHostName()
  {
    InetAddress localAddress = null;

    try
    {
      // getLocalHost can throw UnknownHostException. It is rewrapped with a message that names the
      // lookup.
      localAddress = InetAddress.getLocalHost();
    }
    catch (Exception e)
    {
      throw XPException.GetInstance("Exception thrown when trying to get local IP address.", e);
    }
    if (localAddress == null)
    {
      throw (new XPException("Unable to get local IP address."));
    }
    else
    {
      try
      {
        String localIPAddr  = localAddress.getHostAddress();
        // getHostName may perform a reverse name lookup, so this call can be slow.
        String localHost    = localAddress.getHostName();
        // An empty or null host name falls back to the textual IP address, so the result is never
        // empty from this branch.
        if (localHost == null || localHost.length() == 0)
        {
          localHost = localIPAddr;
        }
        return (localHost);
      }
      catch (Exception e)
      {
        throw XPException.GetInstance(e);
      }
    }
  }
    

    /*
     * Represents the standard input stream.
     */
    public static class In {
        private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        /*
        * Reads the next character from the input stream.
        */
        public static int Read() {
          try {
            // Returns one byte as 0 to 255, or -1 at end of stream. It reads bytes, not decoded
            // characters.
            return (System.in.read());
          }
          catch (Exception e) {
          		throw XPException.GetInstance(e);
          }
        }

        /*
         * Reads the next complete line of characters from the input stream.
         */
        public static String ReadLine() {
          try {
            // All calls share one BufferedReader over System.in, so input it buffers beyond the
            // returned line is read by the next ReadLine, but not by Read. At end of stream the
            // result is null.
            return (in.readLine());
          }
          catch (Exception e) {
          		throw XPException.GetInstance(e);
          }
        }

        public static XPReader GetReader() {
            // InputStreamReader without a charset decodes with the platform default charset.
            return (new XPReader(new InputStreamReader(System.in)));
        }
    }  // End of inner Class In


    /*
     * Represents the standard output stream.
     */
    public static class Out {
        /*
         * Writes an object's string value to the output stream.
         */
        public static void Write(boolean b) {
            System.out.print(b);
        }

        public static void Write(char c) {
            System.out.print(c);
        }

        public static void Write(char[] c) {
            // The char[] overload prints the characters, not the array object. A null array throws
            // NullPointerException.
            System.out.print(c);
        }

        public static void Write(double d) {
            System.out.print(d);
        }

        public static void Write(float f) {
            System.out.print(f);
        }

        public static void Write(int i) {
            System.out.print(i);
        }

        public static void Write(long l) {
            System.out.print(l);
        }

        public static void Write(Object o) {
            System.out.print(o);
        }

        public static void Write(String s) {
            System.out.print(s);
        }


        /*
         * Writes an object's string value followed by a line terminator to the output stream.
         */
        public static void WriteLine(boolean b) {
            System.out.println(b);
        }

        public static void WriteLine(char c) {
            System.out.println(c);
        }

        public static void WriteLine(char[] c) {
            System.out.println(c);
        }

        public static void WriteLine(double d) {
            System.out.println(d);
        }

        public static void WriteLine(float f) {
            System.out.println(f);
        }

        public static void WriteLine(int i) {
            System.out.println(i);
        }

        public static void WriteLine(long l) {
            System.out.println(l);
        }

        public static void WriteLine(Object o) {
            System.out.println(o);
        }

        public static void WriteLine(String s) {
            System.out.println(s);
        }
        
        public static XPWriter GetWriter() {
            // The PrintWriter is created without automatic flushing, and a new wrapper is built on
            // every call.
            return (new XPWriter(new PrintWriter(System.out)));
        }
    }  // End of inner Class Out


    /*
     * Represents the standard error output stream.
     */
    public static class Error {
        /*
         * Writes an object's string value to the standard error stream.
         */
        public static void Write(boolean b) {
            System.err.print(b);
        }

        public static void Write(char c) {
            System.err.print(c);
        }

        public static void Write(char[] c) {
            System.err.print(c);
        }

        public static void Write(double d) {
            System.err.print(d);
        }

        public static void Write(float f) {
            System.err.print(f);
        }

        public static void Write(int i) {
            System.err.print(i);
        }

        public static void Write(long l) {
            System.err.print(l);
        }

        public static void Write(Object o) {
            System.err.print(o);
        }

        public static void Write(String s) {
            System.err.print(s);
        }


        /*
         * Writes an object's string value followed by a line terminator to the standard error stream.
         */
        public static void WriteLine(boolean b) {
            System.err.println(b);
        }

        public static void WriteLine(char c) {
            System.err.println(c);
        }

        public static void WriteLine(char[] c) {
            System.err.println(c);
        }

        public static void WriteLine(double d) {
            System.err.println(d);
        }

        public static void WriteLine(float f) {
            System.err.println(f);
        }

        public static void WriteLine(int i) {
            System.err.println(i);
        }

        public static void WriteLine(long l) {
            System.err.println(l);
        }

        public static void WriteLine(Object o) {
            System.err.println(o);
        }

        public static void WriteLine(String s) {
            System.err.println(s);
        }


        /*
         * Flushes the standard error stream.
         */
        public static void Flush() {
            // Pushes any text still buffered in System.err out to the underlying stream.
            System.err.flush();
        }

        public static XPWriter GetWriter() {
            // The PrintWriter is created without automatic flushing, and a new wrapper is built on
            // every call.
            return (new XPWriter(new PrintWriter(System.err)));
        }
    }  // End of inner Class Error
}  // End of Class XPSystem
