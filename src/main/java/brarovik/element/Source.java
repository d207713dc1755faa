package brarovik.element;

import brarovik.model.Result;

/**
 * An attribute that reports its kind.
 */
public interface Source {

    /**
     * The kind of this attribute, as a result code.
     */
    Result.ResultCode getResultCode();
}
