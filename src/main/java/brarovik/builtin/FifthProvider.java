package brarovik.builtin;

import brarovik.decode.ConnectionOpener;

/**
 * A codec the provider registry holds from the start: the decoder of OOB session messages. The registry's keys are hidden strings, so this
 * assignment follows the codecs written in brarovik.decode, one for each kind of message.
 */
public class FifthProvider extends ConnectionOpener {
}
