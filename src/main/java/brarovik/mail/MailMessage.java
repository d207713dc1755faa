/*
 * Exposes a composed mail message's sender, recipients, thread, subject, body, attachments and
 * metadata. As a model Request, its encoder is looked up through getPath, which by default is the
 * implementing class's name. dispose is its one cleanup call.
 */
package brarovik.mail;

import java.util.Date;
import java.util.Map;

import brarovik.content.ByteSource;
import brarovik.content.Entry;
import brarovik.message.ComposedMessage;

/**
 * A composed mail message: sender, recipients, thread, subject, body and attachments.
 */
public interface MailMessage extends ComposedMessage, brarovik.model.Request {
    String getLocale();

    String getFrom();

    String getTo();

    String getReplyTo();

    String getThreadId();

    String getProtocolTag();

    String getDecodedLabel();

    Date getCreateTime();

    String getContentType();

    Entry getContentBody();

    Entry getContentBodyWithCharset(String charset);

    Entry getSubjectCopy();

    ByteSource copyContent();

    Attachment[] getAttachments();

    Map<String, String> getMeta();

    void dispose();
}
