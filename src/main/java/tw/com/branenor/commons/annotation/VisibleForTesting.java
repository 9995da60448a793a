package tw.com.branenor.commons.annotation;

/**
 * 代表這個 API 是因應測試的目的而必須公開, 不建議於實務上直接使用.
 */
public @interface VisibleForTesting {}
