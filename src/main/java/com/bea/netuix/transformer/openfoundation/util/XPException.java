/*
 * Wraps any Throwable in an unchecked exception type and keeps enough history to print one
 * combined trace. GetInstance maps a JDK exception, by its exact class, to a matching subclass. It
 * hands back an existing XPException unchanged, except that it records a rethrow when a new
 * message is given. Each instance stores its own frames as text, a list of earlier
 * type/message/frame snapshots taken at each rethrow, and the inner cause. XPExceptionFormatter
 * reads these through the package-private accessors to build the text that GetStackTrace,
 * PrintStackTrace and ExceptionToString return.
 */
package com.bea.netuix.transformer.openfoundation.util;

import com.bea.netuix.transformer.openfoundation.io.XPFileNotFoundException;
import com.bea.netuix.transformer.openfoundation.io.XPIOException;
import com.bea.netuix.transformer.openfoundation.io.XPSecurityException;
import com.bea.netuix.transformer.openfoundation.reflect.XPIllegalAccessException;
import com.bea.netuix.transformer.openfoundation.reflect.XPInvocationTargetException;
import com.bea.netuix.transformer.openfoundation.reflect.XPNoSuchMethodException;
import com.bea.netuix.transformer.openfoundation.security.XPCryptoException;
import com.bea.netuix.transformer.openfoundation.security.XPNoSuchAlgorithmException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.zip.ZipException;

/**
 * The XPException object represents a runtime exception.  When a XP method
 * is called and an underlying problem occurs, it will generally throw some
 * subclass of this exception.
 *
 */
public class XPException
    extends RuntimeException
{
    /**
     * The inner exception is kept here and not passed to RuntimeException, so the inherited
     * getCause() returns null; GetInnerException and the formatter read this field instead.
     */
    private Throwable     cause;
    /**
     * RethrowInfo entries in the order AddRethrow adds them, oldest first; the formatter walks the
     * list from the end.
     */
    private IXPList       rethrowStack;
    /**
     * Frames as "\tat ..." lines, first those captured at construction, then replaced by the
     * frames from GetInstance on down at each rethrow.
     */
    private String        myStackTrace;


    private static final String NEWLINE = XPSystem.NewLine();

// -----------------//
//   Constructors   //
// -----------------//

    /**
     * Tell the default constructor to pass in the default information for
     * mesage and inner exception.
     */
    public XPException()
    {
        this(null,null);
    }


    /**
     * Allocate a new Exception Object
     */
    public XPException(String message) {
        this(message,null);
    }

    /**
     * Tell the default constructor to pass in the inner exception
     * and no message.
     */
    public XPException(Throwable InnerException)
    {
        this(null,InnerException);
    }


    /**
     * Named Constructor for exception objects
     *
     * @param message the error message
     * @param innerException the inner exception (the cause)
     */
    public XPException(String message,Throwable innerException)
    {
        // Passes null as the Throwable cause. The Throwable constructor fills in the stack here,
        // and GetStackTraceInternal reads it below.
        super(message,null);
        // A ThreadDeath is rethrown rather than wrapped, so the constructor call never completes
        // for one.
        if (innerException instanceof ThreadDeath) {
            throw (ThreadDeath) innerException;
        }
        // Runs after the field initializers at the bottom of the class (including message = null),
        // so this assignment is the one that takes effect.
        this.message = message;
        cause        = innerException;
        // Captured once here; AddRethrow replaces it later.
        myStackTrace = GetStackTraceInternal();
        rethrowStack   = new XPArrayList() ;
    }

    /**
     * Falls back in order: own message, then the inner exception's message (which may itself be
     * null), then a generic text such as "Exception of type
     * com.bea.netuix.transformer.openfoundation.util.XPFormatException was thrown."
     */
    public String GetMessage() {
        if (message != null) {
            return message;
        }
        else if (cause != null) {
            return cause.getMessage() ;
        }
        else {
            return "Exception of type " + getClass().getName() + " was thrown.";
        }

    }

    /**
     * Overrides Throwable.getMessage so Throwable's own toString and getLocalizedMessage see the
     * same fallback text.
     */
    @Deprecated
    public String getMessage() {
        return GetMessage();
    }

    /**
     * Retrieve the inner exception
     */
    public Throwable GetInnerException()
    {
        return cause;
    }


    /**
     * Print a stack trace using the Exceptions underlying stderr
     */
    public void PrintStackTrace() {
        // Writes the combined formatter output, not Throwable's default trace.
        XPSystem.Error.WriteLine(GetStackTrace());
    }

    @Override
    public void printStackTrace() {
        PrintStackTrace();
    }

    private static String GetOriginalStackTrace(Throwable e) {
        StringWriter sw = new StringWriter(1000);
        PrintWriter  pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return StripFirstLine(sw.toString());
    }

    /**
     * Delegates to the per-instance formatter, which combines the current frames, each recorded
     * rethrow and the inner exception's own trace.
     */
    public String GetStackTrace(){
        return formatter.GetStackTrace();
    }



    /**
     * Renders the frames Throwable filled in during the super constructor as "\tat frame" lines
     * joined by NEWLINE, with no trailing separator; Math.max keeps an empty trace at length 0.
     */
    private String  GetStackTraceInternal() {
        StackTraceElement[] elements = getStackTrace();
        StringBuilder sb = new StringBuilder() ;
        for (int i=0; i < elements.length; i++) {
            sb.append("\tat ") ;
            sb.append(elements[i]) ;
            sb.append(NEWLINE);
        }
        sb.setLength(Math.max(0, sb.length() - NEWLINE.length()));
        return sb.toString();
    }


    private static String StripFirstLine(String str) {
        int      nextCR = str.indexOf('\r');
        int      nextNL = str.indexOf('\n');
        int      firstBreak=-1;

        if (nextCR == -1) {
            firstBreak = nextNL;
        } else
        if (nextNL == -1) {
            firstBreak = nextCR;
        } else {
            firstBreak = (nextCR < nextNL) ? nextCR: nextNL;
        }
        char    next = str.charAt(firstBreak+1);

        while ((next == '\n') || (next == '\r')) {
            firstBreak += 1;
            next        = str.charAt(firstBreak+1);
        }

        if (firstBreak == -1) {
            return str;
        } else {
            return str.substring(firstBreak);
        }
    }


    /**
     * Print a stack trace using the user-specified PrintWriter
     *
     * @param pw the PrintWriter to use
     */
    @Deprecated
    public void printStackTrace(PrintWriter pw)
    {
        // Writes the combined text with no trailing line break and does not flush pw.
        pw.write(GetStackTrace());
    }

// ----------------------------// Private Methods //---------------------------

    private void    AddRethrow(String message) {
        // The snapshot is taken before the message changes, so the entry keeps the old "type:
        // message" text together with the frames that belonged to it.
        RethrowInfo     toAdd = new RethrowInfo(ToString(),myStackTrace);

        rethrowStack.Add(toAdd);
        if (message != null)
            this.message = message;
        // After this, the object's own frames start at the rethrow site.
        myStackTrace = CurrentStackTrace();
    }

    /**
     * Takes frames from a fresh Exception and drops leading frames of this class until the first
     * GetInstance frame, so the text starts at GetInstance and its callers. Each line ends in
     * "\n", unlike GetStackTraceInternal, which leaves the last line unterminated.
     */
    private static String     CurrentStackTrace() {
        StackTraceElement []fullTrace = new Exception().getStackTrace();
        int         framesToSkip = 0;

        // skip this class's own frames up to (not including) GetInstance
        while ((framesToSkip < fullTrace.length) && (fullTrace[framesToSkip].getClassName().equals(XPException.class.getName()))
                && !fullTrace[framesToSkip].getMethodName().equals("GetInstance")) {
            framesToSkip++;
        }
        XPStringBuilder    builder = new XPStringBuilder();

        for (int index = framesToSkip; index < fullTrace.length; index++) {
            builder.Append("\tat ");
            builder.Append(fullTrace[index].toString());
            builder.Append("\n");
        }
        return builder.ToString();
    }


    /**
     * Wraps the given throwable in the matching XPException subclass,
     * or returns it unchanged if it already is an XPException.
     */
    public static XPException GetInstance(Throwable e)
    {
        return GetInstance(null,e);
    }

    /**
     * Wraps the given throwable in the matching XPException subclass with
     * 'strErrorMsg' as the error message. An existing XPException is returned
     * itself, with the message recorded as a rethrow if it is not null.
     */
    public static XPException GetInstance(String strErrorMsg,Throwable e)
    {
        // Null input is rejected, not wrapped.
        if (e == null) {
            throw new XPIllegalArgumentException("XPException.GetInstance cannot wrap null exception instance");
        }
        else if (e instanceof XPException) {
            // The same object comes back, so wrapping it again adds rethrow history instead of
            // nesting; with a null message nothing is recorded.
            XPException toRethrow = (XPException) e;

            if (strErrorMsg != null)
                toRethrow.AddRethrow(strErrorMsg);
            return toRethrow;
        }

        // Matching uses Class.equals, not instanceof, so only the exact listed classes get a
        // specific wrapper. For example, an EOFException, though a subclass of IOException, falls
        // through to a plain XPException. ZipException and IOException share XPIOException, and
        // the three index-out-of-bounds classes share XPIndexOutOfBoundsException.
        Class clazz = e.getClass();
        if ( clazz.equals(NumberFormatException.class) )
            return new XPFormatException(strErrorMsg,e);

        else if ( clazz.equals(FileNotFoundException.class) )
            return new XPFileNotFoundException(strErrorMsg,e);

        else if ( clazz.equals(UnsupportedEncodingException.class) )
            return new XPUnsupportedEncodingException(strErrorMsg,e);

        else if ( clazz.equals(ZipException.class) )
            return new XPIOException(strErrorMsg,e);

        else if ( clazz.equals(IOException.class) )
            return new XPIOException(strErrorMsg,e);

        else if ( clazz.equals(ClassCastException.class) )
            return new XPClassCastException(strErrorMsg,e);

        else if ( clazz.equals(ClassNotFoundException.class) )
            return new XPClassNotFoundException(strErrorMsg,e);

        else if ( clazz.equals(ArithmeticException.class) )
            return new XPArithmeticException(strErrorMsg,e);

        else if ( clazz.equals(SecurityException.class) )
            return new XPSecurityException(strErrorMsg,e);

        else if ( clazz.equals(UnsupportedOperationException.class) )
            return new XPUnsupportedOperationException(strErrorMsg,e);

        else if ( clazz.equals(IllegalStateException.class) )
            return new XPIllegalStateException(strErrorMsg,e);

        else if ( clazz.equals(IndexOutOfBoundsException.class) )
            return new XPIndexOutOfBoundsException(strErrorMsg,e);

        else if ( clazz.equals(ArrayIndexOutOfBoundsException.class) ) {
            return new XPIndexOutOfBoundsException(strErrorMsg,e);
            }

        else if ( clazz.equals(StringIndexOutOfBoundsException.class) ) {
            return new XPIndexOutOfBoundsException(strErrorMsg,e);
            }
        else if ( clazz.equals(IllegalArgumentException.class) )
            return new XPIllegalArgumentException(strErrorMsg,e);

        else if ( clazz.equals(ArrayStoreException.class) )
            return new XPArrayTypeMismatchException(strErrorMsg,e);

        else if ( clazz.equals(NullPointerException.class) )
            return new XPNullPointerException(strErrorMsg,e);

        else if ( clazz.equals(InterruptedException.class) )
            return new XPThreadInterruptedException(strErrorMsg,e) ;

        else if ( clazz.equals(InvocationTargetException.class) )
            return new XPInvocationTargetException(strErrorMsg,e) ;

        else if ( clazz.equals(MalformedURLException.class) )
            return new XPMalformedURLException(strErrorMsg,e) ;

        else if ( clazz.equals(IllegalAccessException.class) )
            return new XPIllegalAccessException(strErrorMsg,e);

        else if ( clazz.equals(GeneralSecurityException.class) )
            return new XPCryptoException(strErrorMsg,e) ;

        else if ( clazz.equals(NoSuchAlgorithmException.class) )
            return new XPNoSuchAlgorithmException(strErrorMsg,e);

        else if ( clazz.equals(NoSuchMethodException.class) )
            return new XPNoSuchMethodException(strErrorMsg,e) ;

        else if (clazz.equals(ParseException.class) )
            return new XPParseException(strErrorMsg,e);

        else
            return new XPException(strErrorMsg,e);
    }

    /**
     * Return a String representation of the current Exception
     *
     * @return the exception's stacktrace in the form of a String.
     */
    public static String ExceptionToString(Throwable exception)
    {
        // An XPException yields its combined formatter text; any other Throwable is printed with
        // its own printStackTrace into a string. A failure is rethrown through GetInstance: a null
        // argument, for example, raises a NullPointerException that comes back as an
        // XPNullPointerException.
        try
        {
            if (exception instanceof XPException) {
                    return ((XPException)exception).GetStackTrace();
            }
            else {
                StringWriter s = new StringWriter() ;
                PrintWriter  p = new PrintWriter(s) ;

                exception.printStackTrace(p);
                return s.toString();
            }

        }
        catch(Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Same shape as Throwable.toString but built from GetMessage. The null branch applies only
     * when there is no own message and the inner exception's message is null.
     */
    public String ToString() {
        String s = this.getClass().getName();
        String message = getMessage();

        return (message != null) ? (s + ": " + message) : s;
    }

    @Deprecated
    public static String exceptionToString(Throwable exception)
    {
        return ExceptionToString(exception);
    }

    /**
     * Package-private accessors read by XPExceptionFormatter when rendering.
     */
    IXPList  getRethrowStack() {
        return rethrowStack;
    }

    String   getMyStackTrace() {
        return myStackTrace;
    }

// ------------------------------// DATA MEMBERS //------------------------------
    private XPExceptionFormatter  formatter = new XPExceptionFormatter(this);

    /**
     * Separate from Throwable's own detail message; AddRethrow may overwrite it, and GetMessage
     * reads it first.
     */
    private String message = null;

}
