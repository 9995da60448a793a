/*
 * Implements JavaMailSender by forwarding each send and createMimeMessage overload to delegate()
 * unchanged, and any exception the delegate throws passes through. A subclass supplies the sender,
 * which is fetched again on every call.
 */
package tw.com.branenor.commons.mail;

import java.io.InputStream;

import javax.mail.internet.MimeMessage;

import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessagePreparator;

/**
 * A {@link JavaMailSender} whose every call is forwarded to {@link #delegate()}.
 */
public abstract class JavaMailSenderDelegator implements JavaMailSender {

  /**
   * @return the sender every call is forwarded to
   */
  protected abstract JavaMailSender delegate();

  @Override
  public void send(SimpleMailMessage simpleMessage) throws MailException {
    delegate().send(simpleMessage);
  }

  @Override
  public void send(SimpleMailMessage... simpleMessages) throws MailException {
    // The varargs array is handed on as it is, so the delegate sees the caller's array, including
    // an empty one.
    delegate().send(simpleMessages);
  }

  @Override
  public MimeMessage createMimeMessage() {
    // The delegate creates the message, so the same sender that later sends it also built it, as
    // long as delegate() returns the same sender between the two calls.
    return delegate().createMimeMessage();
  }

  @Override
  public MimeMessage createMimeMessage(InputStream contentStream) throws MailException {
    return delegate().createMimeMessage(contentStream);
  }

  @Override
  public void send(MimeMessage mimeMessage) throws MailException {
    delegate().send(mimeMessage);
  }

  @Override
  public void send(MimeMessage... mimeMessages) throws MailException {
    delegate().send(mimeMessages);
  }

  @Override
  public void send(MimeMessagePreparator mimeMessagePreparator) throws MailException {
    delegate().send(mimeMessagePreparator);
  }

  @Override
  public void send(MimeMessagePreparator... mimeMessagePreparators) throws MailException {
    delegate().send(mimeMessagePreparators);
  }

}
