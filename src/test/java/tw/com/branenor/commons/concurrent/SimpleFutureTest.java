/*
 * Tests SimpleFuture in four areas: chaining with map, flatMap, whenComplete, accept and handle;
 * completing a future by hand after an action is attached; how a failure reaches get, handle and
 * exceptionally; and the anyOf and allOf combinators. A two-thread pool runs the asynchronous
 * steps and is shut down after each test.
 */
package tw.com.branenor.commons.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SimpleFutureTest {

  private final ExecutorService executor = Executors.newFixedThreadPool(2);

  @AfterEach
  void shutdown() {
    executor.shutdown();
  }

  @Test
  void valuesFlowThroughTheChain() {
    // A thread-safe list is used because the actions may add to it from pool threads.
    List<Object> seen = new CopyOnWriteArrayList<>();
    assertEquals(Integer.valueOf(6), SimpleFuture.supply(() -> "abc", executor)
        .map(String::length)
        .flatMap(n -> SimpleFuture.supply(() -> n * 2), executor)
        .whenComplete((value, error) -> seen.add(value))
        .get());
    SimpleFuture.run(() -> seen.add("ran"), executor).get();
    SimpleFuture.completedFuture("x").accept(seen::add, executor).get();
    assertEquals("[6, ran, x]", seen.toString());
    assertEquals("ok:7", SimpleFuture.completedFuture(7).handle((v, e) -> "ok:" + v).get());
  }

  @Test
  void completingAfterWhenCompleteRunsTheAction() throws Exception {
    List<Object> seen = new CopyOnWriteArrayList<>();
    SimpleFuture<String> future = new SimpleFuture<String>().whenComplete((value, error) -> seen.add(value), executor);
    assertTrue(future.complete("done"));
    assertEquals("done", future.get(5, TimeUnit.SECONDS));
    assertEquals("[done]", seen.toString());
  }

  @Test
  void failuresReachHandleExceptionallyAndGet() {
    IllegalStateException boom = new IllegalStateException("boom");
    SimpleFuture<String> failed = SimpleFuture.supply(() -> {
      throw boom;
    }, executor);
    // The failure passes through map to get, wrapped in a CompletionException whose cause is the
    // original instance.
    CompletionException thrown = assertThrows(CompletionException.class, () -> failed.map(String::length).get());
    assertSame(boom, thrown.getCause());
    // handle also receives the error wrapped, so the message is read from its cause.
    assertEquals("boom", failed.handle((v, e) -> e.getCause().getMessage()).get());
    assertEquals("fallback", failed.exceptionally(e -> "fallback").get());
  }

  @Test
  void anyOfAndAllOf() {
    SimpleFuture<String> never = new SimpleFuture<>();
    assertEquals("fast", SimpleFuture.anyOf(never, SimpleFuture.completedFuture("fast")).get());
    SimpleFuture<Void> all = SimpleFuture.allOf(never, SimpleFuture.completedFuture(1));
    // allOf stays pending until the never-completed future is completed by hand.
    assertFalse(all.isDone());
    never.complete("late");
    assertNull(all.get());
    assertTrue(all.isDone());
  }

}
