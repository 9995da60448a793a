/*
 * Adds a template location to the parent's model, attachments and recipients. Each constructor
 * stores the location as given, with no null check, and the copy constructor takes it from the
 * other message after the parent has copied its own fields.
 */
package tw.com.branenor.commons.mail;

import java.util.Collection;
import java.util.Map;

public class VelocityMailMessage extends TemplateMailMessage {
	
  private String templateLocation;
	
	public VelocityMailMessage() {}
	
	public VelocityMailMessage(String templateLocation, Map<String, Object> model, Collection<MailAttachment> attachments) {
		super(model, attachments);
		this.templateLocation = templateLocation;
	}
	
	public VelocityMailMessage(String templateLocation, Map<String, Object> model) {
		super(model);
		this.templateLocation = templateLocation;
	}
	
	public VelocityMailMessage(String templateLocation) {
		this.templateLocation = templateLocation;
	}
	
	public VelocityMailMessage(VelocityMailMessage other) {
    super(other);
    this.templateLocation = other.templateLocation;
  }
	
	public String getTemplateLocation() {
		return templateLocation;
	}
	
	public void setTemplateLocation(String templateLocation) {
		this.templateLocation = templateLocation;
	}
	
}
