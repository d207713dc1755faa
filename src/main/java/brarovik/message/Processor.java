package brarovik.message;

import brarovik.data.Entry;
import brarovik.model.Result;

/**
 * An attribute that checks a value and encodes it as TLV; its minimum and maximum bound the value.
 */
public interface Processor extends Result {
    int getPriority();

    int getWeight();

    void process(Entry input);

    boolean tryProcess(Entry input);

    byte[] encodeValue(Entry input);
}
