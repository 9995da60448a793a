/*
 * Gathers messages in one insertion-ordered list, adding one whenever a check fails instead of
 * throwing, so callers can run many checks and report every failure together. The check methods,
 * the add methods and the copying constructor all append to the same list, and get hands back that
 * live list. The joining suppliers read the list only when called, so they also show messages
 * added after they were created.
 */
package tw.com.branenor.commons.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import tw.com.branenor.commons.function.Parses;

/**
 * 收集 {@link Message} 的容器, 提供檢核方法於條件不成立時加入訊息
 */
public class MessageSupplier implements Supplier<Collection<Message>>, Serializable {

  /**
   * Appends each message as an unnamed entry in the multi-line style, in insertion order.
   */
  @Override
  public String toString() {
    final ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE);
    for (final Message message : messages) {
      builder.append(message);
    }
    return builder.toString();
  }

  /**
   * The returned supplier renders each message through Parses.tryString and joins them at get
   * time, not now; an empty list yields an empty string.
   */
  public Supplier<String> joining(CharSequence delimiter) {
    return new Supplier<String>() {

      @Override
      public String get() {
        return messages.stream().map(Parses::tryString).collect(Collectors.joining(delimiter));
      }
    };
  }
  
  public Supplier<String> joining() {
    return new Supplier<String>() {

      @Override
      public String get() {
        return messages.stream().map(Parses::tryString).collect(Collectors.joining());
      }
    };
  }

  /**
   * On an empty list the result is just prefix then suffix, e.g. "[" and "]" give "[]".
   */
  public Supplier<String> joining(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
    return new Supplier<String>() {

      @Override
      public String get() {
        return messages.stream().map(Parses::tryString).collect(Collectors.joining(delimiter, prefix, suffix));
      }
    };
  }

  /**
   * Final and shared by every method, so get and the joining suppliers always see the same list.
   */
  private final Collection<Message> messages = new ArrayList<>();

  public MessageSupplier() {
  }

  /**
   * Copies the other supplier's messages once; messages added to either side later are not
   * mirrored. A null result from other.get() throws NullPointerException.
   */
  public MessageSupplier(Supplier<Collection<? extends Message>> other) {
    this.messages.addAll(other.get());
  }

  public MessageSupplier add(String other) {
    this.messages.add(new Message(other));
    return this;
  }

  public MessageSupplier add(Message other) {
    this.messages.add(other);
    return this;
  }

  /**
   * The supplier is called at once, with no check, and a null result is stored as is.
   */
  public MessageSupplier add(Supplier<Message> other) {
    this.messages.add(other.get());
    return this;
  }

  public MessageSupplier addAll(Supplier<Collection<Message>> other) {
    this.messages.addAll(other.get());
    return this;
  }

  /**
   * Returns the internal list itself, not a copy, so adding or clearing through it changes this
   * collector.
   */
  @Override
  public Collection<Message> get() {
    return this.messages;
  }

  public MessageSupplier clear() {
    this.messages.clear();
    return this;
  }

  public boolean isEmpty() {
    return this.messages.isEmpty();
  }

  /**
   * Appends only when expression is false; a true expression leaves the list unchanged.
   */
  public void checkArgument(boolean expression, Message message) {
    if (!expression) {
      this.messages.add(message);
    }
  }

  public void checkArgument(boolean expression, String message) {
    if (!expression) {
      this.messages.add(new Message(message));
    }
  }

  public void checkArgument(boolean expression, String name, String message) {
    if (!expression) {
      this.messages.add(new Message(name, message));
    }
  }

  /**
   * The supplier is called only on failure, so building the message costs nothing when the check
   * passes.
   */
  public void checkArgument(boolean expression, Supplier<? extends Message> messageSupplier) {
    if (!expression) {
      this.messages.add(messageSupplier.get());
    }
  }

  /**
   * Returns obj either way, so the call can wrap an assignment; a null obj adds the message and
   * still returns null instead of throwing.
   */
  public <T> T requireNonNull(T obj, Message message) {
    if (obj == null) {
      this.messages.add(message);
    }
    return obj;
  }

  public <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      this.messages.add(new Message(message));
    }
    return obj;
  }

  public <T> T requireNonNull(T obj, String name, String message) {
    if (obj == null) {
      this.messages.add(new Message(name, message));
    }
    return obj;
  }

  public <T> T requireNonNull(T obj, Supplier<? extends Message> messageSupplier) {
    if (obj == null) {
      this.messages.add(messageSupplier.get());
    }
    return obj;
  }

  /**
   * Inverse of requireNonNull: a non-null obj counts as a failure and is still returned.
   */
  public <T> T requireNull(T obj, Message message) {
    if (obj != null) {
      this.messages.add(message);
    }
    return obj;
  }

  public <T> T requireNull(T obj, String message) {
    if (obj != null) {
      this.messages.add(new Message(message));
    }
    return obj;
  }

  public <T> T requireNull(T obj, String name, String message) {
    if (obj != null) {
      this.messages.add(new Message(name, message));
    }
    return obj;
  }

  /**
   * Unlike the other supplier overloads, a null message from the supplier is dropped rather than
   * stored.
   */
  public <T> T requireNull(T obj, Supplier<? extends Message> messageSupplier) {
    if (obj != null) {
      final Message message = messageSupplier.get();
      if (message != null) {
        this.messages.add(message);
      }
    }
    return obj;
  }
}
