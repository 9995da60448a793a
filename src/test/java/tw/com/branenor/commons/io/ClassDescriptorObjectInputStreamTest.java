/*
 * Writes an object with standard Java serialization and reads it back through
 * ClassDescriptorObjectInputStream. That stream is given a test on the class name stored in the
 * stream and a function that gives the class name to load instead.
 */
package tw.com.branenor.commons.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.junit.jupiter.api.Test;

class ClassDescriptorObjectInputStreamTest {

  static class OldOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    String number = "A-1";
  }

  static class Order implements Serializable {
    /**
     * The matching serialVersionUID and field name let the stored number value land in the mapped
     * class, which has no initial value of its own.
     */
    private static final long serialVersionUID = 1L;
    String number;
  }

  @Test
  void readsAnObjectAsTheMappedClass() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(new OldOrder());
    }
    try (ClassDescriptorObjectInputStream in = new ClassDescriptorObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()),
        OldOrder.class.getName()::equals, name -> Order.class.getName())) {
      Order order = (Order) in.readObject();
      assertEquals("A-1", order.number);
    }
  }

}
