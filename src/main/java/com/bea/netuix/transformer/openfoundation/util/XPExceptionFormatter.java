/*
 * Builds the combined trace text for an XPException. GetStackTrace writes the exception's "type:
 * message" line and current frames, then each recorded rethrow from newest to oldest, then the
 * inner exception's trace. Every block after the first is rendered as a "Caused by" section, and
 * the trailing frames it shares with the block before it collapse into a "... n more" line.
 * StackTraceParser splits trace text into lists of lines and starts a new list at each line
 * beginning with "Caused", so a standard Java trace with nested causes comes back as one array per
 * section.
 */
package com.bea.netuix.transformer.openfoundation.util;

class XPExceptionFormatter {

    /**
     * Set once by the constructor; state is read only when GetStackTrace runs, so rethrows added
     * later still appear.
     */
    XPException   exception;
    private static final String    NEWLINE = XPSystem.NewLine();

    /**
     * The indent of the "... n more" line follows XPSystem.IsRunningInDotNet.
     */
    private static final String    DOTDOTDOT = XPSystem.IsRunningInDotNet() ? "   ... " : "\t... ";

    public XPExceptionFormatter (XPException instance) {
        exception =  instance;
    }
// ----------------//
//   Rendering     //
// ----------------//

    public String GetStackTrace() {
        XPStringBuilder  s             = new XPStringBuilder(1000);

        // have current stack
        // have rethrow traces and associated type/message
        // have inner exception and stack

        s.Append(exception.ToString());
        // The header always ends in a line break, so the buffer is never empty when
        // RenderStackTraceAsCause reads its last character.
        s.Append(XPSystem.NewLine());

        s.Append(exception.getMyStackTrace());

        IXPList     rethrowTraces  = exception.getRethrowStack();
        // previousTrace is the block each next section is compared against for shared trailing
        // frames; it advances after every section.
        String[]    previousTrace  = ParseStackTrace(exception.getMyStackTrace());

        // Runs from the newest rethrow entry back to the oldest, whose frames are those captured
        // when the exception was built.
        for (int i=rethrowTraces.GetSize()-1; i>=0; i--) {
            RethrowInfo r            = (RethrowInfo) rethrowTraces.GetElement(i);
            String[]    frames       = ParseStackTrace(r.getStack());
            // The text from ToString at rethrow time, so messages replaced later stay visible.
            String      typeAndMessage = r.getTypeAndMessage();
            boolean     needsCausedBy = true;

            RenderStackTraceAsCause(s,typeAndMessage,frames,previousTrace,needsCausedBy);
            previousTrace              = frames;
        }

        Throwable ourCause             = exception.GetInnerException();

        if (ourCause != null) {
            // For a plain Throwable this is the standard JDK trace, whose first line is its
            // toString and whose nested causes start with "Caused by:"; for an XPException it is
            // that exception's own combined text.
            String          causeToString = XPException.ExceptionToString(ourCause);
            String [][]     ourCauseStringStacks = ParseStackTracesFrom(causeToString);

            for (int j=0; j<ourCauseStringStacks.length; j++) {
                // Only the first section gets a prefix here, because its first line is the cause's
                // header, giving "Caused by: java.io.IOException: ...". Later sections already
                // begin with their own "Caused by:" line.
                boolean    needsCausedBy = (j == 0);

                RenderStackTraceAsCause(s,null,ourCauseStringStacks[j],previousTrace,needsCausedBy);
                previousTrace = ourCauseStringStacks[j];
            }
        }
        return s.ToString();
    }

    /**
     * Returns the stacktrace for the current exception frame as n array of Strings.
     */
    private static String[]   ParseStackTrace(String myStackTrace) {
        // Returns only the last parsed section; for frame text with no "Caused" line, that is the
        // whole input.
        StackTraceParser parser = new StackTraceParser(myStackTrace);

        return parser.CurrentStackAsArray();
    }

    /**
     * Returns array of String array objects. First dimension represents
     * the stacktraces enclosed in the passed in string.
     */
    private static String[][] ParseStackTracesFrom(String embeddedStackTrace) {
        StackTraceParser  parser = new StackTraceParser(embeddedStackTrace);

        return parser.StacksAs2DArray();
    }

    /**
     * Compares trace and enclosingTrace from their ends, line by line after trim so that tab or
     * space indents don't matter, and stops at the first mismatch. m is left on the last unshared
     * line of trace. Example: a 5-line trace against 7 lines with the last 3 equal stops at m=1,
     * so framesInCommon is 4-1 = 3; trace[0] and trace[1] are printed, then "... 3 more".
     */
    private static void  RenderStackTraceAsCause(XPStringBuilder sb,String typeAndMessage,String[] trace,String[] enclosingTrace,boolean needsCausedBy) {
        int m,n;

        for (m=trace.length-1,n=enclosingTrace.length-1; (m>=0)&&(n>=0);m--,n--) {
            String    traceLine = trace[m].trim();
            String    enclosingLine = enclosingTrace[n].trim();

            if (!(traceLine.equals(enclosingLine)))
                break;
        }
        int      framesInCommon = (trace.length - 1) - m;
        // sb must hold at least one character. GetStackTraceInternal's text lacks a trailing
        // newline, while CurrentStackTrace's text and a rendered section both end with one.
        char     lastChar       = sb.CharAt(sb.GetLength()-1);

        // add a newline if last expansion wasn't terminated with one itself
        if ((lastChar != '\r') && (lastChar != '\n'))
            sb.Append(NEWLINE);

        // When typeAndMessage is null, the next printed line, trace[0], completes the "Caused by:
        // " line.
        if (needsCausedBy) {
            sb.Append("Caused by: ");
            if (typeAndMessage != null) {
                sb.Append(typeAndMessage);
                sb.Append(NEWLINE);
            }
        }

        // Prints the unmatched lines trace[0..m]; when all of trace matched the tail of
        // enclosingTrace, m is -1 and only the "... n more" line follows.
        for (int i=0; i<=m;i++) {
            sb.Append(trace[i]);
            sb.Append(NEWLINE);
        }
        // if nothing in common at first frame, no ...
        if (framesInCommon != 0) {
            sb.Append(DOTDOTDOT);
            sb.Append(framesInCommon);
            sb.Append(" more");
            sb.Append(NEWLINE);
        }
    }

// ---------------------------------------------------------------------------------------------
// STACKTRACE parser -
// ---------------------------------------------------------------------------------------------

        static class StackTraceParser {
            /**
             * currentStack is always the last element of stacks; AdvanceStack replaces both
             * together.
             */
            IXPList    currentStack = new XPArrayList();
            IXPList    stacks       = new XPArrayList();

            private  String        stackTrace;


            public final String DOTNET_PREFIX = "   at ";
            public final String JAVA_PREFIX   = "\tat ";

            public StackTraceParser(String stackTrace) {
                this.stackTrace = stackTrace;

                // The first list is registered before parsing, so a trace with no "Caused" line
                // still yields one section.
                stacks.Add(currentStack);
                ParseStack(stackTrace);
            }

            public String[]    CurrentStackAsArray() {
                return StackAsArray(stacks.GetSize()-1);
            }

            private String[]   StackAsArray(int i) {
                // An index outside stacks yields an empty array instead of an error.
                if (( i >= 0 ) && ( i < stacks.GetSize())) {
                    IXPList   stack = (IXPList) stacks.GetElement(i);
                    String [] retval = new String[stack.GetSize()];

                    for (int j = 0; j < retval.length;j++) {
                        retval[j] = (String) stack.GetElement(j);
                    }
                    return retval;
                } else {
                    return new String[0];
                }
            }

            public String[][]  StacksAs2DArray() {
                String[][]   stacksArray = new String[stacks.GetSize()][];

                for (int i = 0; i < stacks.GetSize();i++)
                    stacksArray[i] = StackAsArray(i);
                return stacksArray;
            }

            /**
             * Splits on CR and LF. When only one kind appears, each occurrence ends a line, and
             * AddFrame drops empty pieces. When both appear, the earliest break and any run of
             * CR/LF right after it count as one break. Example: "a\r\nb\n" has CR at 1 and LF at
             * 2, so the run covers both and "a" is added; then the LF-only branch adds "b" and
             * stops at the string's length.
             */
            private void      ParseStack(String stackTrace) {
                int NLidx = XPStringUtility.IndexOf(stackTrace, '\n');
                int CRidx = XPStringUtility.IndexOf(stackTrace, '\r');
                int LastIdx = 0;

                while ((NLidx != -1) || (CRidx != -1)) {
                    if (NLidx == -1) {
                        // only CR
                        AddFrame(stackTrace,LastIdx,CRidx);
                        LastIdx = CRidx + 1;
                        if (LastIdx == stackTrace.length()) {
                            CRidx = -1;
                        }
                        else {
                            CRidx = XPStringUtility.IndexOf(stackTrace, '\r', LastIdx);
                        }
                    }

                    else if (CRidx == -1) {
                        // only NL
                        AddFrame(stackTrace,LastIdx,NLidx);
                        LastIdx = NLidx + 1;
                        if (LastIdx == stackTrace.length()) {
                            NLidx = -1;
                        } else {
                            NLidx = XPStringUtility.IndexOf(stackTrace, '\n', LastIdx);
                        }
                   }
                    else {
                        // both
                        int  Idx = NLidx < CRidx ? NLidx: CRidx;
                        int  startIdxBlock = Idx;

                        char next = XPStringUtility.CharAt(stackTrace, Idx+1);

                        while ((next == '\r') || (next == '\n')) {
                            Idx += 1;
                            // Stops at the last character so the lookahead never reads past the
                            // end.
                            if (Idx + 1 == stackTrace.length())
                                break;
                            next = XPStringUtility.CharAt(stackTrace, Idx+1);
                        }

                        AddFrame(stackTrace,LastIdx,startIdxBlock);
                        LastIdx = Idx + 1;
                        if (LastIdx == stackTrace.length()) {
                            NLidx = -1;
                            CRidx = -1;
                        }
                        else {
                            NLidx = XPStringUtility.IndexOf(stackTrace, '\n', LastIdx);
                            CRidx = XPStringUtility.IndexOf(stackTrace, '\r', LastIdx);
                        }
                    }
                }
                // Adds the text after the last break; when the input ends with a break, start
                // equals end and nothing is added.
                AddFrame(stackTrace,LastIdx,stackTrace.length());
            }

            private void  AddFrame(String stackTrace,int start,int end) {
                // Skips empty pieces, such as the one between two adjacent LFs in the single-kind
                // branches.
                if (start == end)
                    return;

                String   toAdd = XPStringUtility.Substring(stackTrace,start,end);

                // A line beginning exactly with "Caused" (lines are not trimmed here) opens a new
                // section and becomes its first line, which the rendering of later cause sections
                // relies on.
                if (toAdd.startsWith("Caused")) {
                    AdvanceStack();
                }

                currentStack.Add(toAdd);
            }

            private void AdvanceStack() {
                currentStack = new XPArrayList();
                stacks.Add(currentStack);
            }

            public IXPList  GetStack() {
                return currentStack;
            }
        }

}
