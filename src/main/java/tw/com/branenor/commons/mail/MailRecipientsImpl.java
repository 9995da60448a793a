/*
 * Mutable holder of sender and recipient addresses. Each recipient list has three setters: one for
 * a single address, one for a first address plus more, and one for a ready array. A new instance
 * has every field null.
 */
package tw.com.branenor.commons.mail;

import tw.com.branenor.util.CollectionUtils;

public class MailRecipientsImpl implements MailRecipients {

  private CharSequence from;
  private CharSequence replyTo;
  private CharSequence[] to;
  private CharSequence[] cc;
  private CharSequence[] bcc;

  @Override
  public CharSequence getFrom() {
    return from;
  }

  public void setFrom(CharSequence from) {
    this.from = from;
  }

  @Override
  public CharSequence getReplyTo() {
	return replyTo;
  }
  
  public void setReplyTo(CharSequence replyTo) {
	this.replyTo = replyTo;
  }
  
  @Override
  public CharSequence[] getTo() {
    return to;
  }

  /**
   * Wraps the single address in a one-element array; a null argument gives an array holding null,
   * not a null field.
   */
  public void setTo(CharSequence to) {
    this.to = new CharSequence[] {to};
  }

  public void setTo(CharSequence first, CharSequence... rest) {
    this.to = CollectionUtils.concat(first, rest).stream().toArray(CharSequence[]::new);
  }

  /**
   * Stores the given array itself, so later changes the caller makes to it show through getTo.
   */
  public void setTo(CharSequence[] to) {
    this.to = to;
  }

  @Override
  public CharSequence[] getCc() {
    return cc;
  }

  public void setCc(CharSequence cc) {
    this.cc = new CharSequence[] {cc};
  }

  public void setCc(CharSequence first, CharSequence... rest) {
    this.cc = CollectionUtils.concat(first, rest).stream().toArray(CharSequence[]::new);
  }

  public void setCc(CharSequence[] cc) {
    this.cc = cc;
  }

  @Override
  public CharSequence[] getBcc() {
    return bcc;
  }

  public void setBcc(CharSequence bcc) {
    this.bcc = new CharSequence[] {bcc};
  }

  public void setBcc(CharSequence first, CharSequence... rest) {
    this.bcc = CollectionUtils.concat(first, rest).stream().toArray(CharSequence[]::new);
  }

  public void setBcc(CharSequence[] bcc) {
    this.bcc = bcc;
  }

}
