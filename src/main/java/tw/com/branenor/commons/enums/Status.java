package tw.com.branenor.commons.enums;

import tw.com.branenor.commons.base.Translatable;

/**
 * Two states, ACTIVE and CANCEL, offered as Translatable values.
 */
public enum Status implements Translatable {
  ACTIVE, CANCEL
}
