package tw.com.branenor.commons.mail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.springframework.mail.SimpleMailMessage;

import tw.com.branenor.util.CollectionUtils;

/**
 * Structured PoJo of mail information rendered from a template.
 */
public abstract class TemplateMailMessage extends SimpleMailMessage implements MailRecipients {

    /**
     * The variables exposed to the template
     */
    private Map<String, Object> model;

    /**
     * A file for attachment from Mail.
     */
    private Collection<MailAttachment> attachments;

    /**
     * Whether the mail content is HTML, defaults to true
     */
    private boolean html = true;

    /**
     * Defaults to true unless setHtml(false) is called.
     */
    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    /**
     * Leaves model and attachments null; hasAttachments() treats null as no attachments.
     */
    public TemplateMailMessage() {}

    public TemplateMailMessage(final Map<String, Object> model, final Collection<MailAttachment> attachments) {
        this.model = model;
        this.attachments = attachments;
    }

    public TemplateMailMessage(final Map<String, Object> model) {
        this.model = model;
    }

    public TemplateMailMessage(TemplateMailMessage other) {
        // The null check runs before the superclass copy, so a null source fails with this
        // message. The model map is shared with other, but attachments go into a new list. Adding
        // or removing attachments on one copy leaves the other unchanged, though the attachment
        // objects themselves are shared.
        super(Objects.requireNonNull(other, "The other AbstractMailMessage must not be null"));
        this.model = other.model;
        this.attachments = other.attachments == null ? null : new ArrayList<>(other.attachments);
    }

    public Map<String, Object> getModel() {
        return model;
    }

    public Collection<MailAttachment> getAttachments() {
        return attachments;
    }

    public void setModel(Map<String, Object> model) {
        this.model = model;
    }

    public void setAttachments(final MailAttachment first, final MailAttachment... rest) {
        Objects.requireNonNull(first, "attachment");
        // Only first is checked for null; rest is passed on as given.
        this.attachments = CollectionUtils.concat(first, rest);
    }

    public void setAttachments(final Collection<MailAttachment> attachments) {
        this.attachments = attachments;
    }

    public TemplateMailMessage setTo(final CharSequence first, final CharSequence... rest) {
        return setTo(CollectionUtils.concat(first, rest));
    }

    public TemplateMailMessage setTo(final Collection<? extends CharSequence> to) {
        Objects.requireNonNull(to, "to must not be null");
        // Each address becomes its own recipient entry, e.g. ["a@x", "b@y"] gives two entries. An
        // empty collection stores an empty array rather than clearing the field.
        super.setTo(to.stream().map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    public TemplateMailMessage setCc(final CharSequence first, final CharSequence... rest) {
        return setCc(CollectionUtils.concat(first, rest));
    }

    public TemplateMailMessage setCc(final Collection<? extends CharSequence> cc) {
        Objects.requireNonNull(cc, "cc must not be null");
        super.setCc(cc.stream().map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    public TemplateMailMessage setBcc(final CharSequence first, final CharSequence... moreBcc) {
        return setBcc(CollectionUtils.concat(first, moreBcc));
    }

    public TemplateMailMessage setBcc(final Collection<? extends CharSequence> bcc) {
        Objects.requireNonNull(bcc, "bcc must not be null");
        super.setBcc(bcc.stream().map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    public TemplateMailMessage setFrom(final CharSequence from) {
        Objects.requireNonNull(from, "from must not be null");
        super.setFrom(from.toString());
        return this;
    }

    public TemplateMailMessage setReplyTo(final CharSequence replyTo) {
        Objects.requireNonNull(replyTo, "replyTo must not be null");
        super.setReplyTo(replyTo.toString());
        return this;
    }

    public TemplateMailMessage setTo(final CharSequence to) {
        Objects.requireNonNull(to, "to must not be null");
        super.setTo(to.toString());
        return this;
    }

    public TemplateMailMessage setTo(final CharSequence[] to) {
        Objects.requireNonNull(to, "to must not be null");
        // One entry per address, as in the collection overload.
        super.setTo(Stream.of(to).map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    public TemplateMailMessage setCc(final CharSequence cc) {
        Objects.requireNonNull(cc, "cc must not be null");
        super.setCc(cc.toString());
        return this;
    }

    public TemplateMailMessage setCc(final CharSequence[] cc) {
        Objects.requireNonNull(cc, "cc must not be null");
        super.setCc(Stream.of(cc).map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    public TemplateMailMessage setBcc(final CharSequence bcc) {
        Objects.requireNonNull(bcc, "bcc must not be null");
        super.setBcc(bcc.toString());
        return this;
    }

    public TemplateMailMessage setBcc(final CharSequence[] bcc) {
        Objects.requireNonNull(bcc, "bcc must not be null");
        super.setBcc(Stream.of(bcc).map(CharSequence::toString).toArray(String[]::new));
        return this;
    }

    /**
     * @return true if "attachments" != null && !attachments.isEmpty()
     */
    public boolean hasAttachments() {
        return this.attachments != null && !this.attachments.isEmpty();
    }

    /**
     * Copy recipients from target, will ignore field if it is not null
     *
     * @param target recipients to copy from
     * @return this
     */
    public TemplateMailMessage copyFrom(MailRecipients target) {
        Objects.requireNonNull(target, "target");
        // Only fields that are still null here are filled, so values already set always win. A
        // target field that is null leaves the matching field here null. Array recipients pass
        // through the array overloads, one entry per address.
        if (this.getFrom() == null) {
            Optional.ofNullable(target.getFrom()).ifPresent(this::setFrom);
        }
        if (this.getReplyTo() == null) {
            Optional.ofNullable(target.getReplyTo()).ifPresent(this::setReplyTo);
        }
        if (this.getTo() == null) {
            Optional.ofNullable(target.getTo()).ifPresent(this::setTo);
        }
        if (this.getCc() == null) {
            Optional.ofNullable(target.getCc()).ifPresent(this::setCc);
        }
        if (this.getBcc() == null) {
            Optional.ofNullable(target.getBcc()).ifPresent(this::setBcc);
        }
        return this;
    }

}
