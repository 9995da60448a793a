package tw.com.branenor.commons.enums;

import tw.com.branenor.commons.base.Translatable;

/**
 * Three variable kinds, NUMBER, JAVA and EXPR, as Translatable values.
 */
public enum VariableType implements Translatable {
  NUMBER, JAVA, EXPR
}
