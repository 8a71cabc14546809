package com.bea.netuix.transformer.transformers;

import com.bea.netuix.transformer.core.core.Global;
import com.bea.netuix.transformer.core.core.common.CharsetConverter;
import com.bea.netuix.transformer.core.core.common.FSMState;
import com.bea.netuix.transformer.core.core.common.FSMTransition;
import com.bea.netuix.transformer.core.core.common.URIComparator;
import com.bea.netuix.transformer.core.core.common.WCharBuffer;
import com.bea.netuix.transformer.openfoundation.util.IXPDictionary;
import com.bea.netuix.transformer.openfoundation.util.XPArrayList;
import com.bea.netuix.transformer.openfoundation.util.XPCharacterUtility;
import com.bea.netuix.transformer.openfoundation.util.XPConvert;
import com.bea.netuix.transformer.openfoundation.util.XPEncoding;
import com.bea.netuix.transformer.openfoundation.util.XPFormat;
import com.bea.netuix.transformer.openfoundation.util.XPHashtable;
import com.bea.netuix.transformer.openfoundation.util.XPStringBuilder;
import com.bea.netuix.transformer.openfoundation.util.XPStringUtility;
import com.bea.netuix.transformer.openfoundation.util.XPUnsupportedEncodingException;

/**
 * Holds no per-scan fields: Transform, GetLinks and GetPropValues keep their positions, flags and
 * buffers in local variables, and every state object is static, so the private constructor only
 * has to run once, for m_parser, to wire the transitions.
 */
public class TurboParser implements ITransformer
{
    /**
     * State IDs that Transform switches on through getID; each value equals the number of the
     * state field that carries it, for example S_TAG_OPEN on s1 and S_VALUE_END on s49, which
     * makes a state and its ID easy to match up. States built with the no-argument constructor are
     * not given one of these IDs.
     */
    private static final int S_TAG_OPEN = 1;
    private static final int S_CLOSE_TAG_NAME = 2;
    private static final int S_SINGLETON_CLOSE = 3;
    private static final int S_TAG_NAME = 4;
    private static final int S_TAG_SPACE = 5;
    private static final int S_ATTRIBUTE_NAME = 6;
    private static final int S_ATTRIBUTE_NAME_SPACE = 7;
    private static final int S_ATTRIBUTE_EQUALS = 8;
    private static final int S_CLOSE_TAG_SPACE = 12;
    private static final int S_VALUE_BEGIN = 21;
    private static final int S_SQUOTE_VALUE_BEGIN = 22;
    private static final int S_DQUOTE_VALUE_BEGIN = 23;
    private static final int S_VALUE_TAG_END = 24;
    private static final int S_TAG_END = 25;
    private static final int S_VALUE_END = 49;
    private static final int S_SUBMIT_CALL = 124;
    /**
     * Prefix of the marker fragment Transform emits just before the closing '>' of a form tag
     * whose method is not post; the form's resolved action URL is appended directly after it with
     * no separator.
     */
    public static final String FORM_GET_PRESENCE_TOKEN = "@!@#!@FORM_GET_HERE!#!!#$=";
    /**
     * Start and text state of the HTML machine and the state every scan begins in; GetPropValues
     * collects the characters that land here as page text.
     */
    private static final FSMState s0 = new FSMState();
    /**
     * s1 to s8, together with s12, follow a tag from its '<' through the name, attributes, '=' and
     * the close-tag forms; the IDs they carry let Transform report each position to
     * MarkupTagIdentifier.
     */
    private static final FSMState s1 = new FSMState(S_TAG_OPEN);
    private static final FSMState s2 = new FSMState(S_CLOSE_TAG_NAME);
    private static final FSMState s3 = new FSMState(S_SINGLETON_CLOSE);
    private static final FSMState s4 = new FSMState(S_TAG_NAME);
    private static final FSMState s5 = new FSMState(S_TAG_SPACE);
    private static final FSMState s6 = new FSMState(S_ATTRIBUTE_NAME);
    private static final FSMState s7 = new FSMState(S_ATTRIBUTE_NAME_SPACE);
    private static final FSMState s8 = new FSMState(S_ATTRIBUTE_EQUALS);
    private static final FSMState s9 = new FSMState();
    private static final FSMState s10 = new FSMState();
    private static final FSMState s11 = new FSMState();
    private static final FSMState s12 = new FSMState(S_CLOSE_TAG_SPACE);
    private static final FSMState s13 = new FSMState();
    private static final FSMState s14 = new FSMState();
    private static final FSMState s15 = new FSMState();
    private static final FSMState s16 = new FSMState();
    private static final FSMState s17 = new FSMState();
    private static final FSMState s18 = new FSMState();
    private static final FSMState s19 = new FSMState();
    private static final FSMState s20 = new FSMState();
    /**
     * s21 to s25 carry the value and tag-end IDs; each is entered on one specific character (the
     * first value character, or the '>' ending a value or a tag), and that index is what Transform
     * passes to MarkupTagIdentifier.
     */
    private static final FSMState s21 = new FSMState(S_VALUE_BEGIN);
    private static final FSMState s22 = new FSMState(S_SQUOTE_VALUE_BEGIN);
    private static final FSMState s23 = new FSMState(S_DQUOTE_VALUE_BEGIN);
    private static final FSMState s24 = new FSMState(S_VALUE_TAG_END);
    private static final FSMState s25 = new FSMState(S_TAG_END);
    /**
     * s26 is the start state used for URL attribute values; it and the states after it that the
     * constructor wires into the script section make up the script URL machine run beside the HTML
     * machine.
     */
    private static final FSMState s26 = new FSMState();
    private static final FSMState s27 = new FSMState();
    private static final FSMState s28 = new FSMState();
    private static final FSMState s29 = new FSMState();
    private static final FSMState s30 = new FSMState();
    private static final FSMState s31 = new FSMState();
    private static final FSMState s32 = new FSMState();
    private static final FSMState s33 = new FSMState();
    private static final FSMState s34 = new FSMState();
    private static final FSMState s35 = new FSMState();
    private static final FSMState s36 = new FSMState();
    private static final FSMState s37 = new FSMState();
    private static final FSMState s38 = new FSMState();
    private static final FSMState s39 = new FSMState();
    private static final FSMState s40 = new FSMState();
    private static final FSMState s41 = new FSMState();
    private static final FSMState s42 = new FSMState();
    private static final FSMState s43 = new FSMState();
    private static final FSMState s44 = new FSMState();
    /**
     * s47 is entered on the '(' of a watched call and s48 on the character that ends the captured
     * argument or assigned value; Transform opens its wrapper on s47 (or s72) and closes it on
     * s48.
     */
    private static final FSMState s47 = new FSMState();
    private static final FSMState s48 = new FSMState();
    /**
     * Entered on the space or closing quote that ends a value; Transform and GetLinks call
     * EndValue here, with the current index as the exclusive end of the value text.
     */
    private static final FSMState s49 = new FSMState(S_VALUE_END);
    private static final FSMState s50 = new FSMState();
    private static final FSMState s51 = new FSMState();
    private static final FSMState s52 = new FSMState();
    private static final FSMState s53 = new FSMState();
    private static final FSMState s54 = new FSMState();
    private static final FSMState s55 = new FSMState();
    private static final FSMState s56 = new FSMState();
    private static final FSMState s57 = new FSMState();
    private static final FSMState s58 = new FSMState();
    private static final FSMState s59 = new FSMState();
    private static final FSMState s60 = new FSMState();
    private static final FSMState s61 = new FSMState();
    private static final FSMState s62 = new FSMState();
    private static final FSMState s63 = new FSMState();
    private static final FSMState s64 = new FSMState();
    private static final FSMState s65 = new FSMState();
    private static final FSMState s66 = new FSMState();
    private static final FSMState s67 = new FSMState();
    private static final FSMState s68 = new FSMState();
    private static final FSMState s69 = new FSMState();
    private static final FSMState s70 = new FSMState();
    private static final FSMState s71 = new FSMState();
    private static final FSMState s72 = new FSMState();
    private static final FSMState s73 = new FSMState();
    private static final FSMState s74 = new FSMState();
    private static final FSMState s75 = new FSMState();
    private static final FSMState s76 = new FSMState();
    private static final FSMState s80 = new FSMState();
    private static final FSMState s81 = new FSMState();
    private static final FSMState s91 = new FSMState();
    private static final FSMState s92 = new FSMState();
    private static final FSMState s93 = new FSMState();
    private static final FSMState s94 = new FSMState();
    private static final FSMState s95 = new FSMState();
    private static final FSMState s98 = new FSMState();
    private static final FSMState s99 = new FSMState();
    private static final FSMState s100 = new FSMState();
    private static final FSMState s104 = new FSMState();
    private static final FSMState s108 = new FSMState();
    private static final FSMState s109 = new FSMState();
    private static final FSMState s110 = new FSMState();
    private static final FSMState s111 = new FSMState();
    private static final FSMState s112 = new FSMState();
    private static final FSMState s113 = new FSMState();
    private static final FSMState s114 = new FSMState();
    private static final FSMState s115 = new FSMState();
    private static final FSMState s116 = new FSMState();
    private static final FSMState s117 = new FSMState();
    private static final FSMState s118 = new FSMState();
    private static final FSMState s119 = new FSMState();
    private static final FSMState s120 = new FSMState();
    private static final FSMState s121 = new FSMState();
    private static final FSMState s122 = new FSMState();
    private static final FSMState s123 = new FSMState();
    /**
     * Entered on the '(' of a .submit( call and tagged S_SUBMIT_CALL; from here the next character
     * other than '.' drops back to s30.
     */
    private static final FSMState s124 = new FSMState(S_SUBMIT_CALL);
    private static final FSMState s136 = new FSMState();
    private static final FSMState s137 = new FSMState();
    private static final FSMState s138 = new FSMState();
    private static final FSMState s139 = new FSMState();
    private static final FSMState s140 = new FSMState();
    private static final FSMState s141 = new FSMState();
    private static final FSMState s142 = new FSMState();
    private static final FSMState s143 = new FSMState();
    private static final FSMState s144 = new FSMState();
    private static final FSMState s145 = new FSMState();
    private static final FSMState s146 = new FSMState();
    private static final FSMState s147 = new FSMState();
    private static final FSMState s148 = new FSMState();
    private static final FSMState s149 = new FSMState();
    private static final FSMState s150 = new FSMState();
    private static final FSMState s151 = new FSMState();
    private static final FSMState s152 = new FSMState();
    private static final FSMState s153 = new FSMState();
    private static final FSMState s154 = new FSMState();
    private static final FSMState s155 = new FSMState();
    private static final FSMState s156 = new FSMState();
    private static final FSMState s157 = new FSMState();
    private static final FSMState s158 = new FSMState();
    private static final FSMState s159 = new FSMState();
    private static final FSMState s160 = new FSMState();
    private static final FSMState s161 = new FSMState();
    private static final FSMState s162 = new FSMState();
    private static final FSMState s163 = new FSMState();
    private static final FSMState s164 = new FSMState();
    private static final FSMState s165 = new FSMState();
    private static final FSMState s166 = new FSMState();
    private static final FSMState s167 = new FSMState();
    private static final FSMState s168 = new FSMState();
    private static final FSMState s169 = new FSMState();
    private static final FSMState s170 = new FSMState();
    private static final FSMState s171 = new FSMState();
    private static final FSMState s172 = new FSMState();
    private static final FSMState s173 = new FSMState();
    private static final FSMState s174 = new FSMState();
    private static final FSMState s175 = new FSMState();
    private static final FSMState s176 = new FSMState();
    private static final FSMState s177 = new FSMState();
    private static final FSMState s178 = new FSMState();
    private static final FSMState s179 = new FSMState();
    private static final FSMState s180 = new FSMState();
    private static final FSMState s181 = new FSMState();
    private static final FSMState s182 = new FSMState();
    private static final FSMState s183 = new FSMState();
    private static final FSMState s184 = new FSMState();
    private static final FSMState s185 = new FSMState();
    private static final FSMState s186 = new FSMState();
    private static final FSMState s187 = new FSMState();
    private static final FSMState s188 = new FSMState();
    private static final FSMState s189 = new FSMState();
    private static final FSMState s190 = new FSMState();
    private static final FSMState s191 = new FSMState();
    private static final FSMState s192 = new FSMState();
    private static final FSMState s193 = new FSMState();
    private static final FSMState s194 = new FSMState();
    private static final FSMState s195 = new FSMState();
    private static final FSMState s196 = new FSMState();
    private static final FSMState s197 = new FSMState();
    private static final FSMState s198 = new FSMState();
    private static final FSMState s199 = new FSMState();
    private static final FSMState s200 = new FSMState();
    private static final FSMState s201 = new FSMState();
    private static final FSMState s202 = new FSMState();
    private static final FSMState s203 = new FSMState();
    private static final FSMState s204 = new FSMState();
    private static final FSMState s205 = new FSMState();
    private static final FSMState s206 = new FSMState();
    private static final FSMState s214 = new FSMState();
    private static final FSMState s215 = new FSMState();
    private static final FSMState s216 = new FSMState();
    private static final FSMState s221 = new FSMState();
    private static final FSMState s222 = new FSMState();
    private static final FSMState s223 = new FSMState();
    private static final FSMState s224 = new FSMState();
    private static final FSMState s225 = new FSMState();
    private static final FSMState s226 = new FSMState();
    private static final FSMState s227 = new FSMState();
    private static final FSMState s228 = new FSMState();
    /**
     * Number of nested parenthesis levels the constructor builds below s43 for a call's first
     * argument; s44 is level one and one more level is wired after the loop, so 21 levels are
     * tracked in all.
     */
    private static final int c_iNestedDepth = 20;
    public static final boolean trace = false;

    /**
     * Runs during class initialisation while m_parser is created; the state fields above are
     * initialised first because static initialisers run in textual order, so forward references
     * such as s0 pointing at s1 reach real objects. In each Set call the array lists the
     * characters that lead to another state and the last argument is the state taken for any other
     * character. Letters are listed in upper case only, and every scan advances with
     * NextStateCaseInsensitive.
     */
    private TurboParser()
    {
        // html state machine
        s0.Set(new FSMTransition[]{
            new FSMTransition('<',s1)
        }, s0);

        // After '<': a second '<' restarts the tag at the later one, '>' or a space turns the '<'
        // into plain text, '/' starts a close tag, '!' a comment, CDATA section or declaration,
        // and any other character is the first letter of a tag name.
        s1.Set(new FSMTransition[]{
            new FSMTransition('<',s1),
            new FSMTransition('>',s0),
            new FSMTransition('/',s2),
            new FSMTransition('!',s59),
            new FSMTransition(' ',s0)
        }, s4);

        // Close-tag name: everything up to '>' or a space counts as the name, so '</a>' reaches
        // s25 on its '>'.
        s2.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition(' ',s12)
        }, s2);

        // Inside a self-closing tag or the tail of a close tag: every character is passed over
        // until '>'.
        s3.Set( new FSMTransition[]{
            new FSMTransition('>',s25)
        }, s3);

        // Tag name: a space moves to the attribute area, '/' to s3 for a self-closing tag, and '>'
        // ends the tag.
        s4.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        // Between attributes: spaces repeat, and the first other character that is not '>' or '/'
        // begins an attribute name in s6.
        s5.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s6);

        // Attribute name: '=' moves on to the value, while a space goes to s7 where the name is
        // finished but an '=' may still follow.
        s6.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition('=',s8),
            new FSMTransition(' ',s7)
        }, s6);

        // After an attribute name and a space: the fallback is s7 itself, so further text stays
        // here until '=', '/' or '>', and only characters seen in s6 are reported to
        // InAttributeName.
        s7.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition('=',s8),
            new FSMTransition(' ',s7)
        }, s7);

        // After '=': spaces are skipped, a quote picks the quoted-value path, '>' ends the tag
        // without a value, and any other character is the first of an unquoted value in s21.
        s8.Set( new FSMTransition[] {
            new FSMTransition('>',s25),
            new FSMTransition('\'',s9),
            new FSMTransition('"',s10),
            new FSMTransition(' ',s8)
        }, s21);

        // Just after an opening single quote: a quote right away closes an empty value back in s5
        // with no value event, otherwise the first character lands in s22 with the
        // S_SQUOTE_VALUE_BEGIN ID.
        s9.Set(new FSMTransition[]{
            new FSMTransition('\'',s5)
        }, s22);

        // Same as s9 for double quotes, with the first value character landing in s23.
        s10.Set(new FSMTransition[]{
            new FSMTransition('"',s5)
        }, s23);

        // ']]' seen inside CDATA: '>' ends the section back in text, another ']' keeps waiting,
        // and anything else returns to the body s19.
        s11.Set( new FSMTransition[]{
            new FSMTransition('>',s0),
            new FSMTransition(']',s11)
        }, s19);

        // Close-tag name followed by a space: '>' ends the tag, anything else moves to s3, which
        // skips to the '>'.
        s12.Set(new FSMTransition[]{
            new FSMTransition('>',s25)
        }, s3);

        // s13 to s18 spell 'CDATA[' after '<!['; any other letter falls back to the tag-name state
        // s4, so '<![if ...' is handled like an ordinary tag name.
        s13.Set(new FSMTransition[]{
            new FSMTransition('C',s14),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        s14.Set(new FSMTransition[]{
            new FSMTransition('D',s15),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        s15.Set(new FSMTransition[]{
            new FSMTransition('A',s16),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        s16.Set(new FSMTransition[]{
            new FSMTransition('T',s17),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        s17.Set(new FSMTransition[]{
            new FSMTransition('A',s18),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

        s18.Set( new FSMTransition[]{
            new FSMTransition('[',s19),
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

         // CDATA body: every character other than ']' stays here, so tags inside the section are
         // not parsed.
         s19.Set( new FSMTransition[]{
            new FSMTransition(']',s20)
        }, s19);

         // One ']' seen; a second one moves to s11, any other character returns to the body.
         s20.Set(new FSMTransition[]{
            new FSMTransition(']',s11)
        }, s19);

         // First character of an unquoted value (S_VALUE_BEGIN); a space ends the value in s49 and
         // '>' ends value and tag together in s24, otherwise s50 carries the rest. A one-character
         // value as in 'a=x>' goes from s21 straight to s24.
         s21.Set(new FSMTransition[]{
             new FSMTransition(' ',s49),
             new FSMTransition('>',s24)
         }, s50);

         // First character inside single quotes; only the closing quote reaches s49, so for 'abc'
         // BeginValue gets the index of a and EndValue the index of the closing quote. s23 does
         // the same for double quotes.
         s22.Set(new FSMTransition[]{
            new FSMTransition('\'',s49)
        }, s51);

         s23.Set(new FSMTransition[]{
            new FSMTransition('"',s49)
        }, s52);

         // Entered on the '>' that ends an unquoted value; Transform and GetLinks treat it both as
         // a value end and as a tag end.
         s24.Set(new FSMTransition[]{
            new FSMTransition('<',s1)
        }, s0);

         // Entered on the '>' that ends a tag; a following '<' starts the next tag at once,
         // anything else is text.
         s25.Set(new FSMTransition[]{
            new FSMTransition('<',s1)
        }, s0);

         // script url state machine
         s26.Set(new FSMTransition[]{
            new FSMTransition('J',s27)
        }, s26);

         // s27 to s37 spell 'JAVASCRIPT:' from s26, which falls back to itself; a mismatch drops
         // back to s26 and the ':' moves into the script scanner s30. Transform starts URL
         // attribute values in s26, so only values that contain 'javascript:' get scanned as
         // script.
         s27.Set(new FSMTransition[]{
            new FSMTransition('A',s28)
        }, s26);

         s28.Set(new FSMTransition[]{
            new FSMTransition('V',s29)
        }, s26);

         s29.Set(new FSMTransition[]{
            new FSMTransition('A',s31)
        }, s26);

         // Main script-scanning state: 'L', 'T' and 'W' may begin location, this or window, '.'
         // may begin a watched property or method, '/' a comment, and a quote a string literal
         // that is skipped until the matching quote or a line end.
         s30.Set(new FSMTransition[]{
            new FSMTransition('L',s171),
            new FSMTransition('T',s98),
            new FSMTransition('W',s165),
            new FSMTransition('.',s38),
            new FSMTransition('/',s55),
            new FSMTransition('\'',s117),
            new FSMTransition('"',s118)
        }, s30);

         s31.Set(new FSMTransition[]{
            new FSMTransition('S',s32)
        }, s26);

         s32.Set(new FSMTransition[]{
            new FSMTransition('C',s33)
        }, s26);

         s33.Set(new FSMTransition[]{
            new FSMTransition('R',s34)
        }, s26);

         s34.Set(new FSMTransition[]{
            new FSMTransition('I',s35)
        }, s26);

         s35.Set(new FSMTransition[]{
            new FSMTransition('P',s36)
        }, s26);

         s36.Set(new FSMTransition[]{
            new FSMTransition('T',s37)
        }, s26);

         s37.Set(new FSMTransition[]{
            new FSMTransition(':',s30)
        }, s26);

         // After '.': the first letter picks a member chain (ACTION or ARCHIVE, BACKGROUND,
         // CODEBASE, DATA, HREF, LOCATION or LOWSRC, SRC or SUBMIT); every chain except SUBMIT
         // ends in s71 to wait for '=', and another '.' restarts here.
         s38.Set(new FSMTransition[]{
            new FSMTransition('A',s151),
            new FSMTransition('B',s156),
            new FSMTransition('C',s144),
            new FSMTransition('D',s141),
            new FSMTransition('H',s136),
            new FSMTransition('L',s64),
            new FSMTransition('S',s139),
            new FSMTransition('.',s38)
        }, s30);

         // s39 to s41 spell OPEN after 'window.' or 'this.', then s42 waits for '('.
         s39.Set(new FSMTransition[]{
            new FSMTransition('P',s40),
            new FSMTransition('.',s38)
        }, s30);

         s40.Set(new FSMTransition[]{
            new FSMTransition('E',s41),
            new FSMTransition('.',s38)
        }, s30);

         s41.Set(new FSMTransition[]{
            new FSMTransition('N',s42),
            new FSMTransition('.',s38)
        }, s30);

         // Reached after OPEN, REPLACE, NAVIGATE, SHOWHELP, SHOWMODALDIALOG or SHOWMODELESSDIALOG;
         // spaces are skipped and '(' enters s47, where the first argument begins.
         s42.Set( new FSMTransition[] {
            new FSMTransition('(',s47),
            new FSMTransition('.',s38),
            new FSMTransition(' ',s42)
        }, s30);

         // Inside the first argument at the outer level: ')' or ',' ends it in s48, '(' descends
         // into the nested states, quotes enter s53 or s54, and a line end also ends it.
         s43.Set( new FSMTransition[] {
            new FSMTransition(')',s48),
            new FSMTransition(',',s48),
            new FSMTransition('(',s44),
            new FSMTransition('\'',s53),
            new FSMTransition('"',s54),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s43);
        // Builds a chain of states for parentheses nested inside the first argument: sPrevious is
        // the level a ')' returns to and sNext the level a '(' descends to.
        FSMState sPrevious = s43;
        FSMState sThis = null;
        FSMState sSingleQuote = null;
        FSMState sDoubleQuote = null;
        FSMState sNext = s44;
        // Each pass finishes level i+1 (s44 on the first pass) and creates level i+2, so after the
        // loop sNext is level c_iNestedDepth+1, which is wired separately below.
        for (int i=0; i < c_iNestedDepth; ++i)
        {
            sThis = sNext;
            sNext = new FSMState();

            // single quote handler
            sSingleQuote = new FSMState();
            // Every level gets its own quote states so the closing quote returns to that same
            // level, and parentheses inside a string are not counted.
            sSingleQuote.Set(new FSMTransition[]{
              new FSMTransition('\'',sThis),
                new FSMTransition('\r',s48),
                new FSMTransition('\n',s48)
            }, sSingleQuote);

            // double quote handler
            sDoubleQuote = new FSMState();
            sDoubleQuote.Set(new FSMTransition[]{
              new FSMTransition('"',sThis),
                new FSMTransition('\r',s48),
                new FSMTransition('\n',s48)
            }, sDoubleQuote);

            // At nested levels ',' is not a transition, so in 'open(f(a,b),x)' only the comma
            // after f(a,b) ends the first argument.
            sThis.Set(new FSMTransition[]{
              new FSMTransition(')',sPrevious),
              new FSMTransition('(',sNext),
              new FSMTransition('\'',sSingleQuote),
              new FSMTransition('"',sDoubleQuote),
              new FSMTransition('\r',s48),
              new FSMTransition('\n',s48)
            }, sThis);

            sPrevious = sThis;
        }

        // Deepest level: it has no '(' or quote transitions, so only ')' and line ends lead out of
        // it.
        sNext.Set(new FSMTransition[]{
          new FSMTransition(')',sPrevious),
          new FSMTransition('\r',s48),
          new FSMTransition('\n',s48)
        }, sNext);

         // Entered on the '(' of a watched call; Transform opens its wrapper right after this
         // character. Its transitions match s43, so an empty argument as in 'open()' ends at once
         // on ')' in s48.
         s47.Set(new FSMTransition[]{
            new FSMTransition(')',s48),
            new FSMTransition(',',s48),
            new FSMTransition('(',s44),
            new FSMTransition('\'',s53),
            new FSMTransition('"',s54),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s43);

         // The argument or value has ended; Transform closes its wrapper here and this character
         // goes into the next chunk. The transitions repeat s30 so scanning carries on for later
         // calls in the same script.
         s48.Set(new FSMTransition[]{
            new FSMTransition('L',s171),
            new FSMTransition('T',s98),
            new FSMTransition('W',s165),
            new FSMTransition('.',s38),
            new FSMTransition('/',s55),
            new FSMTransition('\'',s117),
            new FSMTransition('"',s118)
        }, s30);

         // Mirrors s5 so that after a value the next attribute, '/' or '>' is recognised.
         s49.Set(new FSMTransition[]{
            new FSMTransition('>',s25),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s6);

         // Rest of an unquoted value, until a space or '>'.
         s50.Set(new FSMTransition[]{
            new FSMTransition(' ',s49),
            new FSMTransition('>',s24)
        }, s50);

         // Rest of a quoted value; only the matching quote ends it, so '>' and spaces inside
         // quotes belong to the value.
         s51.Set(new FSMTransition[]{
            new FSMTransition('\'',s49)
        }, s51);

         s52.Set(new FSMTransition[]{
            new FSMTransition('"',s49)
        }, s52);

         // String literal in the first argument of a call; the matching quote returns to s43,
         // while a line end ends the argument in s48. GetLinks starts capturing a link on entry
         // here and in s54.
         s53.Set(new FSMTransition[]{
            new FSMTransition('\'',s43),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s53);

         s54.Set(new FSMTransition[]{
            new FSMTransition('"',s43),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s54);

         // After '/': a second '/' starts a line comment and '*' a block comment, which s56 to s58
         // skip so names inside comments are not matched; '.' starts a member and anything else
         // returns to s30.
         s55.Set(new FSMTransition[]{
            new FSMTransition('/',s56),
            new FSMTransition('*',s57),
            new FSMTransition('.',s38)
        }, s30);

         s56.Set(new FSMTransition[]{
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30),
        }, s56);                // // ... comment until end of line

         // Block comment body; s58 has seen '*' and needs '/' to leave, with further '*' keeping
         // it there.
         s57.Set(new FSMTransition[]{
            new FSMTransition('*',s58)
        }, s57);

         s58.Set(new FSMTransition[]{
            new FSMTransition('/',s30),  // end of /* ... */ comment
            new FSMTransition('*',s58)
        }, s57);

        // end script url tracking


        // start html tracking
         s59.Set(new FSMTransition[]{
            new FSMTransition('[',s13),
            new FSMTransition('-',s60),
            new FSMTransition('>',s0),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

         // s59 follows '<!' and s60 '<!-': '[' tries CDATA, '-' heads for a comment, and other
         // characters fall back to the tag-name state, so declarations such as DOCTYPE pass
         // through s4.
         s60.Set(new FSMTransition[]{
            new FSMTransition('-',s61),
            new FSMTransition('>',s0),
            new FSMTransition('/',s3),
            new FSMTransition(' ',s5)
        }, s4);

         // Comment body, entered on the second '-' of '<!--'; GetPropValues buffers every
         // character seen in s61 to s63, starting with that dash.
         s61.Set(new FSMTransition[]{
            new FSMTransition('-',s62)
        }, s61);

         s62.Set(new FSMTransition[]{
            new FSMTransition('-',s63)
        }, s61);

         // '--' seen: '>' ends the comment in s104, another '-' keeps waiting, anything else
         // returns to the body.
         s63.Set(new FSMTransition[]{
            new FSMTransition('>',s104),
            new FSMTransition('-',s63)
        }, s61);                        // end of comment

         // s64 to s70 spell OCATION after '.L'; s65 also branches on 'W' to LOWSRC through s221
         // and s139.
         s64.Set(new FSMTransition[]{
            new FSMTransition('O',s65),
            new FSMTransition('.',s38)
        }, s30);

        s65.Set(new FSMTransition[]{
            new FSMTransition('C',s66),
            new FSMTransition('W',s221),
            new FSMTransition('.',s38)
        }, s30);

         s66.Set(new FSMTransition[]{
            new FSMTransition('A',s67),
            new FSMTransition('.',s38)
        }, s30);

         s67.Set(new FSMTransition[]{
            new FSMTransition('T',s68),
            new FSMTransition('.',s38)
        }, s30);

         s68.Set(new FSMTransition[]{
            new FSMTransition('I',s69),
            new FSMTransition('.',s38)
        }, s30);

         s69.Set(new FSMTransition[]{
            new FSMTransition('O',s70),
            new FSMTransition('.',s38)
        }, s30);

         s70.Set(new FSMTransition[]{
            new FSMTransition('N',s71),
            new FSMTransition('.',s38)
        }, s30);

         // Watched property name complete: spaces may come before '=', which enters s72; a line
         // end or any other character drops the match, and '.' starts a new member.
         s71.Set(new FSMTransition[]{
            new FSMTransition('=',s72),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30),
            new FSMTransition(' ',s71),
            new FSMTransition('.',s38)
        }, s30);

         // Entered on the '=' of a watched assignment; Transform opens its wrapper here unless the
         // next character is also '=', and a second '=' returns to s30, so 'a.href == b' is never
         // wrapped. ';', '}' and line ends end an empty value at once.
         s72.Set(new FSMTransition[]{
            new FSMTransition('}',s48),
            new FSMTransition(';',s48),
            new FSMTransition('/',s75),
            new FSMTransition('\'',s215),
            new FSMTransition('"',s216),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48),  // return when we hit the end of line
            new FSMTransition('&',s74),
            new FSMTransition('=',s30)
        }, s73);

         // Assigned value body: ';', '}' or a line end ends it in s48; quoted strings go through
         // s215 and s216 so these characters inside them do not end it, '/' goes to s75 and '&' to
         // s74.
         s73.Set(new FSMTransition[]{
            new FSMTransition('}',s48),
            new FSMTransition(';',s48),
            new FSMTransition('/',s75),
            new FSMTransition('\'',s215),
            new FSMTransition('"',s216),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48),  // return when we hit the end of line
            new FSMTransition('&',s74)
        }, s73);

        // After '&': '}' and line ends still end the value, '&' or ';' go back to s73, and any
        // other character enters s76.
        s74.Set( new FSMTransition[]{
            new FSMTransition('}',s48),
            new FSMTransition('&',s73),
            new FSMTransition(';',s73),     // "&&" joins and entities stay inside the value
            new FSMTransition('/',s75),
            new FSMTransition('\'',s215),
            new FSMTransition('"',s216),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s76);

         s75.Set( new FSMTransition[]{
            new FSMTransition('/',s73),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s75);

         // After '&' and a further character, as in an entity such as '&amp;': ';' returns to s73,
         // while '}' and line ends still end the value.
         s76.Set( new FSMTransition[]{
            new FSMTransition('}',s48),
            new FSMTransition(';',s73),
            new FSMTransition('/',s75),
            new FSMTransition('\'',s215),
            new FSMTransition('"',s216),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s76);

         s80.Set( new FSMTransition[]{
            new FSMTransition('R',s81),
            new FSMTransition('>',s30)
        }, s29);

         s81.Set(new FSMTransition[]{
            new FSMTransition('C',s7),
            new FSMTransition('>',s30)
        }, s29);

         // s91 to s95 spell CHIVE after '.AR'; s151 holds the shared 'A' and also leads to ACTION
         // through s152.
         s91.Set(new FSMTransition[]{
            new FSMTransition('C',s92),
            new FSMTransition('.',s38)
        }, s30);

         s92.Set(new FSMTransition[]{
            new FSMTransition('H',s93),
            new FSMTransition('.',s38)
        }, s30);

         s93.Set(new FSMTransition[]{
            new FSMTransition('I',s94),
            new FSMTransition('.',s38)
        }, s30);

         s94.Set(new FSMTransition[]{
            new FSMTransition('V',s95),
            new FSMTransition('.',s38)
        }, s30);

         s95.Set( new FSMTransition[] {
            new FSMTransition('E',s71),
            new FSMTransition('.',s38)
        }, s30);

         // s98 to s100 spell HIS after 'T', leading to s170, which needs '.' next.
         s98.Set(new FSMTransition[]{
            new FSMTransition('H',s99),
            new FSMTransition('.',s38)
        }, s30);

         s99.Set(new FSMTransition[]{
            new FSMTransition('I',s100),
            new FSMTransition('.',s38)
        }, s30);

         s100.Set(new FSMTransition[] {
            new FSMTransition('S',s170),
            new FSMTransition('.',s38)
        }, s30);

         // Entered on the '>' that ends a comment; it behaves like s25, and GetPropValues reads
         // its buffered comment text here.
         s104.Set(new FSMTransition[]{
            new FSMTransition('<',s1)
        }, s0);

         s108.Set(new FSMTransition[]{
            new FSMTransition('/',s109),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
         }, s56);

         s109.Set(new FSMTransition[]{
            new FSMTransition('S',s110),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s110.Set(new FSMTransition[]{
            new FSMTransition('C',s111),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s111.Set(new FSMTransition[]{
            new FSMTransition('R',s112),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s112.Set(new FSMTransition[]{
            new FSMTransition('I',s113),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s113.Set(new FSMTransition[]{
            new FSMTransition('P',s114),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s114.Set( new FSMTransition[] {
            new FSMTransition('T',s115),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s56);

         s115.Set(new FSMTransition[]{
            new FSMTransition('>',s0),
            new FSMTransition(' ',s116)
        }, s56);

         s116.Set(new FSMTransition[]{
            new FSMTransition('>',s0)
        }, s116);

         // String literal in script text, skipped until the matching quote or a line end so
         // watched names inside strings are not matched; s118 does the same for double quotes.
         s117.Set(new FSMTransition[]{
            new FSMTransition('\'',s30),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s117);

         s118.Set(new FSMTransition[]{
            new FSMTransition('"',s30),
            new FSMTransition('\r',s30),
            new FSMTransition('\n',s30)
        }, s118);


         // s119 to s122 spell BMIT after '.SU'; s123 skips spaces and reaches s124 on '('.
         s119.Set(new FSMTransition[]{
            new FSMTransition('B',s120),
            new FSMTransition('.',s38)
        }, s30);

         s120.Set( new FSMTransition[]{
            new FSMTransition('M',s121),
            new FSMTransition('.',s38)
        }, s30);

         s121.Set(new FSMTransition[]{
            new FSMTransition('I',s122),
            new FSMTransition('.',s38)
        }, s30);

         s122.Set(new FSMTransition[] {
            new FSMTransition('T',s123),
            new FSMTransition('.',s38)
        }, s30);

         s123.Set(new FSMTransition[]{
            new FSMTransition('(',s124),
            new FSMTransition('.',s38),
            new FSMTransition(' ',s123)
        }, s30);

        s124.Set(new FSMTransition[] {
            new FSMTransition('.',s38)
        }, s30);

         // s136 to s138 spell REF after '.H' or 'location.H', then s71 waits for '='.
         s136.Set(new FSMTransition[]{
            new FSMTransition('R',s137),
            new FSMTransition('.',s38)
        }, s30);

         s137.Set(new FSMTransition[]{
            new FSMTransition('E',s138),
            new FSMTransition('.',s38)
        }, s30);

         s138.Set(new FSMTransition[] {
            new FSMTransition('F',s71),
            new FSMTransition('.',s38)
        }, s30);

         // After '.S' or '.LOWS': 'R' continues to SRC and 'U' to SUBMIT.
         s139.Set(new FSMTransition[] {
            new FSMTransition('R',s140),
            new FSMTransition('U',s119),
            new FSMTransition('.',s38)
        }, s30);

         s140.Set( new FSMTransition[] {
            new FSMTransition('C',s71),
            new FSMTransition('.',s38)
        }, s30);

         // s141 to s143 spell ATA after '.D', then s71 waits for '='.
         s141.Set(new FSMTransition[] {
            new FSMTransition('A',s142),
            new FSMTransition('.',s38)
        }, s30);

         s142.Set(new FSMTransition[] {
            new FSMTransition('T',s143),
            new FSMTransition('.',s38)
        }, s30);

         s143.Set(new FSMTransition[] {
            new FSMTransition('A',s71),
            new FSMTransition('.',s38)
        }, s30);

         // s144 to s150 spell ODEBASE after '.C', then s71 waits for '='.
         s144.Set(new FSMTransition[] {
            new FSMTransition('O',s145),
            new FSMTransition('.',s38)
        }, s30);

         s145.Set(new FSMTransition[] {
            new FSMTransition('D',s146),
            new FSMTransition('.',s38)
        }, s30);

         s146.Set(new FSMTransition[] {
            new FSMTransition('E',s147),
            new FSMTransition('.',s38)
        }, s30);

         s147.Set(new FSMTransition[] {
            new FSMTransition('B',s148),
            new FSMTransition('.',s38)
        }, s30);

         s148.Set(new FSMTransition[] {
            new FSMTransition('A',s149),
            new FSMTransition('.',s38)
        }, s30);

         s149.Set(new FSMTransition[] {
            new FSMTransition('S',s150),
            new FSMTransition('.',s38)
        }, s30);

         s150.Set(new FSMTransition[] {
            new FSMTransition('E',s71),
            new FSMTransition('.',s38)
        }, s30);

         s151.Set(new FSMTransition[] {
            new FSMTransition('C',s152),
            new FSMTransition('R',s91),
            new FSMTransition('.',s38)
        }, s30);

         s152.Set(new FSMTransition[] {
            new FSMTransition('T',s153),
            new FSMTransition('.',s38)
        }, s30);

         s153.Set(new FSMTransition[] {
            new FSMTransition('I',s154),
            new FSMTransition('.',s38)
        }, s30);

         s154.Set(new FSMTransition[] {
            new FSMTransition('O',s155),
            new FSMTransition('.',s38)
        }, s30);

         s155.Set(new FSMTransition[] {
            new FSMTransition('N',s71),
            new FSMTransition('.',s38)
        }, s30);

         // s156 to s164 spell ACKGROUND after '.B', then s71 waits for '='.
         s156.Set(new FSMTransition[] {
            new FSMTransition('A',s157),
            new FSMTransition('.',s38)
        }, s30);

         s157.Set(new FSMTransition[] {
            new FSMTransition('C',s158),
            new FSMTransition('.',s38)
        }, s30);

         s158.Set(new FSMTransition[] {
            new FSMTransition('K',s159),
            new FSMTransition('.',s38)
        }, s30);

         s159.Set(new FSMTransition[] {
            new FSMTransition('G',s160),
            new FSMTransition('.',s38)
        }, s30);

         s160.Set(new FSMTransition[] {
            new FSMTransition('R',s161),
            new FSMTransition('.',s38)
        }, s30);

         s161.Set(new FSMTransition[] {
            new FSMTransition('O',s162),
            new FSMTransition('.',s38)
        }, s30);

         s162.Set(new FSMTransition[] {
            new FSMTransition('U',s163),
            new FSMTransition('.',s38)
        }, s30);

         s163.Set(new FSMTransition[] {
            new FSMTransition('N',s164),
            new FSMTransition('.',s38)
        }, s30);

         s164.Set(new FSMTransition[] {
            new FSMTransition('D',s71),
            new FSMTransition('.',s38)
        }, s30);

         // s165 to s169 spell INDOW after 'W'; like THIS it leads to s170.
         s165.Set(new FSMTransition[] {
            new FSMTransition('I',s166),
            new FSMTransition('.',s38)
        }, s30);

         s166.Set(new FSMTransition[] {
            new FSMTransition('N',s167),
            new FSMTransition('.',s38)
        }, s30);

         s167.Set(new FSMTransition[] {
            new FSMTransition('D',s168),
            new FSMTransition('.',s38)
        }, s30);

         s168.Set(new FSMTransition[] {
            new FSMTransition('O',s169),
            new FSMTransition('.',s38)
        }, s30);

         s169.Set(new FSMTransition[] {
            new FSMTransition('W',s170),
            new FSMTransition('.',s38)
        }, s30);

         // After 'this' or 'window': only '.' continues, into s214; any other character returns to
         // s30.
         s170.Set(new FSMTransition[] {
            new FSMTransition('.',s214)
        }, s30);

         // s171 to s177 spell OCATION after an 'L' in plain script text.
         s171.Set(new FSMTransition[] {
            new FSMTransition('O',s172),
            new FSMTransition('.',s38)
        }, s30);

         s172.Set(new FSMTransition[] {
            new FSMTransition('C',s173),
            new FSMTransition('.',s38)
        }, s30);

         s173.Set(new FSMTransition[] {
            new FSMTransition('A',s174),
            new FSMTransition('.',s38)
        }, s30);

         s174.Set(new FSMTransition[] {
            new FSMTransition('T',s175),
            new FSMTransition('.',s38)
        }, s30);

         s175.Set(new FSMTransition[] {
            new FSMTransition('I',s176),
            new FSMTransition('.',s38)
        }, s30);

         s176.Set(new FSMTransition[] {
            new FSMTransition('O',s177),
            new FSMTransition('.',s38)
        }, s30);

         s177.Set( new FSMTransition[]{
            new FSMTransition('N',s178),
            new FSMTransition('.',s38)
        }, s30);

         s178.Set( new FSMTransition[] {
            new FSMTransition('.',s179),
            new FSMTransition('.',s38)
        }, s30);

         // After 'location.': 'H' continues to HREF and 'R' to REPLACE.
         s179.Set(new FSMTransition[] {
            new FSMTransition('H',s136),
            new FSMTransition('R',s180),
            new FSMTransition('.',s38)
        }, s30);

         // s180 to s185 spell EPLACE, ending in s42 to wait for '('.
         s180.Set(new FSMTransition[] {
            new FSMTransition('E',s181),
            new FSMTransition('.',s38)
        }, s30);

         s181.Set( new FSMTransition[]{
             new FSMTransition('P',s182),
             new FSMTransition('.',s38)
         }, s30);

         s182.Set(new FSMTransition[] {
            new FSMTransition('L',s183),
            new FSMTransition('.',s38)
        }, s30);

         s183.Set( new FSMTransition[]{
            new FSMTransition('A',s184),
            new FSMTransition('.',s38)
        }, s30);

         s184.Set( new FSMTransition[]{
            new FSMTransition('C',s185),
            new FSMTransition('.',s38)
        }, s30);

         s185.Set( new FSMTransition[] {
            new FSMTransition('E',s42),
            new FSMTransition('.',s38)
        }, s30);

         // s186 to s188 spell HOW after 'window.S' or 'this.S'; s189 splits into HELP and MODAL or
         // MODELESS.
         s186.Set(new FSMTransition[] {
            new FSMTransition('H',s187),
            new FSMTransition('.',s38)
        }, s30);

         s187.Set(new FSMTransition[] {
            new FSMTransition('O',s188),
            new FSMTransition('.',s38)
        }, s30);

         s188.Set(new FSMTransition[] {
            new FSMTransition('W',s189),
            new FSMTransition('.',s38)
        }, s30);

         s189.Set( new FSMTransition[]{
            new FSMTransition('H',s190),
            new FSMTransition('M',s193),
            new FSMTransition('.',s38)
        }, s30);

         s190.Set(new FSMTransition[] {
            new FSMTransition('E',s191),
            new FSMTransition('.',s38)
        }, s30);

         s191.Set(new FSMTransition[] {
            new FSMTransition('L',s192),
            new FSMTransition('.',s38)
        }, s30);

         s192.Set( new FSMTransition[]{
            new FSMTransition('P',s42),
            new FSMTransition('.',s38)
        }, s30);

         s193.Set(new FSMTransition[] {
             new FSMTransition('O',s194),
             new FSMTransition('.',s38)
         }, s30);

         s194.Set( new FSMTransition[]{
             new FSMTransition('D',s195),
             new FSMTransition('.',s38)
        }, s30);

         // After 'SHOWMOD': 'A' continues MODAL through s196 and 'E' continues MODELESS through
         // s197 to s200; both meet at s201, which spells DIALOG before s42.
         s195.Set(new FSMTransition[] {
            new FSMTransition('A',s196),
            new FSMTransition('E',s197),
            new FSMTransition('.',s38)
        }, s30);

         s196.Set(new FSMTransition[] {
            new FSMTransition('L',s201),
            new FSMTransition('.',s38)
        }, s30);

         s197.Set( new FSMTransition[]{
            new FSMTransition('L',s198),
            new FSMTransition('.',s38)
        }, s30);

         s198.Set(new FSMTransition[] {
            new FSMTransition('E',s199),
            new FSMTransition('.',s38)
        }, s30);

         s199.Set( new FSMTransition[]{
            new FSMTransition('S',s200),
            new FSMTransition('.',s38)
        }, s30);

         s200.Set(new FSMTransition[] {
            new FSMTransition('S',s201),
            new FSMTransition('.',s38)
        }, s30);

         s201.Set( new FSMTransition[]{
            new FSMTransition('D',s202),
            new FSMTransition('.',s38)
        }, s30);

         s202.Set(new FSMTransition[] {
            new FSMTransition('I',s203),
            new FSMTransition('.',s38)
        }, s30);

         s203.Set( new FSMTransition[]{
            new FSMTransition('A',s204),
            new FSMTransition('.',s38)
        }, s30);

         s204.Set( new FSMTransition[]{
            new FSMTransition('L',s205),
            new FSMTransition('.',s38)
        }, s30);

         s205.Set(new FSMTransition[] {
            new FSMTransition('O',s206),
            new FSMTransition('.',s38)
        }, s30);

         s206.Set( new FSMTransition[]{
            new FSMTransition('G',s42),
            new FSMTransition('.',s38)
        }, s30);

         // After 'window.' or 'this.': 'L' reuses the LOCATION and LOWSRC chain, 'N' starts
         // NAVIGATE, 'O' OPEN and 'S' the SHOW family.
         s214.Set( new FSMTransition[]{
            new FSMTransition('L',s64),
            new FSMTransition('N',s222),
            new FSMTransition('O',s39),
            new FSMTransition('S',s186),
            new FSMTransition('.',s38)
        }, s30);

         // Quoted string inside an assigned value; the closing quote returns to s73 and a line end
         // ends the value. GetLinks starts capturing a link on entry here and in s216.
         s215.Set( new FSMTransition[]{
            new FSMTransition('\'',s73),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s215);

         s216.Set( new FSMTransition[]{
            new FSMTransition('"',s73),
            new FSMTransition('\r',s48),  // return when we hit the end of line
            new FSMTransition('\n',s48)  // return when we hit the end of line
        }, s216);

         // LOWSRC: after '.LOW' an 'S' joins the SRC chain at s139.
         s221.Set(new FSMTransition[] {
            new FSMTransition('S',s139),
            new FSMTransition('.',s38)
        }, s30);

         // s222 to s228 spell AVIGATE after 'N', ending in s42 to wait for '('.
         s222.Set(new FSMTransition[] {
            new FSMTransition('A',s223),
            new FSMTransition('.',s38)
        }, s30);

         s223.Set(new FSMTransition[] {
            new FSMTransition('V',s224),
            new FSMTransition('.',s38)
        }, s30);

         s224.Set(new FSMTransition[] {
            new FSMTransition('I',s225),
            new FSMTransition('.',s38)
        }, s30);

         s225.Set(new FSMTransition[] {
            new FSMTransition('G',s226),
            new FSMTransition('.',s38)
        }, s30);

         s226.Set(new FSMTransition[] {
            new FSMTransition('A',s227),
            new FSMTransition('.',s38)
        }, s30);

         s227.Set(new FSMTransition[] {
            new FSMTransition('T',s228),
            new FSMTransition('.',s38)
        }, s30);

         s228.Set(new FSMTransition[] {
            new FSMTransition('E',s42),
            new FSMTransition('.',s38)
        }, s30);
    }

    /**
     * Created after every state field above, since static fields initialise in textual order; the
     * static GetLinks and GetPropValues rely on the wiring this constructor call performs, which
     * class initialisation completes before any of them runs.
     */
    public final static TurboParser m_parser = new TurboParser();

    /**
     * Sentinel meaning no token is being searched for; a space can never start an accepted token,
     * because token characters must lie between 0x21 and 0x7e.
     */
    private final static char c_chNoToken = ' ';
    /**
     * Searched for in the lower-cased content of a meta tag; the URL is whatever follows it.
     */
    private final static String c_sContentURL = "url=";
    /**
     * Text of the fragment that closes each wrapper opened with the caller's start function; one
     * fragment of it is reused for every close.
     */
    private final static String c_sEndFunction = ")";
    /**
     * Searched for anywhere in an onsubmit value by ProcessOnSubmit, so it also matches inside
     * longer words.
     */
    private final static String c_sReturn = "return";
    private final static String c_sOnSubmit = "onsubmit";
    private final static String c_sSemicolon = ";";
    /**
     * Meta names compared without regard to case in GetLinks.
     */
    private final static String c_lpctstrRobotTag = "ROBOTS";
    private final static String c_lpctstrRefreshTag = "REFRESH";
    /**
     * GetPropValues stops scoring summary candidates once the best one has at least this many
     * letters or digits.
     */
    private final static int c_lTargetSummaryScore = 127;

    /**
     * True only when both start states, s0 for HTML and s30 for script, pass FSMState.CheckState.
     */
    public boolean IsValid()
    {
        return (s0.CheckState() && s30.CheckState());
    }

    public int GetType()
    {
        return TransformerMap.TRANSFORM_HTML;
    }

    /**
     * Same as the five-argument form with bJSFile false, so scanning starts in HTML mode.
     */
    public XPArrayList Transform(String sMarkup, String sSourceURL, String sUniqueID, String sStartFunction)
    {
        return Transform(sMarkup, sSourceURL, sUniqueID, sStartFunction, false);
    }

    /**
     * Returns the markup as an ordered list of chunks: raw slices of sMarkup in input order, with
     * rewritten URLs, wrapper fragments, unique-ID fragments and injected markup in place of the
     * text they replace. sStartFunction opens each wrapper, and sUniqueID replaces each occurrence
     * of the token set by a PT_TOKEN attribute and names the pt_ object in the form refresh call.
     * With bJSFile the whole input is scanned as script.
     */
    public XPArrayList Transform(String sMarkup, String sSourceURL, String sUniqueID, String sStartFunction, boolean bJSFile)
    {
        XPArrayList arChunks = new XPArrayList();

        int lBufferIn = sMarkup.length();

        // Base for resolving relative URLs; starts as the page's own URL and is replaced by each
        // BASE_URL value.
        String sBaseURLPath = sSourceURL;
        // Current replacement token and its first character; while chTokenFirst is c_chNoToken no
        // search happens, which is the case until a legal PT_TOKEN value is seen.
        String sToken = "";
        char chTokenFirst = c_chNoToken;
        // Call text injected into form handling; for a unique ID of 7 it reads
        // pt_7.formRefresh(this).
        String sFormRefreshFunction = "pt_" + sUniqueID + ".formRefresh(this)";

        // Created once per call; the same instances are added every time a wrapper opens or closes
        // or a token is replaced.
        MarkupFragment chunkStartFn = new MarkupFragment(sStartFunction);
        MarkupFragment chunkEndFn = new MarkupFragment(c_sEndFunction);
        MarkupFragment chunkUniqueID = new MarkupFragment(sUniqueID);
        // Built over sMarkup and fed character positions by the switch below; it classifies the
        // current tag and attribute.
        MarkupTagIdentifier tagIdent = new MarkupTagIdentifier(sMarkup);

        // Both machines begin in their start states; stateScript is put back to s30 whenever
        // script handling stops.
        FSMState state = s0;
        FSMState stateScript = s30;
        // lStartPos is where the next raw chunk begins, and everything before it has been emitted
        // or deliberately dropped. lTagPos is the index of the latest '<' that started a tag, and
        // lTokenPos the index just past the latest replaced token.
        int lStartPos = 0;
        int lTagPos = 0;
        int lTokenPos = 0;
        // Set once any wrapper is opened; it decides whether the FIX_FN and GetCSAPIPTXML
        // fragments are added at the end.
        boolean bNeedFixFn = false;
        // Cleared while a PT_FIXURL value of off is in effect; it gates the script scan.
        boolean bFixURL = true;
        // True inside a script element, or for the whole input when bJSFile is set; while true,
        // URL, base, meta and list values are not rewritten.
        boolean bInScriptTag = bJSFile;
        // True while the scanner is inside an event, onsubmit or URL attribute value outside a
        // script element, so the script machine runs over that value.
        boolean bInScriptAttribute = false;
        // bOpenedFn means a wrapper has been opened and not yet closed; bClosedFn means one was
        // closed in the current script context, which stops the enclosing attribute from also
        // being rewritten as a URL.
        boolean bOpenedFn = false;
        boolean bClosedFn = false;
        boolean bNeedsOnSubmit = false;
        // Form tracking for the tag being read: the resolved action URL of a form tag and whether
        // its method is post decide whether the GET marker is emitted at that tag's '>'.
        boolean bFormPost = false;
        boolean bInForm = false;
        String sFormActionUrl = null;

        int lChar;
        // One pass over the input: each character first advances the HTML machine, then the
        // position, value-end, tag-end, script and token steps run in that order, and the token
        // step may move lChar forward past a match.
        for (lChar=0; lChar < lBufferIn; ++lChar)
        {
            char chThis = XPStringUtility.CharAt(sMarkup, lChar);
            // The code reacts to the state entered on this character, not to the character itself.
            state = state.NextStateCaseInsensitive(chThis);
            switch (state.getID())
            {
              // Remember where this tag starts so text before it can be flushed without the tag
              // when the tag is dropped or replaced.
              case S_TAG_OPEN:
                lTagPos = lChar;
                break;
              // The positional states report the current index to tagIdent so it can locate the
              // tag name, the attribute names and where each ends.
              case S_CLOSE_TAG_NAME:
                tagIdent.InCloseTagName(lChar);
                break;
              case S_SINGLETON_CLOSE:
                tagIdent.CloseSingleton(lChar);
                break;
              case S_TAG_NAME:
                tagIdent.InTagName(lChar);
                break;
              // Each separator state ends the name being read, so tagIdent.Close runs on every
              // space after a name and on the '=' after an attribute name.
              case S_TAG_SPACE:
              case S_ATTRIBUTE_NAME_SPACE:
              case S_ATTRIBUTE_EQUALS:
              case S_CLOSE_TAG_SPACE:
                tagIdent.Close(lChar);
                // Inside a script block, a tag whose type is XHTML once its name ends is not parsed
                // further. The HTML machine drops back to s0 as plain text.
                if(bInScriptTag && tagIdent.GetTagType() == MarkupTagIdentifier.TAG.XHTML)
                   state = s0;
                break;
              case S_ATTRIBUTE_NAME:
                tagIdent.InAttributeName(lChar);
                break;
              // First character of a value: BeginValue classifies the attribute, and the case
              // decides whether the text before the value is flushed now so the value can later be
              // emitted on its own.
              case S_VALUE_BEGIN:
              case S_SQUOTE_VALUE_BEGIN:
              case S_DQUOTE_VALUE_BEGIN:                 // value states
                switch(tagIdent.BeginValue(lChar)) {
                  // URL attributes outside a script element: flush up to the value, start the
                  // script machine in s26 so a 'javascript:' value is scanned as script, and keep
                  // the value pending from lStartPos.
                  case MarkupTagIdentifier.ATTRIBUTE.URL:
                  case MarkupTagIdentifier.ATTRIBUTE.RESOURCE_URL:
                  case MarkupTagIdentifier.ATTRIBUTE.REFRESH_URL:
                    if(!bInScriptTag) {
                      bInScriptAttribute = true;
                      stateScript = s26;
                      arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                      lStartPos = lChar;
                    }
                    break;
                  // Flush the text before these values so each one starts its own pending chunk;
                  // BASE_URL, META_CONTENT and the list types are replaced at the value end, while
                  // FORM_METHOD is only read.
                  case MarkupTagIdentifier.ATTRIBUTE.BASE_URL:
                  case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                  case MarkupTagIdentifier.ATTRIBUTE.URL_LIST_COMMA:
                  case MarkupTagIdentifier.ATTRIBUTE.URL_LIST_SPACE:
                  case MarkupTagIdentifier.ATTRIBUTE.FORM_METHOD:
                    if(!bInScriptTag) {
                      arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                      lStartPos = lChar;
                    }
                    break;
                  // Event and onsubmit values are scanned as script; nothing is flushed here,
                  // since only the watched calls inside them are cut out.
                  case MarkupTagIdentifier.ATTRIBUTE.EVENT:
                  case MarkupTagIdentifier.ATTRIBUTE.ONSUBMIT:
                    if(!bInScriptTag) {
                      bInScriptAttribute = true;
                    }
                    break;
                  // Falls through on purpose, so a token value flushes like PT_FIXURL and PT_URL.
                  case MarkupTagIdentifier.ATTRIBUTE.PT_TOKEN:
                    chTokenFirst = c_chNoToken; // stop searching for the old token
                  case MarkupTagIdentifier.ATTRIBUTE.PT_FIXURL:
                  case MarkupTagIdentifier.ATTRIBUTE.PT_URL:
                    // When text is pending before the tag's '<', only that part is flushed, so the
                    // tag text from '<' up to this value is never emitted; the value itself starts
                    // the pending chunk.
                    if(lStartPos < lTagPos) {
                      arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lTagPos));
                    }
                    lStartPos = lChar;
                    break;
                  default:
                    break;
                }
                break;
              // At a tag's '>': a form tag whose action was resolved and whose method is not post
              // gets the GET marker just before the '>', which then starts the next chunk. Every
              // tag end clears the form flags, so they only ever describe the tag that just ended.
              case S_VALUE_TAG_END:
              case S_TAG_END:
                if(bInForm && ! bFormPost) {
                    arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                    arChunks.Add(new MarkupFragment(FORM_GET_PRESENCE_TOKEN + sFormActionUrl));
                    lStartPos = lChar;
                    bFormPost = false;
                    sFormActionUrl = null;
                    bInForm = false;
                }
                else {
                    bFormPost = false;
                    bInForm = false;
                }
                break;
              default:
                break;
            }

            // A value has just ended, on its closing quote or space (s49) or on the '>' after an
            // unquoted value (s24); its text runs from lStartPos up to but not including lChar.
            if (state == s24 || state == s49) {
                int typeAtt = tagIdent.EndValue(lChar);
                switch(typeAtt) {
                    case MarkupTagIdentifier.ATTRIBUTE.URL:
                    case MarkupTagIdentifier.ATTRIBUTE.RESOURCE_URL:
                    case MarkupTagIdentifier.ATTRIBUTE.REFRESH_URL:
                    {
                        // Inside a script element URL attributes are left as they are.
                        if(bInScriptTag) {
                            break;
                        }
                        String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));

                        // Leaving the value ends the attribute's script scan; a wrapper still open
                        // is closed by the else branch of the script step in this same iteration,
                        // since bInScriptAttribute is now false.
                        bInScriptAttribute = false;
                        stateScript = s30;
                        // bOpenedFn or bClosedFn means the value was a 'javascript:' URL already
                        // cut up by the script scan, and lStartPos <= lTokenPos means a token was
                        // replaced inside it; in either case the pieces already emitted must not
                        // be emitted again as a URL.
                        if (bOpenedFn || bClosedFn || lStartPos <= lTokenPos) { // don't translate URLs that are generated beside a unique ID function call
                            break;
                        }

                        MarkupFragment frag;
                        // REFRESH_URL and plain URL values both go through ProcessURL;
                        // RESOURCE_URL values use ProcessResourceURL with rewriting on.
                        if(MarkupTagIdentifier.ATTRIBUTE.REFRESH_URL == typeAtt) {
                            frag = ProcessURL(sURL, sBaseURLPath);
                        }
                        else if (MarkupTagIdentifier.ATTRIBUTE.RESOURCE_URL == typeAtt) {
                            frag = ProcessResourceURL(sURL, sBaseURLPath, true);
                        }
                        else {
                            frag = ProcessURL(sURL, sBaseURLPath);
                            // A form's resolved action is kept as text for the GET marker emitted
                            // at the tag's '>'.
                            if (null != frag && tagIdent.GetTagType() == MarkupTagIdentifier.TAG.FORM) {
                                Object o = frag.GetFragment();
                                sFormActionUrl = XPConvert.ToString(o);
                                bInForm = true;
                            }
                        }
                        // With no fragment (an in-page '#' link or a non-http result), lStartPos
                        // stays at the value start and the value goes out unchanged in the next
                        // raw chunk.
                        if(null != frag) {
                            arChunks.Add(frag);
                            lStartPos = lChar;
                        }
                        break;
                    }

                    case MarkupTagIdentifier.ATTRIBUTE.BASE_URL:
                        // update base url for relative resolution
                        if(!bInScriptTag) {
                            String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            // The base becomes the trimmed value itself before ProcessURL, so the
                            // value is combined with itself, and every later relative URL resolves
                            // against it.
                            sBaseURLPath = sURL;
                            MarkupFragment frag = ProcessURL(sURL, sBaseURLPath);
                            if(null != frag) {
                                arChunks.Add(frag);
                                lStartPos = lChar;
                            }
                        }
                        break;

                    case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                        if(!bInScriptTag) {
                            String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            String sLowerURL = XPStringUtility.ToLowerCase(sURL);
                            int lPos = XPStringUtility.IndexOf(sLowerURL, c_sContentURL);
                            // Without url= the value stays pending and leaves unchanged with the
                            // next raw chunk.
                            if(-1 == lPos) {
                                break;
                            }

                            lPos += c_sContentURL.length();
                            sURL = XPStringUtility.Substring(sURL, lPos);

                            arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lStartPos + lPos));
                            lStartPos += lPos;

                            MarkupFragment frag = ProcessURL(sURL, sBaseURLPath);
                            if(null != frag) {
                                arChunks.Add(frag);
                                lStartPos = lChar;
                            }
                        }
                        break;

                    // List values are split and emitted by ProcessURLList; the whole value is
                    // replaced, so lStartPos moves to the value end even for items emitted as
                    // plain text.
                    case MarkupTagIdentifier.ATTRIBUTE.URL_LIST_COMMA:
                        if(!bInScriptTag) {
                            String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            ProcessURLList(sURL, ',', arChunks);
                            lStartPos = lChar;
                        }
                        break;

                    case MarkupTagIdentifier.ATTRIBUTE.URL_LIST_SPACE:
                        if(!bInScriptTag) {
                            String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            ProcessURLList(sURL, ' ', arChunks);
                            lStartPos = lChar;
                        }
                        break;

                    // The event handler value has ended; its script scan stops in the else branch
                    // of the script step.
                    case MarkupTagIdentifier.ATTRIBUTE.EVENT:
                        if(!bInScriptTag) {
                            bInScriptAttribute = false;
                        }
                        break;

                    case MarkupTagIdentifier.ATTRIBUTE.PT_FIXURL:
                    {
                        // turn url fixing off when the value is "off"
                        String sFixURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        // Any value other than off, in any letter case, turns rewriting back on;
                        // the setting holds for the rest of the input.
                        bFixURL = 0 != XPStringUtility.CompareIgnoreCase(sFixURL, "off");
                        break;
                    }

                    case MarkupTagIdentifier.ATTRIBUTE.PT_TOKEN:
                    {
                        // update our token
                        String sNewToken = XPStringUtility.Substring(sMarkup, lStartPos, lChar);
                        // A candidate is legal only if it is non-empty and every character is
                        // printable ASCII from 0x21 to 0x7e other than '<'; the loop stops at the
                        // first failure. The value is not trimmed, so a leading space makes it
                        // illegal, and an empty value leaves bIsLegal false; since chTokenFirst
                        // was cleared at the value start, no token is searched for until a legal
                        // one arrives.
                        boolean bIsLegal = false;

                        for (int iChar = 0; iChar < sNewToken.length(); ++iChar) {
                            char tch = sNewToken.charAt(iChar) ;
                            bIsLegal =  (tch >= 0x21) && (tch <= 0x7e) && (tch != '<');
                            if(!bIsLegal) {
                                break;
                            }
                        }

                        if(bIsLegal) {
                            sToken = sNewToken;
                            // The first character drives the quick pre-check in the token search
                            // below.
                            chTokenFirst = sToken.charAt(0);
                        }
                        break;
                    }

                    // PT_URL values are resolved like other URLs; with no fragment the text stays
                    // pending.
                    case MarkupTagIdentifier.ATTRIBUTE.PT_URL:
                    {
                        String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        MarkupFragment frag = ProcessURL(sURL, sBaseURLPath);
                        if(null != frag) {
                            arChunks.Add(frag);
                            lStartPos = lChar;
                        }
                        break;
                    }

                    case MarkupTagIdentifier.ATTRIBUTE.ONSUBMIT:
                        if (bNeedsOnSubmit) {
                          String sOnSubmit = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                          lStartPos = lChar;
                          arChunks.Add( new MarkupFragment(ProcessOnSubmit(sOnSubmit, sFormRefreshFunction)));
                          bNeedsOnSubmit = false;
                        }
                        if(!bInScriptTag) {
                            bInScriptAttribute = false;
                        }
                        break;

                    // Only get or post, ignoring case after trimming, changes bFormPost; any other
                    // value leaves it as it was, and a form with no method keeps the default
                    // false, so it counts as GET.
                    case MarkupTagIdentifier.ATTRIBUTE.FORM_METHOD:
                        if(!bInScriptTag) {
                            String formMethod = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            if (formMethod != null && "get".equals(formMethod.toLowerCase())) {
                                bFormPost = false;
                            }
                            else if (formMethod != null && "post".equals(formMethod.toLowerCase())) {
                                bFormPost = true;
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            // A tag has ended (s25, or s24 after an unquoted value); tagIdent now holds the whole
            // tag and its type decides whether the tag is kept, dropped or replaced.
            if(state == s24 || state == s25) {
                tagIdent.Close(lChar);
                switch(tagIdent.GetTagType()) {
                    // UNKNOWN tags are dropped. Text before the '<' is flushed, and the next chunk
                    // starts after '>'.
                    case MarkupTagIdentifier.TAG.UNKNOWN:
                        // When a value case above already moved lStartPos past lTagPos, nothing is
                        // flushed and the pending text from there to the '>' is dropped along with
                        // the tag.
                        if(lStartPos < lTagPos) {
                            arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lTagPos));
                        }
                        lStartPos = lChar + 1;
                        break;

                    // The opening SCRIPT tag turns script handling on, and its close tag turns it
                    // off.
                    case MarkupTagIdentifier.TAG.SCRIPT:
                        bInScriptTag = (tagIdent.IsClose() == false);
                        break;

                    // PT_XML tags are replaced by tagIdent.GetPTXML() in place of their markup.
                    case MarkupTagIdentifier.TAG.PT_XML:
                        if(lStartPos < lTagPos) {
                            arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lTagPos));
                        }

                        arChunks.Add(new MarkupFragment(tagIdent.GetPTXML()));
                        lStartPos = lChar + 1;
                        break;

                    case MarkupTagIdentifier.TAG.FORM:
                        if(bNeedsOnSubmit && !tagIdent.IsClose()) {
                            arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                            lStartPos = lChar;

                            arChunks.Add(new MarkupFragment(" onsubmit=\"" + sFormRefreshFunction + "; return false;\""));
                        }
                        else {
                            bNeedsOnSubmit = false;
                        }
                        break;

                    default:
                        break;
                }
            }

            // The script step runs while bFixURL is on and the character lies in a script element,
            // a script file or a script-bearing attribute; otherwise the else branch closes any
            // open wrapper and resets the scan.
            if(bFixURL && (bInScriptTag || bInScriptAttribute)) {
                // start handling for URL function
                stateScript = stateScript.NextStateCaseInsensitive(chThis);

                // Operator precedence makes this s47 || (s72 && next character is not '='): a
                // wrapper opens right after the '(' of a watched call or the '=' of a watched
                // assignment. For 'location.href=x;' the chunk ends with '=', the start function
                // follows, and x begins the next chunk.
                if(stateScript == s47 || stateScript == s72 && '=' != (XPStringUtility.CharAt(sMarkup, lChar + 1))) { //Javascript url
                    // open the url function
                    arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar+1));
                    arChunks.Add(chunkStartFn);
                    lStartPos = lChar + 1;

                    // bNeedFixFn stays set for the rest of the call; bOpenedFn marks the wrapper
                    // as open until s48 or until script context ends.
                    bNeedFixFn = true;
                    bOpenedFn = true;
                }
                else if (stateScript == s48) {

                    // flatten out any part of the url not already converted
                    arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                    // The end function goes before the terminator: for 'window.open(u,"n")' the
                    // chunks are 'window.open(', the start function, 'u' and ')', and ',"n")'
                    // continues in the next chunk.
                    arChunks.Add(chunkEndFn);
                    lStartPos = lChar;

                    // make sure no url's get parsed within the function
                    bOpenedFn = false;
                    bClosedFn = true;
                }
                else  if (stateScript == s124) {
                }
            }
            else {
                // Leaving script context with a wrapper still open. For
                // '<script>location.href=x</script>' the context ends on the '>' of the close tag;
                // its '<' lies after lStartPos, so 'x' is flushed up to that '<', ')' follows and
                // '</script>' starts the next chunk. For an attribute the '<' lies before
                // lStartPos, so the wrapper closes at the current character, the closing quote.
                if(bOpenedFn) {
                    if(lTagPos <= lStartPos) {
                        arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                        lStartPos = lChar;
                    }
                    else {
                        arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lTagPos));
                        lStartPos = lTagPos;
                    }

                    arChunks.Add(chunkEndFn);
                }

                // Outside script context the scan always restarts from s30 and both wrapper flags
                // clear, so the next script block or attribute starts fresh.
                stateScript = s30;
                bClosedFn = false;
                bOpenedFn = false;
            }

            // Token search: the first character and the remaining length are checked before the
            // full compare, and sToken.length() <= lBufferIn - lChar keeps the compare inside the
            // input.
            if(chTokenFirst != c_chNoToken && chTokenFirst == chThis && sToken.length() <= (lBufferIn - lChar))
            {
                boolean bFoundToken = true;
                // Compares the rest of the token from offset 1, stopping at the first mismatch.
                for (int lOffset = 1;bFoundToken && lOffset < sToken.length(); ++lOffset)
                {
                    if(XPStringUtility.CharAt(sMarkup, lChar+lOffset) != XPStringUtility.CharAt(sToken, lOffset))
                    {
                        bFoundToken = false;
                    }
                }
                if(bFoundToken) // found token
                {
                    // The text before the token is flushed and chunkUniqueID takes the token's
                    // place. For a 4-character token at index 10, lStartPos and lTokenPos become
                    // 14 and lChar becomes 13, so the loop resumes at 14; the token's characters
                    // never reach either state machine.
                    arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
                    lStartPos = lChar + sToken.length();
                    lTokenPos = lStartPos;
                    arChunks.Add(chunkUniqueID);
                    lChar = lStartPos - 1; // force start to the character after the token
                }
            }
        }

        // close off the final chunk
        if(lChar > lStartPos) {
            // After the loop lChar equals lBufferIn, so the pending tail from lStartPos to the end
            // is emitted; when a dropped tag ends the input, lStartPos is already at the end and
            // nothing is added.
            arChunks.Add(new MarkupFragment(sMarkup, lStartPos, lChar));
        }

        // Only when at least one wrapper was opened, and not for a script file, the list gets a
        // leading FIX_FN fragment and a trailing fragment from GetCSAPIPTXML.
        if(bNeedFixFn && !bJSFile) {
            arChunks.Insert(0, new MarkupFragment(PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_FIX_FN));
            arChunks.Add(new MarkupFragment(MarkupTagIdentifier.GetCSAPIPTXML()));
        }

        return arChunks;
    }

    /**
     * True when the first four characters spell http in any letter case and at least one more
     * character follows, so 'http' alone is false. Callers then read index 4, which the length
     * test guarantees, to tell 'http:' from 'https'.
     */
    private static boolean IsHttp(String sURL) {
        if (sURL.length() <= 4) {
            return false;
        }
        char ch0 = XPStringUtility.CharAt(sURL, 0);
        char ch1 = XPStringUtility.CharAt(sURL, 1);
        char ch2 = XPStringUtility.CharAt(sURL, 2);
        char ch3 = XPStringUtility.CharAt(sURL, 3);
        return ('h' == ch0 || 'H' == ch0)
                && ('t' == ch1 || 'T' == ch1)
                && ('t' == ch2 || 'T' == ch2)
                && ('p' == ch3 || 'P' == ch3);
    }

    private static void ProcessURLList(String sURL, char chSeperator, XPArrayList arChunks) {
        String sList = "";
        sURL = XPStringUtility.Trim(sURL);

        int lPos = XPStringUtility.IndexOf(sURL, chSeperator);
        if (-1 != lPos) {
            sList = XPStringUtility.Substring(sURL, lPos + 1);
            sURL = XPStringUtility.Substring(sURL, 0, lPos+1);
        }

        MarkupFragment frag = null;
        // Same http: and https test as ProcessURL; an item not starting with http, or with any
        // other fifth character, is emitted as plain text.
        if (IsHttp(sURL)) {
            char chFour = XPStringUtility.CharAt(sURL, 4);
            if (':' == chFour) {
                frag = new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_GATEWAY_URL);
            }
            else if ('S' == chFour || 's' == chFour) {
                frag = new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_SECURE_GATEWAY_URL);
            }
        }

        if(null == frag) {
            frag = new MarkupFragment(sURL);
        }
        arChunks.Add(frag);

        // An empty remainder, as when the list ends with the separator, stops the recursion.
        if(sList.length() > 0) {
            ProcessURLList(sList, chSeperator, arChunks);
        }
    }

    /**
     * Returns null for in-page '#' links and for anything whose resolved form does not start with
     * http. Otherwise it returns RESOURCE_URL when rewriteUrl is set, else REFRESH_URL. An empty
     * sURL skips the '#' test and is resolved as is.
     */
    public static MarkupFragment ProcessResourceURL(String sURL, String sBaseURL, boolean rewriteUrl ) {
        if(sURL.length() > 0 && '#' == (XPStringUtility.CharAt(sURL, 0))) {
            return null;
        }

        XPStringBuilder buffer = new XPStringBuilder(sBaseURL.length() + sURL.length());
        URIComparator.CombineURIs(sBaseURL, sURL, buffer, false);
        sURL = buffer.ToString();

        if (IsHttp(sURL)) {
            if (rewriteUrl) {
                return new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_RESOURCE_URL);
            }
            else {
                return new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_REFRESH_URL);
            }
        }
        else {
            return null;
        }
    }

    /**
     * Values starting with lowercase "pt:/" are returned unchanged as PT_URI, without resolving.
     * The length test guarantees indices 0 to 3 exist. Other values are resolved against sBaseURL
     * and give GATEWAY_URL (http:), SECURE_GATEWAY_URL (https), or null. On null, callers leave
     * lStartPos where it was, so the original text stays in the next raw chunk.
     */
    public static MarkupFragment ProcessURL(String sURL, String sBaseURL) {
        if (sURL.length() > 0 && '#' == (XPStringUtility.CharAt(sURL, 0))) {
            return null;
        }

        // The test is case-sensitive: only lower-case 'pt:/' qualifies, and a value such as
        // 'PT:/x' is resolved like any other URL.
        if (sURL.length() > 3
                && 'p' == (XPStringUtility.CharAt(sURL, 0))
                && 't' == (XPStringUtility.CharAt(sURL, 1))
                && ':' == (XPStringUtility.CharAt(sURL, 2))
                && '/' == (XPStringUtility.CharAt(sURL, 3)))
        {
            return new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_PT_URI);
        } else {
            XPStringBuilder buffer = new XPStringBuilder(sBaseURL.length() + sURL.length());
            URIComparator.CombineURIs(sBaseURL, sURL, buffer, false);
            sURL = buffer.ToString();
            if (IsHttp(sURL)) {
                char chFour = XPStringUtility.CharAt(sURL, 4);
                if (':' == chFour) {
                    return new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_GATEWAY_URL);
                }
                else if ('S' == chFour || 's' == chFour) {
                    return new MarkupFragment(sURL, PT_MARKUP_FRAGMENT_TYPES.PT_MARKUP_FRAGMENT_TYPE_SECURE_GATEWAY_URL);
                }
            }
        }

        return null;
    }

    /**
     * Joins an existing onsubmit handler with sFormRefreshFunction. When 'return' occurs in the
     * handler, one trailing ';' is removed and the handler becomes the left operand of '&&':
     * 'return check();' with pt_7.formRefresh(this) gives 'return check() &&
     * pt_7.formRefresh(this) ? false : false;'. Otherwise the handler goes through ForceEndsWith
     * with ';', followed by the refresh call and 'return false;'.
     */
    public static String ProcessOnSubmit(String sOnSubmit, String sFormRefreshFunction) {
        int iReturnPos = XPStringUtility.IndexOf(sOnSubmit, c_sReturn);
        if (-1 != iReturnPos) {
            if (XPStringUtility.EndsWith(sOnSubmit, c_sSemicolon)) {
                sOnSubmit = XPStringUtility.Substring(sOnSubmit, 0, sOnSubmit.length() -1);
            }
            return sOnSubmit + " && " + sFormRefreshFunction + " ? false : false;";
        }
        else {
            return XPStringUtility.ForceEndsWith(sOnSubmit, c_sSemicolon) + sFormRefreshFunction + "; return false;";
        }
    }

    /**
     * Resolves sURL against sBaseURL and appends it to arURLs only when the result starts with
     * http; null or empty input adds nothing. The result tells whether a URL was added, and the
     * callers here ignore it.
     */
    private static boolean PTCombineURL(String sBaseURL, String sURL, XPArrayList arURLs) {
        if(null != sURL && sURL.length() > 0) {
            XPStringBuilder buffer = new XPStringBuilder(sBaseURL.length() + sURL.length());
            URIComparator.CombineURIs(sBaseURL, sURL, buffer, false);
            sURL = buffer.ToString();

            if(IsHttp(sURL))
            {
                arURLs.Add(sURL);
                return true;
            }
        }

        return false;
    }

    /**
     * Decodes the page bytes and collects absolute http links without producing chunks, plus the
     * content of a ROBOTS meta tag. Links come from URL and REFRESH_URL attribute values, the url=
     * part of a REFRESH meta content, and the first quoted string passed to a watched call or
     * assigned to a watched property; all are resolved against sSourceURL, which a BASE_URL value
     * replaces.
     */
    public static HtmlFilterLinks GetLinks(byte[] arrHtml, String sSourceURL, String sCharset)
    {
        String sRobotsValue = "";
        XPArrayList arURLs = new XPArrayList();
        String sMetaName = null;
        String sMetaContent = null;

        // With no charset given it is read from the page's own meta tag; a charset the decoder
        // rejects falls back to UTF-8.
        if (null == sCharset || 0 == sCharset.length()) {
            sCharset = CharsetConverter.GetCharsetFromMetaTag(arrHtml, false);
        }

        String sMarkup;
        try {
            sMarkup = XPEncoding.GetString(arrHtml, sCharset);
        } catch (XPUnsupportedEncodingException ex) {
           sMarkup = XPEncoding.GetString(arrHtml, "UTF-8");
        }

        MarkupTagIdentifier tagIdent = new MarkupTagIdentifier(sMarkup);
        FSMState state = s0;
        FSMState stateScript = s30;
        // Here lStartPos marks the start of the value or quoted string being captured, and
        // bOpenedFn means a quoted string capture is in progress.
        int lStartPos = 0;
        boolean bInScriptTag = false;
        boolean bInScriptAttribute = false;
        boolean bOpenedFn = false;
        boolean bClosedFn = false;

        int lBufferIn = sMarkup.length();
        for (int lChar=0; lChar < lBufferIn; ++lChar)
        {
            char chThis = XPStringUtility.CharAt(sMarkup, lChar);
            state = state.NextStateCaseInsensitive(chThis);
            if (state == s0) {
            }

            // A meta tag's name and content are applied when the next tag opens on its '<', so a
            // meta tag after the last '<' of the page is never applied.
            if(s1 == state && null != sMetaName && null != sMetaContent) {
                if(0 == XPStringUtility.CompareIgnoreCase(sMetaName, c_lpctstrRobotTag))
                {
                    // Each ROBOTS meta overwrites the value, so the last one wins.
                    sRobotsValue = sMetaContent;
                }
                else if(0 == XPStringUtility.CompareIgnoreCase(sMetaName, c_lpctstrRefreshTag))
                {
                    // Same url= search as Transform; the text after it is resolved against the
                    // current base.
                    String sLowerContent = XPStringUtility.ToLowerCase(sMetaContent);
                    int lPos = XPStringUtility.IndexOf(sLowerContent, c_sContentURL);
                    if(-1 != lPos) {
                        lPos += c_sContentURL.length();
                        String sURL = XPStringUtility.Substring(sMetaContent, lPos);
                        PTCombineURL(sSourceURL, sURL, arURLs);
                    }
                }

                sMetaName = null;
                sMetaContent = null;
            }

            // Same position reporting as the switch in Transform, written as direct state
            // comparisons; these states carry exactly the IDs used there.
            if (state == s5 || state ==s7 || state == s8 || state == s12) {
                tagIdent.Close(lChar);
            }

            if (state == s2) {
                tagIdent.InCloseTagName(lChar);
            }


            if (state == s3) {
            tagIdent.CloseSingleton(lChar);
            }

            if (state == s4) {
                tagIdent.InTagName(lChar);
            }

            if (state == s6) {
                tagIdent.InAttributeName(lChar);
            }


            // RESOURCE_URL values are not collected here; URL and REFRESH_URL start a possible
            // 'javascript:' scan as in Transform, and META_NAME is captured as well so the name
            // and content can be checked later.
            if (state == s21 || state == s22 || state == s23)                 // value states
            {
                switch(tagIdent.BeginValue(lChar)) {
                    case MarkupTagIdentifier.ATTRIBUTE.URL:
                    case MarkupTagIdentifier.ATTRIBUTE.REFRESH_URL:
                        if(!bInScriptTag) {
                            bInScriptAttribute = true;
                            stateScript = s26;
                            lStartPos = lChar;
                        }
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.BASE_URL:
                    case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                    case MarkupTagIdentifier.ATTRIBUTE.META_NAME:
                        if (!bInScriptTag) {
                            lStartPos = lChar;
                        }
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.EVENT:
                    case MarkupTagIdentifier.ATTRIBUTE.ONSUBMIT:
                        if(!bInScriptTag) {
                            bInScriptAttribute = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Value ends are ignored inside a script element, so meta and base values there have
            // no effect.
            if((state == s24 || state == s49) && !bInScriptTag) {
                switch(tagIdent.EndValue(lChar)) {
                    case MarkupTagIdentifier.ATTRIBUTE.URL:
                    case MarkupTagIdentifier.ATTRIBUTE.REFRESH_URL:
                        bInScriptAttribute = false;
                        stateScript = s30;
                        // A value that went through the script scan has had its quoted links
                        // handled already, so it is not added again as a whole.
                        if (!bOpenedFn && !bClosedFn) {
                            String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            PTCombineURL(sSourceURL, sURL, arURLs);
                        }
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.BASE_URL:
                        // The new base replaces the old one outright for every later link.
                        sSourceURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                        sMetaContent = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.EVENT:
                    case MarkupTagIdentifier.ATTRIBUTE.ONSUBMIT:
                        bInScriptAttribute = false;
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.META_NAME:
                        sMetaName = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        break;
                    default:
                        break;
                }
            }

            if (state == s24 || state == s25) {
                tagIdent.Close(lChar);
                switch (tagIdent.GetTagType()) {
                    case MarkupTagIdentifier.TAG.SCRIPT:
                        bInScriptTag = (tagIdent.IsClose() == false);
                        break;
                    default:
                        break;
                }
            }

            // While scanning script, a link is captured from the first quoted string entered after
            // a watched call or assignment up to the terminator.
            if (bInScriptTag || bInScriptAttribute) {
                 stateScript = stateScript.NextStateCaseInsensitive(chThis);

                // The capture starts just after the opening quote; only the first string per call
                // or assignment starts a capture.
                if (!bOpenedFn && (stateScript == s53 || stateScript == s54 || stateScript == s215 || stateScript == s216)) {
                    lStartPos = lChar+1;
                    bOpenedFn = true;
                }
                else  if (stateScript == s48)
                {
                    if(bOpenedFn) {
                        // lChar-1 drops the closing quote that sits right before the terminator.
                        // For window.open('a.htm') the capture runs from a to just before the
                        // quote preceding ')', giving 'a.htm'; an empty '' leaves lChar equal to
                        // lStartPos+1 and is skipped.
                        if (lChar > (lStartPos+1)) {
                          String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar-1));
                          PTCombineURL(sSourceURL, sURL, arURLs);
                        }
                    }

                    bOpenedFn = false;
                    bClosedFn = true;
                }
            } else {
                // Leaving script context mid-capture takes everything from the capture start to
                // here, which for an attribute is its closing quote.
                if(bOpenedFn) {
                    String sURL = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                    PTCombineURL(sSourceURL, sURL, arURLs);
                }
                bOpenedFn = false;
                bClosedFn = false;
                stateScript = s30;
            }
        }

        return new HtmlFilterLinks(arURLs, sRobotsValue);
    }

    /**
     * Counts letters and digits only, so 'Hi, you 2!' scores 6; punctuation and whitespace add
     * nothing.
     */
    private static int ScoreSummaryFragment(String sSummaryFragment) {
        int lScore = 0;
        for (int lPos = 0; lPos < sSummaryFragment.length();++lPos) {
            if (XPCharacterUtility.IsLetterOrDigit(XPStringUtility.CharAt(sSummaryFragment, lPos))) {
                ++lScore;
            }
        }

        return lScore;
    }

    /**
     * Builds a dictionary from raw page bytes: each meta name with its content, each comment of
     * the form 'name: text', the title, each closed heading or bold run keyed like '<H2>(1)', a
     * named anchor's section text and a Summary. When sURL has a '#' part, the title is skipped,
     * headings are kept only inside the anchor whose name matches it, and that anchor's text is
     * stored as Anchor Section.
     */
    public static IXPDictionary GetPropValues(byte[] arrHtml, String sURL, String sCharset) {
        XPHashtable hashValues = new XPHashtable();
        boolean bFragment = false;
        String sFragment = null;

        // The fragment is the text after the last '#', which may be empty.
        if (null != sURL && sURL.length() > 0) {
            int iHashPos = XPStringUtility.LastIndexOf(sURL, '#');
            if (-1 != iHashPos) {
                sFragment = sURL.substring(iHashPos + 1);
                bFragment = true;
            }
        }

        // Flags set at each tag's '>' route page text: title, heading and bold text go to
        // cHeadings, other text to the summary unless inside a link, select, script or style, and
        // to cAnchor while inside the matched anchor section.
        boolean bInHeadingTag = false;
        boolean bInLink = false;
        boolean bInSelect = false;
        boolean bInScript = false;
        boolean bInStyle = false;
        boolean bInAnchor = false;
        int lBestScore = 0;
        WCharBuffer cBuffer = new WCharBuffer(500);
        WCharBuffer cHeadings = new WCharBuffer(100);
        WCharBuffer cSummary = new WCharBuffer(500);
        WCharBuffer cAnchor = new WCharBuffer(500);
        String sMetaName = null;
        String sMetaContent = null;
        String sSummary = null;

        // Per-tag counters start at 1 and go up at each closing tag, giving keys <H1>(1), <H1>(2)
        // and so on.
        int uiH1Counter = 1;
        int uiH2Counter = 1;
        int uiH3Counter = 1;
        int uiH4Counter = 1;
        int uiH5Counter = 1;
        int uiH6Counter = 1;
        int uiBCounter = 1;

        if (null == sCharset || 0 == sCharset.length()) {
            sCharset = CharsetConverter.GetCharsetFromMetaTag(arrHtml, false);
        }

        String sMarkup;
        try {
            sMarkup = XPEncoding.GetString(arrHtml, sCharset);
        } catch (XPUnsupportedEncodingException ex) {
           sMarkup = XPEncoding.GetString(arrHtml, "UTF-8");
        }

        MarkupTagIdentifier tagIdent = new MarkupTagIdentifier(sMarkup);
        FSMState state = s0;
        int lStartPos = 0;

        int lBufferIn = sMarkup.length();
        for (int lChar=0; lChar < lBufferIn; ++lChar)
        {
            char chThis = XPStringUtility.CharAt(sMarkup, lChar);
            state = state.NextStateCaseInsensitive(chThis);
            // Only characters that leave the machine in s0 count as page text; '<' and tag
            // contents never reach the buffers.
            if (state == s0) {
                if(bInHeadingTag) {
                    cHeadings.Add(chThis);
                }
                else {
                   if(!bInLink && !bInSelect && !bInScript && !bInStyle) {
                       cSummary.Add(chThis);
                   }
                   if(bInAnchor) {
                       cAnchor.Add(chThis);
                   }
                }
            }

            // Each '<' that starts a tag ends the text since the previous one; while the best
            // score is below c_lTargetSummaryScore the chunk is decoded, scored and kept if it
            // beats the best. For '<p>Hi there<br>' the chunk 'Hi there' scores 7. Once a chunk
            // reaches the target, cSummary is no longer cleared or scored, and text after the last
            // '<' is never scored.
            if(s1 == state) {
                if(c_lTargetSummaryScore > lBestScore) {
                    String sSummaryChunk = Global.PTHTMLDecode(cSummary.ToString());
                    cSummary.Clear();

                    int lScore = ScoreSummaryFragment(sSummaryChunk);
                    if(lScore > lBestScore) {
                        sSummary = sSummaryChunk;
                        lBestScore = lScore;
                    }
                }

                // Meta name and content pairs are stored decoded when the next tag opens.
                if(null != sMetaName && null != sMetaContent) {
                    hashValues.PutElement(Global.PTHTMLDecode(sMetaName), Global.PTHTMLDecode(sMetaContent));
                    sMetaName = null;
                    sMetaContent = null;
                }
            }

            if (state == s5 || state == s7 || state == s8 || state == s12) {
                tagIdent.Close(lChar);
            }

            if (state == s2) {
                tagIdent.InCloseTagName(lChar);
            }

            if (state == s3) {
                tagIdent.CloseSingleton(lChar);
            }

            if (state == s4) {
                tagIdent.InTagName(lChar);
            }

            if (state == s6) {
                tagIdent.InAttributeName(lChar);
            }

            // Only meta content, meta name and anchor name values are captured here.
            if (state == s21 || state == s22 || state == s23)                 // value states
            {
                switch(tagIdent.BeginValue(lChar)) {
                    case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                    case MarkupTagIdentifier.ATTRIBUTE.A_NAME:
                    case MarkupTagIdentifier.ATTRIBUTE.META_NAME:
                        lStartPos = lChar;
                        break;
                    default:
                        break;
                }
            }

            if (state == s24 || state == s49) {
                switch(tagIdent.EndValue(lChar)) {
                    case MarkupTagIdentifier.ATTRIBUTE.META_CONTENT:
                        sMetaContent = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.A_NAME:
                        // Each anchor name value resets bInAnchor: it becomes true at the anchor
                        // whose name matches the fragment, ignoring case, and false at the next
                        // named anchor that does not.
                        if(bFragment) {
                            String sAnchorName = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                            bInAnchor = 0 ==  XPStringUtility.CompareIgnoreCase(sAnchorName,sFragment);
                        }
                        break;
                    case MarkupTagIdentifier.ATTRIBUTE.META_NAME:
                        sMetaName = XPStringUtility.Trim(XPStringUtility.Substring(sMarkup, lStartPos, lChar));
                        break;
                    default:
                        break;
                }
            }

            // Comment characters are buffered, starting with the second '-' of '<!--'.
            if (state == s61 || state == s62 || state == s63) {
                cBuffer.Add(chThis);
            }

            // A comment of the form 'name: text' becomes a property. For '<!--Topic: news-->' the
            // buffer holds '-Topic: news--', the colon is at 6, the name runs from 1 to 6
            // ('Topic') and the description from 7 to length minus 2 (' news', trimmed to 'news').
            // Names containing '{' are skipped.
            if (state == s104) {
                String sComment = cBuffer.ToString();
                cBuffer.Clear();
                int uiColonLoc = XPStringUtility.IndexOf(sComment, ':');

                if(-1 != uiColonLoc) {
                    String sName = XPStringUtility.Substring(sComment, 1, uiColonLoc);
                    if(-1 == XPStringUtility.IndexOf(sName, '{')) {
                        sName = XPStringUtility.Trim(Global.PTHTMLDecode(sName));
                        String sDescription = XPStringUtility.Trim(Global.PTHTMLDecode(XPStringUtility.Substring(sComment, uiColonLoc + 1, sComment.length() - 2)));
                        hashValues.PutElement(sName, sDescription);
                    }
                }
            }

            // At each tag's '>' the tag type updates the routing flags, and closing a heading or
            // bold tag prepares its key arguments.
            if (state == s24 || state == s25) {
                Object[] arrHeadlineArgs = null;

                tagIdent.Close(lChar);

                switch (tagIdent.GetTagType()) {
                    case MarkupTagIdentifier.TAG.SCRIPT:
                        bInScript = (tagIdent.IsClose() == false);
                        break;

                    case MarkupTagIdentifier.TAG.ANCHOR:
                       bInLink = (tagIdent.IsClose() == false);
                       break;

                    case MarkupTagIdentifier.TAG.TITLE:
                    {
                        bInHeadingTag = (tagIdent.IsClose() == false);

                        // The title is whatever cHeadings holds when the title closes; it is
                        // stored only when no fragment was given.
                        if(!bInHeadingTag) {
                            String sTitle = cHeadings.ToString();
                            if(!bFragment) {
                                hashValues.PutElement("Title", Global.PTHTMLDecode(sTitle));
                            }
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H1:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        // Opening a heading clears the buffer so it holds only this heading's
                        // text; closing takes the current counter value and then increments it. H2
                        // to H6 follow the same pattern.
                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H1", XPConvert.ToString(uiH1Counter++)};
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H2:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H2", XPConvert.ToString(uiH2Counter++)};
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H3:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H3", XPConvert.ToString(uiH3Counter++)};
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H4:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H4", XPConvert.ToString(uiH4Counter++)};
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H5:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H5", XPConvert.ToString(uiH5Counter++)};
                        }
                        break;
                    }

                    case MarkupTagIdentifier.TAG.H6:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }
                        else {
                            arrHeadlineArgs = new Object[]{"H6", XPConvert.ToString(uiH6Counter++)};
                        }
                        break;
                    }

                    // Bold runs are routed like headings, so their text also stays out of the
                    // summary.
                    case MarkupTagIdentifier.TAG.BOLD:
                    {
                       bInHeadingTag = (tagIdent.IsClose() == false);

                        if(bInHeadingTag) {
                            cHeadings.Clear();
                        }

                        if (!bInHeadingTag) {
                            arrHeadlineArgs = new Object[]{"B", XPConvert.ToString(uiBCounter++)};
                        }

                        break;
                    }

                    case MarkupTagIdentifier.TAG.SELECT:
                       bInSelect = (tagIdent.IsClose() == false);
                       break;

                    case MarkupTagIdentifier.TAG.STYLE:
                       bInStyle = (tagIdent.IsClose() == false);
                       break;

                    default:
                        break;
                }

                // The key is formatted from the tag name and count, as in '<H2>(3)' for the third
                // H2 to close; it is stored when no fragment was given or while inside the matched
                // anchor section.
                if(null != arrHeadlineArgs) {
                    String sHeadline = cHeadings.ToString();
                    if(bInAnchor || !bFragment) {
                        hashValues.PutElement(XPFormat.Format("<{0}>({1})", arrHeadlineArgs), Global.PTHTMLDecode(sHeadline));
                    }
                }
            }
        }

        // Text from the matched anchor section is stored only when some was collected.
        String sAnchor = cAnchor.ToString();
        if(null != sAnchor && sAnchor.length() > 0) {
            hashValues.PutElement("Anchor Section", Global.PTHTMLDecode(sAnchor));
        }

        // sSummary stays null when no chunk scored above zero.
        hashValues.PutElement("Summary", Global.PTHTMLDecode(sSummary));

        return hashValues;
    }
}
