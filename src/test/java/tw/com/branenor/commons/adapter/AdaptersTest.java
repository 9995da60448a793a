/*
 * Tests the three adapter classes. Basket and Registry wrap a plain list and a plain map, and each
 * test drives the wrapper through its methods and then checks the wrapped object directly, so a
 * pass shows the adapter works on the very instance it was given. The last test round-trips a date
 * between text and value.
 */
package tw.com.branenor.commons.adapter;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdaptersTest {

  static class Basket extends CollectionAdapter<String> {
    Basket(List<String> items) {
      super(items);
    }
  }

  static class Registry extends MapAdapter<String, Integer> {
    Registry(Map<String, Integer> table) {
      super(table);
    }
  }

  @Test
  void collectionAdapterForwardsEveryCall() {
    List<String> items = new ArrayList<>();
    Basket basket = new Basket(items);
    assertTrue(basket.add("a"));
    assertTrue(basket.addAll(Arrays.asList("b", "c", "d")));
    assertTrue(basket.remove("d"));
    // This reads the list itself, not the basket, so add, addAll and remove must each have reached
    // it, in order.
    assertEquals(Arrays.asList("a", "b", "c"), items);
    assertTrue(basket.contains("b") && basket.containsAll(Arrays.asList("a", "c")));
    assertEquals(3, basket.size());
    assertArrayEquals(new String[] {"a", "b", "c"}, basket.toArray(new String[0]));
    assertEquals("a", basket.iterator().next());
    // retainAll drops "c", then removeAll drops "a". Both return true only because each one
    // changed the list.
    assertTrue(basket.retainAll(Arrays.asList("a", "b")) && basket.removeAll(Arrays.asList("a")));
    assertEquals(Arrays.asList("b"), items);
    // equals is checked against the raw list, so the adapter must compare by content.
    assertTrue(basket.equals(items));
    basket.clear();
    assertTrue(items.isEmpty() && basket.isEmpty());
  }

  @Test
  void mapAdapterForwardsEveryCall() {
    Map<String, Integer> table = new HashMap<>();
    Registry registry = new Registry(table);
    assertNull(registry.put("a", 1));
    registry.putAll(Collections.singletonMap("b", 2));
    assertEquals(Integer.valueOf(2), table.get("b"));
    assertTrue(registry.containsKey("a") && registry.containsValue(2));
    assertEquals(Integer.valueOf(1), registry.get("a"));
    assertEquals(2, registry.size());
    assertEquals(table.keySet(), registry.keySet());
    assertEquals(Integer.valueOf(1), registry.remove("a"));
    assertEquals(table, registry);
    registry.clear();
    assertTrue(table.isEmpty() && registry.isEmpty());
  }

  @Test
  void propertyEditorAdapterTurnsTextToValueAndBack() {
    // The first function turns a value into text and the second parses text, matching the
    // setAsText and getAsText calls below.
    PropertyEditorAdapter<LocalDate> editor = new PropertyEditorAdapter<>(LocalDate::toString, LocalDate::parse);
    editor.setAsText("2024-02-29");
    assertEquals(LocalDate.of(2024, 2, 29), editor.getValue());
    editor.setValue(LocalDate.of(2023, 1, 2));
    assertEquals("2023-01-02", editor.getAsText());
  }

}
