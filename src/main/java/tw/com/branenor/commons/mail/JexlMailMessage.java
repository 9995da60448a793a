/*
 * A TemplateMailMessage whose template is given inline as JEXL template text;
 * TemplateJavaMailSender evaluates it against the model to fill in the mail text.
 */
package tw.com.branenor.commons.mail;

import java.util.Collection;
import java.util.Map;

/**
 * 使用 {@link JexlMailMessage#templateContent} 作為範本內容, model 替模板內容中的資料
 * 
 * 
 * @see TemplateJavaMailSender
 */
public class JexlMailMessage extends TemplateMailMessage {

  /**
   * Holds the template text itself, not a location. When it is null, mergeTemplate returns empty
   * and the message text is left as it is.
   */
  private String templateContent;
  
  public JexlMailMessage() {
  }
  
  public JexlMailMessage(String templateContent, Map<String, Object> model, Collection<MailAttachment> attachments) {
	super(model, attachments);
    this.templateContent = templateContent;
  }

  public JexlMailMessage(String templateContent) {
    this.templateContent = templateContent;
  }

  public JexlMailMessage(String templateContent, Map<String, Object> model) {
    super(model);
    this.templateContent = templateContent;
  }
  
  public JexlMailMessage(JexlMailMessage other) {
    super(other);
    this.templateContent = other.templateContent;
  }

  public String getTemplateContent() {
    return templateContent;
  }

  public void setTemplateContent(String templateContent) {
    this.templateContent = templateContent;
  }

}
