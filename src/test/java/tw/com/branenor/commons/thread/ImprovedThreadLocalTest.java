/*
 * Checks that the closeable returned by ImprovedThreadLocal.set removes the value when the try
 * block closes it. Afterwards tryGet is empty and get returns null.
 */
package tw.com.branenor.commons.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.lang.UncheckedCloseable;

class ImprovedThreadLocalTest {

  @Test
  void setReturnsACloseableThatRemovesTheValue() {
    // The value is stored in the plain ThreadLocal that the given supplier creates.
    ImprovedThreadLocal<String> user = new ImprovedThreadLocal<>(ThreadLocal::new);
    try (UncheckedCloseable scope = user.set("bob")) {
      assertEquals("bob", user.get());
      assertTrue(user.isPresent());
    }
    assertEquals(Optional.empty(), user.tryGet());
    assertNull(user.get());
  }

}
