package brarovik.otp4;

import brarovik.model.Result;
import util.chars.KeyEncoder;

/**
 * An attribute whose text values are encoded to bytes by the attribute itself.
 */
public interface Mode extends Result, KeyEncoder {
}
