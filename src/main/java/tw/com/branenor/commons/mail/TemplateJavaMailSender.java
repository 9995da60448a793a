/*
 * Sends mail built from TemplateMailMessage objects and fills in a message's text from a Velocity
 * or JEXL template when the text is blank. Each send copies the default recipients onto the
 * message, turns it into a MimeMessagePreparator, and hands the preparators to the inherited send
 * overloads. The JavaMailSender comes from delegate, which asks the configured supplier each time.
 * afterPropertiesSet needs an encoding, a mail-sender supplier and at least one template engine.
 * The sendInFuture overloads run the same send through SimpleFuture.
 */
package tw.com.branenor.commons.mail;

import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.mail.internet.MimeUtility;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JxltEngine;
import org.apache.commons.jexl3.MapContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.ui.velocity.VelocityEngineUtils;

import tw.com.branenor.commons.concurrent.SimpleFuture;
import tw.com.branenor.util.StringUtils;

/**
 * Supports sending mail messages and merge using predetermined template composed by Velocity or Jexl
 *
 */
public class TemplateJavaMailSender extends JavaMailSenderDelegator implements InitializingBean {

  private static final Logger log = LoggerFactory.getLogger(TemplateJavaMailSender.class);

  private JexlEngine jexlEngine;
  private VelocityEngine velocityEngine;
  /**
   * Starts as an empty MailRecipientsImpl whose getters all return null.
   */
  private MailRecipients defaultMailRecipients = new MailRecipientsImpl();
  /**
   * delegate calls this supplier each time it is asked for the sender. setJavaMailSender stores a
   * supplier that always returns the same sender.
   */
  private Supplier<JavaMailSender> javaMailSenderSupplier;
  protected Charset encoding = Charset.defaultCharset();

  @Override
  public void afterPropertiesSet() throws Exception {
    Objects.requireNonNull(encoding, "encoding");
    Objects.requireNonNull(javaMailSenderSupplier, "javaMailSenderSupplier");
    if (jexlEngine == null && velocityEngine == null) {
      throw new IllegalStateException(
          "Expected at least 1 template engine registed but found 0");
    }
  }

  public void setDefaultMailRecipients(MailRecipients defaultMailRecipients) {
    this.defaultMailRecipients = Objects.requireNonNull(defaultMailRecipients, "defaultMailRecipients");
  }

  public void setJavaMailSender(JavaMailSender javaMailSender) {
    Objects.requireNonNull(javaMailSender, "javaMailSender");
    this.javaMailSenderSupplier = () -> javaMailSender; 
  }

  public void setJavaMailSenderSupplier(Supplier<JavaMailSender> javaMailSenderSupplier) {
    this.javaMailSenderSupplier = javaMailSenderSupplier;
  }

  /**
   * the encoding to use for mail messages. Default is the platform's default encoding.
   * (nullable) if <code>encoding</code> is null, use {@link MimeUtility#getDefaultJavaCharset()}
   */
  public void setEncoding(Charset encoding) {
    this.encoding = encoding;
  }

  /**
   * @see #setEncoding(Charset)
   * @return encoding defined or {@link MimeUtility#getDefaultJavaCharset()}
   */
  String encoding() {
    // afterPropertiesSet rejects a null encoding, so this branch is reached only if
    // setEncoding(null) is called afterwards or afterPropertiesSet is never run.
    if (encoding == null) {
      String defaultCharset =  MimeUtility.getDefaultJavaCharset();
      log.warn("Did not determine the character encoding for the message, use default encoding '{}' from [javax.mail.internet.MimeUtility.getDefaultJavaCharset()]", defaultCharset);
      return defaultCharset;
    } else {
      return encoding.name();
    }
  }

  /**
   * Changes message before building the preparator: it merges the template into the text only when
   * the text is blank, and sets sentDate to now only when it is null. Sending the same message
   * twice therefore keeps the first merged text and date. The returned lambda reads message again
   * when the mail sender runs it, so it sees the message as it is at that point.
   */
  private MimeMessagePreparator prepareMimeMessagePreparator(TemplateMailMessage message) {
    Objects.requireNonNull(message, "message must not be null");
    Objects.requireNonNull(message.getSubject(), "message.subject must not be null");
    // If mergeTemplate returns empty, because the message is of neither template type or has no
    // template, the text stays blank.
    if (StringUtils.isBlank(message.getText())) {
      mergeTemplate(message).ifPresent(message::setText);
    }
    if (Objects.isNull(message.getSentDate())) {
      message.setSentDate(new Date());
    }
    return mimeMessage -> {
      // The helper is multipart only when attachments exist, and addAttachment needs a multipart
      // helper.
      MimeMessageHelper helper =
          new MimeMessageHelper(mimeMessage, message.hasAttachments(), encoding());
      helper.setFrom(message.getFrom());
      helper.setTo(message.getTo());
      helper.setSentDate(message.getSentDate());
      helper.setSubject(message.getSubject());
      helper.setText(message.getText(), message.isHtml());
      if (message.getReplyTo() != null) {
        helper.setReplyTo(message.getReplyTo());
      }
      if (message.getCc() != null) {
        helper.setCc(message.getCc());
      }
      if (message.getBcc() != null) {
        helper.setBcc(message.getBcc());
      }
      if (message.hasAttachments()) {
        for (MailAttachment attachment : message.getAttachments()) {
          // getByteArrayDataSource is called once per attachment each time the preparator runs.
          helper.addAttachment(attachment.filename, attachment.getByteArrayDataSource());
        }
      }
    };
  }

  public void send(TemplateMailMessage... messages)
      throws MailException, UnsupportedOperationException {
    Objects.requireNonNull(messages, "messages");
    // Every message is prepared, and its template merged, before anything is sent. An exception
    // while preparing one message, such as a null subject, stops the whole batch before any mail
    // goes out.
    MimeMessagePreparator[] preparators = Stream.of(messages)
        .map(message -> {
          message.copyFrom(defaultMailRecipients);
          return message;
        })
        .map(this::prepareMimeMessagePreparator)
        .toArray(MimeMessagePreparator[]::new);
    send(preparators);
  }

  public void send(TemplateMailMessage message)
	throws MailException, UnsupportedOperationException {
    message.copyFrom(defaultMailRecipients);
	send(prepareMimeMessagePreparator(message));
  }
	
  /**
   * Uses SimpleFuture.run without an executor. The other overloads pass their executor, and the
   * Supplier variants call the supplier once per call.
   */
  public SimpleFuture<Void> sendInFuture(TemplateMailMessage message) {
    return SimpleFuture.run(() -> {
      send(message);
    });
  }
  
  public SimpleFuture<Void> sendInFuture(TemplateMailMessage... messages) {
    return SimpleFuture.run(() -> {
      send(messages);
    });
  }
  
  public SimpleFuture<Void> sendInFuture(Executor executor, TemplateMailMessage message) {
    return SimpleFuture.run(() -> {
      send(message);
    }, executor);
  }

  public SimpleFuture<Void> sendInFuture(Executor executor, TemplateMailMessage... messages) {
    return SimpleFuture.run(() -> {
      send(messages);
    }, executor);
  }

  public SimpleFuture<Void> sendInFuture(Supplier<Executor> executorSupplier, TemplateMailMessage message) {
    return sendInFuture(executorSupplier.get(), message);
  }

  public SimpleFuture<Void> sendInFuture(Supplier<Executor> executorSupplier, TemplateMailMessage... messages) {
    return sendInFuture(executorSupplier.get(), messages);
  }

  protected Optional<String> mergeTemplate(SimpleMailMessage message) {
    // Velocity is checked first; it merges the file at templateLocation with the model using
    // encoding.name(). If the engine for the message's type is missing, this throws
    // UnsupportedOperationException.
    if (message instanceof VelocityMailMessage) {
      if (velocityEngine == null) {
        throw new UnsupportedOperationException("VelocityEngine did not registed");
      }
      VelocityMailMessage velocityMessage = (VelocityMailMessage) message;
      if (velocityMessage.getTemplateLocation() != null) {
        return Optional.of(VelocityEngineUtils.mergeTemplateIntoString(velocityEngine,
            velocityMessage.getTemplateLocation(), encoding.name(), velocityMessage.getModel()));
      }
    } else if (message instanceof JexlMailMessage) {
      if (jexlEngine == null) {
        throw new UnsupportedOperationException("JexlEngine did not registed");
      }
      JexlMailMessage jexlMessage = (JexlMailMessage) message;
      if (jexlMessage.getTemplateContent() != null) {
        // Copies every model entry into a new MapContext, so template expressions refer to model
        // keys by name: with model {name=Ann}, the template "Hi ${name}" yields "Hi Ann". A null
        // model leaves the context empty.
        JexlContext context = new MapContext();
        if (jexlMessage.getModel() != null) {
          jexlMessage.getModel().forEach((k, v) -> context.set(k, v));
        }
        // A new JxltEngine and Template are built on every merge, so nothing is cached between
        // messages here.
        final JxltEngine jxlt = jexlEngine.createJxltEngine();
        final JxltEngine.Template expr = jxlt.createTemplate(jexlMessage.getTemplateContent());
        StringWriter writer = new StringWriter();
        expr.evaluate(context, writer);
        return Optional.of(writer.toString());
      }
    }
    return Optional.empty();
  }

  public void setJexlEngine(JexlEngine jexlEngine) {
    this.jexlEngine = jexlEngine;
  }

  public void setVelocityEngine(VelocityEngine velocityEngine) {
    this.velocityEngine = velocityEngine;
  }

  @Override
  protected JavaMailSender delegate() {
    return javaMailSenderSupplier.get();
  }

}
