/*
 * Describes one transaction record through getters only; values that may be absent, such as
 * amounts, label, details and rates, come wrapped in Optional2, so callers use isPresent or orElse
 * instead of testing for null.
 */
package brarovik.buildinfo;

import java.math.BigDecimal;
import java.util.List;

import brarovik.model.Category;
import brarovik.items.CompositeItem;
import brarovik.items.Field;
import brarovik.tree.LineItem;
import brarovik.items.ValidatedItem;
import brarovik.model.Section;

/**
 *  A single transaction record.
 */
public interface Transaction {
    String getDescription();
    String getName();
    byte getType();
    String getCurrency();
    int getFlags();
    int getLength();
    Optional2<BigDecimal> getAmount();
    Optional2<BigDecimal> getTotal();
    Optional2<String> getLabel();
    Optional2<CompositeItem> getDetails();
    Optional2<ValidatedItem> getRates();
    Category getCategory();
    List<LineItem> getEntries();
    List<Field> getFields();
    List<LineItem> getTags();
    Section getStatus();
}
