/*
 * Pairs an attachment file name with a supplier of ByteArrayDataSource, which
 * TemplateJavaMailSender reads when it builds each MIME message. Constructors accept a stream, a
 * byte array, a String or a ready supplier, and use the name "attachment" when none is given.
 */
package tw.com.branenor.commons.mail;

import java.io.InputStream;
import java.util.Objects;
import java.util.function.Supplier;

import javax.mail.util.ByteArrayDataSource;

import tw.com.branenor.commons.function.Unchecked;

public class MailAttachment {
	
	private static final String DEFAULT_FILENAME = "attachment";

    /**
     * Package-private so TemplateJavaMailSender can read it directly when it calls addAttachment.
     */
    final String filename;
	private final Supplier<ByteArrayDataSource> dataSupplier;
	
	public MailAttachment(InputStream data, String mimeType) {
		this(DEFAULT_FILENAME, data, mimeType);
	}
	
	public MailAttachment(String filename, InputStream data, String mimeType) {
		this.filename = Objects.requireNonNull(filename, "filename must not be null");
		// ByteArrayDataSource built from a stream can throw IOException. Unchecked.get is used so
		// that no checked exception leaks. The stream is read once, here, so every send carries it whole.
		ByteArrayDataSource dataSource = Unchecked.get(() -> new ByteArrayDataSource(data, mimeType)).get();
		this.dataSupplier = () -> dataSource;
	}
	
	public MailAttachment(byte[] data, String mimeType) {
		this(DEFAULT_FILENAME, data, mimeType);
	}
	
	/**
	 * The data source comes from the supplier that Unchecked.get returns. That supplier is called
	 * on every getByteArrayDataSource call, not only once here.
	 */
	public MailAttachment(String filename, byte[] data, String mimeType) {
		this.filename = Objects.requireNonNull(filename, "filename must not be null");
		this.dataSupplier = Unchecked.get(() -> new ByteArrayDataSource(data, mimeType));
	}
	
	public MailAttachment(String data, String mimeType) {
		this(DEFAULT_FILENAME, data, mimeType);
	}
	
	/**
	 * ByteArrayDataSource turns the String into bytes using the charset parameter of mimeType when
	 * one is present.
	 */
	public MailAttachment(String filename, String data, String mimeType) {
		this.filename = Objects.requireNonNull(filename, "filename must not be null");
		this.dataSupplier = Unchecked.get(() -> new ByteArrayDataSource(data, mimeType));
	}
	
	public MailAttachment(Supplier<ByteArrayDataSource> dataSupplier) {
		this(DEFAULT_FILENAME, dataSupplier);
	}

	public MailAttachment(String filename, Supplier<ByteArrayDataSource> dataSupplier) {
		this.filename = Objects.requireNonNull(filename, "filename must not be null");
		this.dataSupplier = Objects.requireNonNull(dataSupplier, "inputStream must not be null");
	}
	
    ByteArrayDataSource getByteArrayDataSource() {
		return dataSupplier.get();
	}
	
}
