package tw.com.branenor.commons.message;

import java.io.Serializable;

/**
 * 一則訊息, 可帶有所屬欄位的名稱
 */
public class Message implements Serializable {

  private final String name;
  private final String message;

  public Message(String message) {
    this(null, message);
  }

  public Message(String name, String message) {
    this.name = name;
    this.message = message;
  }

  /**
   * @return {@code "name: message"}, or the message alone when there is no name
   */
  @Override
  public String toString() {
    return name == null ? message : name + ": " + message;
  }

}
