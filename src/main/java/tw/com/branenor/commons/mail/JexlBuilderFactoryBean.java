/*
 * Lets a Spring container build a JexlEngine. Each setter forwards a bean property to the matching
 * fluent JexlBuilder method, and getObject turns the collected settings into an engine with
 * create. Settings given after getObject runs only affect engines created later, so properties
 * must be set first.
 */
package tw.com.branenor.commons.mail;

import java.nio.charset.Charset;
import java.util.Map;

import org.apache.commons.jexl3.JexlArithmetic;
import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.introspection.JexlSandbox;
import org.apache.commons.jexl3.introspection.JexlUberspect;
import org.apache.commons.logging.Log;
import org.springframework.beans.factory.FactoryBean;

public class JexlBuilderFactoryBean extends JexlBuilder implements FactoryBean<JexlEngine> {

	/**
	 * True by default, which tells Spring to create the engine once and reuse it; false makes each
	 * lookup call getObject again.
	 */
	private boolean singleton = true;
	
	public void setUberspect(JexlUberspect uberspect) {
		super.uberspect(uberspect);
	}

	public void setStrategy(JexlUberspect.ResolverStrategy strategy) {
		super.strategy(strategy);
	}

	public void setArithmetic(JexlArithmetic arithmetic) {
		super.arithmetic(arithmetic);
	}

	public void setSandbox(JexlSandbox sandbox) {
		super.sandbox(sandbox);
	}

	public void setLogger(Log logger) {
		super.logger(logger);
	}

	public void setLoader(ClassLoader loader) {
		super.loader(loader);
	}

	/**
	 * Shares its property name with the ClassLoader setter but forwards a Charset to
	 * JexlBuilder.loader(Charset).
	 */
	public void setLoader(Charset charset) {
		super.loader(charset);
	}

	public void setSilent(boolean silent) {
		super.silent(silent);
	}

	public void setStrict(boolean strict) {
		super.strict(strict);
	}

	public void setDebug(boolean debug) {
		super.debug(debug);
	}

	public void setNamespaces(Map<String, Object> namespaces) {
		super.namespaces(namespaces);
	}

	public void setCache(int cache) {
		super.cache(cache);
	}

	public void setCacheThreshold(int cacheThreshold) {
		super.cacheThreshold(cacheThreshold);
	}

	@Override
	public JexlEngine getObject() throws Exception {
		return super.create();
	}

	@Override
	public Class<?> getObjectType() {
		return JexlEngine.class;
	}

	@Override
	public boolean isSingleton() {
		return singleton;
	}

	public void setSingleton(boolean singleton) {
		this.singleton = singleton;
	}

}
