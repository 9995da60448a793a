package tw.com.branenor.commons.function;

import java.util.Objects;

/**
 * {@link java.util.function.BiPredicate} 的三參數泛型版
 * 
 * @see java.util.function.BiPredicate
 * 
 */
@FunctionalInterface
public interface TernaryPredicate<T, U, A> {

  /**
   * Evaluates this predicate on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   * @return {@code true} if the input arguments match the predicate,
   *         otherwise {@code false}
   */
  boolean test(T t, U u, A a);

  /**
   * Returns a composed predicate that represents a short-circuiting logical AND
   * of this predicate and another. When evaluating the composed predicate, if
   * this predicate is {@code false}, then the {@code other} predicate is not
   * evaluated.
   *
   * <p>
   * Any exceptions thrown during evaluation of either predicate are relayed to
   * the caller; if evaluation of this predicate throws an exception, the
   * {@code other} predicate will not be evaluated.
   *
   * @param other a predicate that will be logically-ANDed with this predicate
   * @return a composed predicate that represents the short-circuiting logical
   *         AND of this predicate and the {@code other} predicate
   * @throws NullPointerException if other is null
   */
  default TernaryPredicate<T, U, A> and(TernaryPredicate<? super T, ? super U, ? super A> other) {
    // Checked when composing, so a null other fails here rather than at the first test.
    Objects.requireNonNull(other, "other");
    // The arguments are passed unchanged to both predicates, in that order.
    return (T t, U u, A a) -> test(t, u, a) && other.test(t, u, a);
  }

  /**
   * Returns a predicate that represents the logical negation of this predicate.
   *
   * @return a predicate that represents the logical negation of this predicate
   */
  default TernaryPredicate<T, U, A> negate() {
    // Any exception from test passes through unchanged; negation applies only to a returned value.
    return (t, u, a) -> !test(t, u, a);
  }

  /**
   * Returns a composed predicate that represents a short-circuiting logical OR
   * of this predicate and another. When evaluating the composed predicate, if
   * this predicate is {@code true}, then the {@code other} predicate is not
   * evaluated.
   *
   * <p>
   * Any exceptions thrown during evaluation of either predicate are relayed to
   * the caller; if evaluation of this predicate throws an exception, the
   * {@code other} predicate will not be evaluated.
   *
   * @param other a predicate that will be logically-ORed with this predicate
   * @return a composed predicate that represents the short-circuiting logical OR
   *         of this predicate and the {@code other} predicate
   * @throws NullPointerException if other is null
   */
  default TernaryPredicate<T, U, A> or(TernaryPredicate<? super T, ? super U, ? super A> other) {
    // Like and, a null other fails when composing, not when evaluating.
    Objects.requireNonNull(other, "other");
    // The other predicate runs only when this one returns false.
    return (T t, U u, A a) -> test(t, u, a) || other.test(t, u, a);
  }
}
