package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.core.core.common.FSMState;
import com.bea.netuix.transformer.core.core.common.FSMTransition;
import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;

// Finds all url() references in an HTML or CSS file
//
// Three cases to find (first two are within style="" and <style /> tags:
//
//     1) url(foo.bar)
//     2) url('foo.bar')
//     3) url("foo.bar") (this is illegal in the CSS style="" tag, but legal in <style /> so support it anyway)
public class CSSTurboParser implements ITransformer  {

    private static final int S_URL_BEGIN = 1;
    private static final int S_URL_END = 2;

    private static final FSMState s0 = new FSMState();
    private static final FSMState s1 = new FSMState();
    private static final FSMState s2 = new FSMState();
    private static final FSMState s3 = new FSMState();
    private static final FSMState s8 = new FSMState();
    private static final FSMState s9 = new FSMState();
    private static final FSMState s10 = new FSMState();

    /**
     * S_URL_BEGIN fires on the first URL character and S_URL_END on its terminator (space or ')'
     * unquoted, the matching quote when quoted), so neither delimiter is part of the URL text.
     */
    private static final FSMState s21 = new FSMState(S_URL_BEGIN);
    private static final FSMState s22 = new FSMState(S_URL_BEGIN);
    private static final FSMState s23 = new FSMState(S_URL_BEGIN);
    private static final FSMState s49 = new FSMState(S_URL_END);
    private static final FSMState s50 = new FSMState();
    private static final FSMState s51 = new FSMState();
    private static final FSMState s52 = new FSMState();

    private static final FSMState s100 = new FSMState();
    private static final FSMState s101 = new FSMState();
    private static final FSMState s102 = new FSMState();
    private static final FSMState s103 = new FSMState();
    private static final FSMState s104 = new FSMState();
    private static final FSMState s105 = new FSMState();
    private static final FSMState s106 = new FSMState();
    

    private CSSTurboParser() {

        // A character with no listed transition goes to the state given as Set's second argument,
        // usually s0, restarting the match.
        s0.Set(new FSMTransition[] {
            new FSMTransition('u',s1),
            new FSMTransition('@',s100) }, s0);
        s1.Set(new FSMTransition[] { new FSMTransition('r',s2) }, s0);
        s2.Set(new FSMTransition[] { new FSMTransition('l',s3) }, s0);
        s3.Set(new FSMTransition[] { new FSMTransition('(',s8) }, s0);
        // After "(" and any spaces, ")" is an empty url() and is skipped, and a quote starts a
        // quoted URL. Anything else is itself the first URL character, so s21 fires S_URL_BEGIN on
        // it.
        s8.Set(new FSMTransition[] { 
            new FSMTransition(')',s0),
            new FSMTransition('\'',s9),
            new FSMTransition('"',s10),
            new FSMTransition(' ',s8) }, s21);
        // A quote right after the opening quote is an empty string and is skipped.
        s9.Set(new FSMTransition[] { new FSMTransition('\'',s0) }, s22);
        s10.Set(new FSMTransition[] { new FSMTransition('"',s0) }, s23);

        // in an accepting state, scan forward to the end...
        s21.Set(new FSMTransition[] { 
            new FSMTransition(' ',s49),
            new FSMTransition(')',s49) }, s50);
        s22.Set(new FSMTransition[] { new FSMTransition('\'',s49) }, s51);
        s23.Set(new FSMTransition[] { new FSMTransition('"',s49) }, s52);
        s49.Set(new FSMTransition[] { new FSMTransition('u',s1) }, s0); // maybe we're about to get a second match...
        s50.Set(new FSMTransition[] { 
            new FSMTransition(' ',s49),
            new FSMTransition(')',s49) }, s50);
        s51.Set(new FSMTransition[] { new FSMTransition('\'',s49) }, s51);
        s52.Set(new FSMTransition[] { new FSMTransition('"',s49) }, s52);

        // 100+ block captures @import url('path/to/stylesheet.css');
        s100.Set(new FSMTransition[] { new FSMTransition('i', s101) }, s0);
        s101.Set(new FSMTransition[] { new FSMTransition('m', s102) }, s0);
        s102.Set(new FSMTransition[] { new FSMTransition('p', s103) }, s0);
        s103.Set(new FSMTransition[] { new FSMTransition('o', s104) }, s0);
        s104.Set(new FSMTransition[] { new FSMTransition('r', s105) }, s0);
        s105.Set(new FSMTransition[] { new FSMTransition('t', s106) }, s0);
        // After "@import", spaces are skipped, then either url(...) or a bare quoted path is
        // accepted, so @import 'a.css' is captured too.
        s106.Set(new FSMTransition[] {
            new FSMTransition('u', s1),
            new FSMTransition('\'', s9),
            new FSMTransition('"', s10),
            new FSMTransition(' ', s106) }, s0);

    }

    /**
     * Must stay below the state fields: statics initialise in textual order, and this constructor
     * wires those states.
     */
    public static final CSSTurboParser m_parser = new CSSTurboParser();

    // implements ITransformer
    public XPArrayList Transform(
        String sMarkup,
        String sSourceURL,
        String sUniqueID,
        String sStartFunction
        )
    {
        XPArrayList arChunks = new XPArrayList();
        
        // A null sMarkup throws here.
        int lBufferIn = sMarkup.length();
        String sBaseURLPath = sSourceURL;

        FSMState state = s0;
        int lStartPos = 0;
        int lChar = 0;
        
        for ( lChar = 0; lChar < lBufferIn; ++lChar )
        {
            char chThis = XPStringUtility.CharAt(sMarkup,lChar);

            state = state.NextStateCaseInsensitive(chThis);

            switch ( state.getID() )
            {
                case S_URL_BEGIN:
                    // we're about to (or already did) hit the beginning of a URL
                    // so emit an MarkupFragment for the text between the last URL (or beginning of file)
                    arChunks.Add(new MarkupFragment(sMarkup,lStartPos,lChar));
                    // The plain fragment ends just before the URL's first character, which starts
                    // the next span.
                    lStartPos = lChar;
                    break;
                case S_URL_END:
                    // we're about to (or already did) hit the end of a URL
                    // so emit a MarkupFragment for the text between the beginning and end of the URL
                    // that token needs to be converted to a URL object internally
                    String sURL = XPStringUtility.Trim( XPStringUtility.Substring(sMarkup,lStartPos,lChar) );
                    MarkupFragment frag = TurboParser.ProcessURL(sURL, sBaseURLPath);
                    // On null, lStartPos stays put, so the URL text is later emitted as plain
                    // markup together with what follows it.
                    if ( null != frag ) {
                        arChunks.Add(frag);
                        // start scanning from lChar on for the next URL...
                        lStartPos = lChar;
                    }
                    break;
            }
        }

        // Emits the tail after the last URL; a URL still unterminated at end of input goes out as
        // plain text. Empty markup returns an empty list.
        if ( lChar > lStartPos ) // in case when the target isn't found...
        {
            arChunks.Add(new MarkupFragment(sMarkup,lStartPos,lChar));
        }

        return arChunks;
    }

    // implements ITransformer
    public int GetType() { return TransformerMap.TRANSFORM_CSS; }
}
