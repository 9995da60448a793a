/*
 * Holds the sender, reply-to and recipient addresses that TemplateJavaMailSender passes to each
 * message's copyFrom before sending.
 */
package tw.com.branenor.commons.mail;

public interface MailRecipients {

	CharSequence getFrom();
	
	CharSequence getReplyTo();
	
	CharSequence[] getTo();

	CharSequence[] getCc();

	CharSequence[] getBcc();

}
