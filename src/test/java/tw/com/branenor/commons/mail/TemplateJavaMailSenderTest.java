/*
 * Sends template mail through TemplateJavaMailSender to a GreenMail SMTP server that is started
 * fresh for each test, then checks what arrives. The sender helper wires in the SMTP client, an
 * optional JEXL or Velocity engine, and default from and bcc recipients. It then calls
 * afterPropertiesSet, which must come before sending. Tests cover JEXL and Velocity merging, text
 * and from set by hand, attachments from text and from a stream, sending through an executor,
 * refusals, and the JexlBuilderFactoryBean settings.
 */
package tw.com.branenor.commons.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.ui.velocity.VelocityEngineFactory;

class TemplateJavaMailSenderTest {

  private GreenMail greenMail;
  private JavaMailSenderImpl smtp;

  @BeforeEach
  void startSmtp() {
    // Port 0 with dynamicPort lets the server pick a free port, and the SMTP client reads that
    // port back after start.
    greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    greenMail.start();
    smtp = new JavaMailSenderImpl();
    smtp.setHost("127.0.0.1");
    smtp.setPort(greenMail.getSmtp().getPort());
  }

  @AfterEach
  void stopSmtp() {
    greenMail.stop();
  }

  /**
   * Each flag adds one engine; a message whose template type has no engine is refused when sent,
   * as a later test expects.
   */
  private TemplateJavaMailSender sender(boolean jexl, boolean velocity) throws Exception {
    TemplateJavaMailSender sender = new TemplateJavaMailSender();
    sender.setJavaMailSender(smtp);
    if (jexl) {
      sender.setJexlEngine(new JexlBuilderFactoryBean().getObject());
    }
    if (velocity) {
      VelocityEngineFactory factory = new VelocityEngineFactory();
      // Velocity template names such as order.vm are looked up under /mail/ on the classpath.
      factory.setResourceLoaderPath("classpath:/mail/");
      sender.setVelocityEngine(factory.createVelocityEngine());
    }
    MailRecipientsImpl defaults = new MailRecipientsImpl();
    defaults.setFrom("noreply@noreply.test");
    defaults.setBcc("audit@audit.test");
    sender.setDefaultMailRecipients(defaults);
    // afterPropertiesSet checks the setup and is expected to throw IllegalStateException when no
    // engine is set.
    sender.afterPropertiesSet();
    return sender;
  }

  private static Map<String, Object> model(String name) {
    Map<String, Object> model = new HashMap<>();
    model.put("name", name);
    model.put("order", 42);
    return model;
  }

  /** The messages delivered to one address's inbox. */
  private MimeMessage[] inbox(String email) throws Exception {
    // Goes through GreenMail's user manager and IMAP host manager to the stored messages and turns
    // each one into a MimeMessage.
    return greenMail.getManagers().getImapHostManager()
        .getInbox(greenMail.getUserManager().getUserByEmail(email)).getMessages().stream()
        .map(stored -> stored.getMimeMessage()).toArray(MimeMessage[]::new);
  }

  private static String addresses(Address[] addresses) {
    return Arrays.toString(addresses);
  }

  @Test
  void jexlTemplateIsMergedAndSentWithDefaultRecipients() throws Exception {
    JexlMailMessage message = new JexlMailMessage("Hi ${name}", model("Bob"));
    message.setTo("bob@bob.test");
    message.setSubject("greeting");
    message.setHtml(false);
    sender(true, false).send(message);

    // getReceivedMessages counts each delivery, so one message reaching two recipients counts
    // twice.
    MimeMessage[] received = greenMail.getReceivedMessages();
    // to and the default bcc each receive it
    assertEquals(2, received.length);
    assertEquals("Hi Bob", GreenMailUtil.getBody(received[0]).trim());
    // The default from fills in because the message set none.
    assertEquals("[noreply@noreply.test]", addresses(received[0].getFrom()));
    assertEquals("greeting", received[0].getSubject());
    assertEquals(1, inbox("audit@audit.test").length);
  }

  @Test
  void textAlreadySetWinsAndFromSetOnMessageIsKept() throws Exception {
    JexlMailMessage message = new JexlMailMessage("Hi ${name}", model("Bob"));
    message.setTo("bob@bob.test");
    message.setFrom("boss@boss.test");
    message.setSubject("s");
    // Text set directly on the message is expected to be sent as it is, instead of the merged
    // template.
    message.setText("written by hand");
    sender(true, false).send(message);

    MimeMessage received = inbox("bob@bob.test")[0];
    assertEquals("written by hand", GreenMailUtil.getBody(received).trim());
    // A from set on the message is kept over the default.
    assertEquals("[boss@boss.test]", addresses(received.getFrom()));
  }

  @Test
  void velocityTemplateReachesEveryToAndCc() throws Exception {
    VelocityMailMessage message = new VelocityMailMessage("order.vm", model("Carol"));
    message.setTo("bob@bob.test", "carol@carol.test");
    message.setCc(Arrays.asList("dave@dave.test", "erin@erin.test"));
    message.setSubject("order");
    sender(false, true).send(message);

    for (String to : Arrays.asList("bob", "carol", "dave", "erin", "audit")) {
      MimeMessage[] got = inbox(to + "@" + to + ".test");
      assertEquals(1, got.length, to);
      // order.vm is expected to render the model's order and name into this line for each
      // recipient, the default bcc included.
      assertEquals("Order 42 for Carol", GreenMailUtil.getBody(got[0]).trim());
    }
    MimeMessage any = greenMail.getReceivedMessages()[0];
    // Every recipient gets the same message, so any one copy shows the full To and Cc headers.
    assertEquals("[bob@bob.test, carol@carol.test]", addresses(any.getRecipients(RecipientType.TO)));
    assertEquals("[dave@dave.test, erin@erin.test]", addresses(any.getRecipients(RecipientType.CC)));
  }

  @Test
  void attachmentArrivesWithItsNameAndHtmlBody() throws Exception {
    // This constructor adds a list of attachments, here one CSV given as text with its content
    // type.
    JexlMailMessage message = new JexlMailMessage("<b>${name}</b>", model("Bob"),
        Collections.singletonList(new MailAttachment("report.csv", "a,b\n1,2", "text/csv")));
    message.setTo("bob@bob.test");
    message.setSubject("report");
    sender(true, false).send(message);

    MimeMessage received = inbox("bob@bob.test")[0];
    Multipart mixed = (Multipart) received.getContent();
    // With an attachment the content is a multipart, with the body first and the attachment
    // second.
    assertEquals(2, mixed.getCount());
    String body = GreenMailUtil.getBody(mixed.getBodyPart(0));
    // setHtml was not called, and the body is expected as text/html.
    assertTrue(body.contains("text/html") && body.contains("<b>Bob</b>"), body);
    assertEquals("report.csv", mixed.getBodyPart(1).getFileName());
    // Mail transport uses CRLF line endings, so they are turned back into LF before comparing.
    assertEquals("a,b\n1,2", GreenMailUtil.getBody(mixed.getBodyPart(1)).replace("\r\n", "\n"));
  }

  @Test
  void attachmentFromAStreamIsWholeInEverySend() throws Exception {
    // The attachment here comes from an InputStream, which the first send could use up.
    JexlMailMessage message = new JexlMailMessage("x", model("Bob"), Collections.singletonList(
        new MailAttachment("report.csv", new ByteArrayInputStream("a,b".getBytes(StandardCharsets.UTF_8)), "text/csv")));
    message.setTo("bob@bob.test");
    message.setSubject("report");
    TemplateJavaMailSender sender = sender(true, false);
    sender.send(message);
    sender.send(message);

    MimeMessage[] received = inbox("bob@bob.test");
    // Both sends are expected to carry the full content, so the attachment data is expected to
    // survive the first read.
    assertEquals(2, received.length);
    for (MimeMessage each : received) {
      assertEquals("a,b", GreenMailUtil.getBody(((Multipart) each.getContent()).getBodyPart(1)));
    }
  }

  @Test
  void sendInFutureDeliversEveryMessage() throws Exception {
    TemplateJavaMailSender sender = sender(true, false);
    JexlMailMessage first = new JexlMailMessage("one");
    first.setTo("bob@bob.test");
    first.setSubject("1");
    JexlMailMessage second = new JexlMailMessage("two");
    second.setTo("carol@carol.test");
    second.setSubject("2");
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      // get waits until the task has sent both messages, so the inboxes can be checked right
      // after.
      sender.sendInFuture(executor, first, second).get();
    } finally {
      // The executor is shut down even if sending fails, so its thread does not outlive the test.
      executor.shutdown();
    }
    assertEquals("one", GreenMailUtil.getBody(inbox("bob@bob.test")[0]).trim());
    assertEquals("two", GreenMailUtil.getBody(inbox("carol@carol.test")[0]).trim());
  }

  @Test
  void refusesWhatCannotBeSent() throws Exception {
    JexlMailMessage noSubject = new JexlMailMessage("x");
    noSubject.setTo("bob@bob.test");
    JexlMailMessage fine = new JexlMailMessage("x");
    fine.setTo("bob@bob.test");
    fine.setSubject("s");
    // The message without a subject is expected to fail with NullPointerException, and the valid
    // one before it is not sent either.
    assertThrows(NullPointerException.class, () -> sender(true, false).send(fine, noSubject));
    assertEquals(0, greenMail.getReceivedMessages().length);

    VelocityMailMessage velocity = new VelocityMailMessage("order.vm", model("Bob"));
    velocity.setTo("bob@bob.test");
    velocity.setSubject("s");
    // A Velocity message sent through a sender that has only JEXL is refused with
    // UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class, () -> sender(true, false).send(velocity));

    TemplateJavaMailSender noEngine = new TemplateJavaMailSender();
    noEngine.setJavaMailSender(smtp);
    assertThrows(IllegalStateException.class, noEngine::afterPropertiesSet);
  }

  @Test
  void jexlBuilderFactoryBeanBuildsEngineFromItsProperties() throws Exception {
    JexlBuilderFactoryBean factory = new JexlBuilderFactoryBean();
    factory.setStrict(true);
    factory.setSilent(false);
    // The factory is set to strict mode, with no silent failure and an expression cache of 16
    // entries.
    factory.setCache(16);
    JexlEngine engine = factory.getObject();
    MapContext context = new MapContext();
    context.set("a", 2);
    // With a = 2, a * 2 + 1 evaluates to 5.
    assertEquals(5, engine.createExpression("a * 2 + 1").evaluate(context));
    // strict: an unknown variable fails instead of giving null
    assertThrows(JexlException.class, () -> engine.createExpression("b + 1").evaluate(context));
    factory.setStrict(false);
    // getObject builds a new engine from the current properties, so the switch to non-strict
    // applies and the unknown b gives null.
    assertNull(factory.getObject().createExpression("b").evaluate(context));
  }

}
