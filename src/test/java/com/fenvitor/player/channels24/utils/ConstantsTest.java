/*
 * Checks that Constants.doesObjectContainField finds a public field declared on the object's class
 * or inherited from a superclass. It must not find a private field, or a name that no field has.
 */
package com.fenvitor.player.channels24.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstantsTest {

    static class Base {
        public int inherited;
    }

    static class Holder extends Base {
        public String shown;
        private String hidden;
    }

    @Test
    public void findsPublicFieldsIncludingInheritedOnesOnly() {
        assertTrue(Constants.doesObjectContainField(new Holder(), "shown"));
        assertTrue(Constants.doesObjectContainField(new Holder(), "inherited"));
        assertFalse(Constants.doesObjectContainField(new Holder(), "hidden"));
        assertFalse(Constants.doesObjectContainField(new Holder(), "missing"));
    }
}
