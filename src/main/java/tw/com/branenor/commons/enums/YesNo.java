package tw.com.branenor.commons.enums;

/**
 * 代表是 (Y) 與否 (N) 的選項
 */
public enum YesNo {
  /**
   * Parses.tryEnum accepts only uppercase Y or N; y gives null.
   */
  Y, N;
}
