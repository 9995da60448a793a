package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.annotation.JsonFilter;

@JsonFilter("DynamicFilterProvider$FILTER")
public class DynamicFilterMixIn {}
