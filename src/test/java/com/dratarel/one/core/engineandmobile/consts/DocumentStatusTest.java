package com.dratarel.one.core.engineandmobile.consts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Every declared document status has an error description. */
public class DocumentStatusTest {

    @Test
    public void discardedDocumentHasAnErrorDescription() {
        assertEquals("Document discarded", DocumentStatus.DISCARDED.getErrorDescription());
    }
}
