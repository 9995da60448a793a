/*
 * Base for Spring configuration classes. It holds the injected ApplicationContext, publishes one
 * PropertiesSupplier through a static field after construction, and offers helpers that collect
 * context beans into maps by annotation or by type.
 */
package tw.com.branenor.commons.config;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

public abstract class BaseConfiguration {

	@Autowired
	protected ApplicationContext context;
	
	public static PropertiesSupplier PROPS_SUPPLIER;
	
	/**
	 * The first instance to finish construction fills the shared static field, and later instances
	 * keep that supplier.
	 */
	@PostConstruct
	public void initProperties() {
		if (PROPS_SUPPLIER == null) {
			PROPS_SUPPLIER = propertiesSupplier();
		}
	}
	
	/**
	 * Keeps each annotated bean the filter accepts (a null filter keeps all), keyed by the key
	 * function's result. Beans sharing a key overwrite each other, and the cast to T is unchecked,
	 * so a wrong type fails only where the caller uses it.
	 */
	@SuppressWarnings("unchecked")
	protected <T> Map<String, T> initBeans(Class<? extends Annotation> annotationType,
			Predicate<Object> filter, Function<Object, String> key) {
		Map<String, T> beans = new HashMap<>();
		Map<String, Object> springBeans = getBeansWithAnnotation(annotationType);
		springBeans.entrySet().stream().forEach(entry -> {
			Object bean = entry.getValue();
			if (filter == null || filter.test(bean)) {
				beans.put(key.apply(bean), (T) bean);
			}
		});
		return beans;
	}
	
	protected Map<String, Object> getBeansWithAnnotation(Class<? extends Annotation> annotationType) {
		return context.getBeansWithAnnotation(annotationType);
	}
	
	protected <T> Map<String, T> getBeansOfType(Class<T> beansOfType) {
		return context.getBeansOfType(beansOfType);
	}
	
	@Bean
	public PropertiesSupplier propertiesSupplier() {
		return new PropertiesSupplier();
	}
	
}
