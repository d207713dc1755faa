package brarovik.message;

import brarovik.mail.Attachment;

/**
 * A part of a composed message.
 */
public interface MessagePart extends Attachment {
}
