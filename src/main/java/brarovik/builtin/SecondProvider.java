package brarovik.builtin;

import brarovik.decode.JsonEncoder;

/**
 * A codec the provider registry holds from the start: the encoder of OTP responses. The registry's keys are hidden strings, so this
 * assignment follows the codecs written in brarovik.decode, one for each kind of message.
 */
public class SecondProvider extends JsonEncoder {
}
