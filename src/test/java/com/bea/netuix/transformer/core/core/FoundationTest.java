package com.bea.netuix.transformer.core.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bea.netuix.transformer.openfoundation.util.XPSystem;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class FoundationTest {
    @Test
    void xmlEncodeKeepsCharactersOutsideTheBasicPlane() {
        assertEquals("a\ud83d\ude00 &amp; &quot;b&quot;", Global.XMLEncode("a\ud83d\ude00 & \"b\"\u0001", true));
    }

    @Test
    void readLineReadsEachLineOfTheStandardInputInTurn() {
        InputStream stdin = System.in;
        try {
            System.setIn(new ByteArrayInputStream("one\ntwo\n".getBytes()));
            assertEquals("one", XPSystem.In.ReadLine());
            assertEquals("two", XPSystem.In.ReadLine());
        } finally {
            System.setIn(stdin);
        }
    }
}
