/*
 * Lists the two event kinds, GENERAL and MESSAGE, as Translatable values.
 */
package tw.com.branenor.commons.enums;

import tw.com.branenor.commons.base.Translatable;

public enum EventType implements Translatable {
  GENERAL, MESSAGE
}
