package brarovik.builtin;

import brarovik.decode.DefaultHandler;

/**
 * A codec the provider registry holds from the start: the codec of raw attachments. The registry's keys are hidden strings, so this
 * assignment follows the codecs written in brarovik.decode, one for each kind of message.
 */
public class SixthProvider extends DefaultHandler {
}
