/*
 * Parses hand-made protocol buffer bytes into RecordMessage, checks each single field, and checks
 * that serialising gives the same bytes back, so the repeated items keep their order and their
 * duplicate.
 */
package com.selletor;

import static org.junit.Assert.*;

import app.proto.RecordMessage;

import org.junit.Test;

public class ProtoTest {
    /** Hand-made wire bytes; the repeated items come back in order with the duplicate. */
    @Test
    public void parsesRecordWireBytes() throws Exception {
        byte[] wire = {10, 1, 'T', 18, 1, 'O', 24, (byte) 0xAC, 2, 34, 1, 'C', 40, 5, 48, 7, 96, 3,
                106, 3, 10, 1, 'a', 106, 3, 10, 1, 'b', 106, 3, 10, 1, 'a'};
        RecordMessage m = RecordMessage.parseFrom(wire);
        assertEquals("T", m.getTitle());
        assertEquals("O", m.getOwner());
        assertEquals(300, m.getTimestamp());
        assertEquals("C", m.getCode());
        assertEquals(5, m.getDuration());
        assertEquals(7, m.getSize());
        assertArrayEquals(wire, m.toByteArray());
    }
}
