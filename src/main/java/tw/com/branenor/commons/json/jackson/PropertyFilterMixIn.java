package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.annotation.JsonFilter;

/**
 * jackson mix-in, 把 {@link JsonFilter} 注释注入到所有的 pojo 父类中, <br>
 * 让所有 pojo 的字段都可以被 {@link PropertyFilterProvider} 攔截, 由他决定序列化时要不要输出该字段
 *
 */
@JsonFilter(PropertyFilterProvider.FILTER_ID)
public class PropertyFilterMixIn {}
