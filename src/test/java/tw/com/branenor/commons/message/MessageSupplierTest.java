/*
 * Tests MessageSupplier as a collector of messages from failed checks. A check that passes, a
 * non-null value given to requireNull's null case, a null value given to requireNull, and a
 * supplier that returns null all add nothing. The four messages that are added come out in the
 * order they were added.
 */
package tw.com.branenor.commons.message;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MessageSupplierTest {

  @Test
  void collectsAMessageForEachFailedCheck() {
    MessageSupplier messages = new MessageSupplier();
    messages.checkArgument(true, "never");
    // A failed check given a property name is expected to join as "age: must be adult", with the
    // name, a colon and a space before the text.
    messages.checkArgument(1 > 2, "age", "must be adult");
    assertEquals("x", messages.requireNonNull("x", "never"));
    assertNull(messages.requireNonNull(null, "name", "is required"));
    messages.requireNull("set", () -> new Message("must be empty"));
    // A supplier that yields null adds no entry, so the joined text below has only four parts.
    messages.requireNull("set", () -> null);
    messages.requireNull(null, "never");
    messages.add("plain");

    assertFalse(messages.isEmpty());
    assertEquals("age: must be adult; name: is required; must be empty; plain", messages.joining("; ").get());
    assertEquals("[age: must be adult|name: is required|must be empty|plain]", messages.joining("|", "[", "]").get());
    // A supplier built on the first one's get sees the same four messages.
    assertEquals(4, new MessageSupplier(messages::get).get().size());
    assertTrue(messages.clear().isEmpty());
  }

}
