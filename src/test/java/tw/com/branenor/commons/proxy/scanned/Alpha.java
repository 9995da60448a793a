/*
 * An unnamed @Component; scanning registers it, and the test fetches it as "alpha".
 */
package tw.com.branenor.commons.proxy.scanned;

import org.springframework.stereotype.Component;

@Component
public class Alpha {}
