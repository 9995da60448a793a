package tw.com.branenor.commons.enums;

import tw.com.branenor.commons.base.Translatable;

/**
 * A single source kind, STATIC, offered as a Translatable value.
 */
public enum SourceType implements Translatable {
  STATIC
}
