/*
 * Tags mixed-in classes with the filter id that the provider registers.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.annotation.JsonFilter;

@JsonFilter(PropertyFilterProvider.FILTER_ID)
public class DynamicFilterMixIn {}
