/*
 * Wraps a java.io.Writer so that every write, flush and close forwards to it. Any exception is
 * rethrown as what XPException.GetInstance builds from it, so callers need no throws clause. The
 * WriteLine overloads write their argument and then XPSystem.NewLine(). NullWriter supplies an
 * instance that discards all output.
 */
package com.bea.netuix.transformer.openfoundation.io;

import com.bea.netuix.transformer.openfoundation.util.XPException;
import com.bea.netuix.transformer.openfoundation.util.XPSystem;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

public class XPWriter
{
    protected Writer writer;

    /**
     * Leaves writer null, so a subclass must assign it before calling any method here. Otherwise
     * each call fails on the null Writer inside its try block.
     */
    protected XPWriter()
    {

    }

    public XPWriter(Writer underlyingWriter)
    {
        writer = underlyingWriter;
    }

    
    /**
     * The PrintWriter has no auto-flush, so output can stay buffered until Flush or Close.
     * PrintWriter also records I/O errors for checkError instead of throwing them, so on this path
     * those errors never reach the catch blocks.
     */
    public XPWriter(PrintStream stdOutOrError)
    {
        writer = new PrintWriter(stdOutOrError);
    }

    /**
     * Package-private, so only classes in this package can bypass the wrapper and use the raw
     * Writer.
     */
    static Writer Unwrap(XPWriter xpWriter)
    {
        return (xpWriter.writer);
    }

    public void Close()
    {
        try
        {
            writer.close();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void Flush()
    {
        try
        {
            writer.flush();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Writer.write(int) keeps only the low 16 bits as a char, so 0x10041 writes 'A'.
     */
    public void Write(int b)
    {
        try
        {
            writer.write(b);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void Write(char[] buffer)
    {
        try
        {
            writer.write(buffer);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void Write(String buffer, int offset, int count)
    {
        try
        {
            // Writes count chars starting at offset. An out-of-range request such as "abc", 2, 2
            // makes the Writer throw, and that exception is rethrown via GetInstance like any
            // other.
            writer.write(buffer, offset, count);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void Write(String outStr)
    {
        try
        {
            writer.write(outStr);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void WriteLine()
    {
        try
        {
            writer.write(XPSystem.NewLine());
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void WriteLine(String outStr)
    {
        try
        {
            writer.write(outStr);
            // The separator goes through WriteLine(), which has its own catch. A failure there
            // arrives here already converted by GetInstance and passes through it again.
            WriteLine();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void WriteLine(int outChar)
    {
        try
        {
            writer.write(outChar);
            WriteLine();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void WriteLine(char[] buffer)
    {
        try
        {
            writer.write(buffer);
            WriteLine();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void WriteLine(String buffer, int offset, int count)
    {
        try
        {
            writer.write(buffer, offset, count);
            WriteLine();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static XPWriter NullWriter ()
    {
        // Anonymous Writer whose three abstract methods do nothing. Writer routes its other write
        // overloads into write(char[], int, int), so every Write and WriteLine on the result is
        // dropped, and Close and Flush are no-ops.
        Writer nullWriter = new Writer ()
        {
            public void close()
            {
            }

            public void flush()
            {
            }

            public void write(char[] cbuf, int off, int len)
            {
            }
        };
        return new XPWriter (nullWriter);
    }
}
