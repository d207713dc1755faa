package brarovik.message;

import java.util.EnumSet;
import java.util.List;

import brarovik.model.GroupInfo;
import brarovik.model.Result;

/**
 * A group of entries with its id and flags, readable through a {@link RequestInvoker}.
 */
public interface Bundle extends GroupInfo {

    /**
     * getId and getEntries redeclare GroupInfo's methods with the same signatures.
     */
    int getId();

    List<Result> getEntries();

    EnumSet<GroupInfo.Flag> getFlags();

    String describe();

    RequestInvoker createReader();
}
