/*
 * Collects invoice values through a fluent builder and exposes them through the Transaction
 * interface. newBuilder returns an empty Builder whose setters each store one value and return the
 * same builder, while entry, extra and field append to lists created on first use; build or
 * getSource then copies every stored value into a new Invoice. The invoice keeps the builder's
 * list objects themselves, so appending through the same builder after build changes lists the
 * invoice already holds. Values that may be unset are handed out through Optional2.ofNullable, and
 * the two extra lists as read-only views or an empty list.
 */
package util.billing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brarovik.attribute.Attribute;
import brarovik.buildinfo.Optional2;
import brarovik.buildinfo.Transaction;
import brarovik.operation.Source;
import brarovik.model.Category;
import brarovik.items.CompositeItem;
import brarovik.items.Field;
import brarovik.tree.LineItem;
import brarovik.items.ValidatedItem;
import brarovik.model.Section;

public class Invoice implements Transaction {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only obtainable through newBuilder because its constructor is private; one builder can
     * produce several invoices, and they all share its lists.
     */
    public static class Builder implements Source {
        private byte type;
        /**
         * category and status start at their DEFAULT constants, so an invoice built without
         * calling category or section does not carry null for them; every other field stays null
         * or zero until set.
         */
        private Category category = Category.DEFAULT;
        private String currency;
        private BigDecimal amount;
        private String description;
        private String reference;
        private CompositeItem detail;
        private int length;
        private List<LineItem> entries;
        private String name;
        private int flags;
        private Section status = Section.DEFAULT;
        private ValidatedItem rate;
        private BigDecimal unitPrice;
        private List<LineItem> extras;
        private List<Field> fields;

        private Builder() {
        }

        /**
         * Stores into the status field, which the invoice keeps and returns from getStatus.
         */
        public Builder section(Section section) {
            this.status = section;
            return this;
        }

        public Builder type(byte type) {
            this.type = type;
            return this;
        }

        public Builder category(Category category) {
            this.category = category;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder amount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder reference(String reference) {
            this.reference = reference;
            return this;
        }

        public Builder detail(CompositeItem status) {
            this.detail = status;
            return this;
        }

        public Builder length(int count) {
            this.length = count;
            return this;
        }

        /**
         * The list stays null until the first call, so an invoice built without any entry returns
         * null from getEntries; a null item is added as given.
         */
        public Builder entry(LineItem item) {
            if (this.entries == null) {
                this.entries = new ArrayList<>();
            }
            this.entries.add(item);
            return this;
        }

        // Adds an attribute built from the given type and value to the extras list.
        public Builder extra(byte type, String value) {
            // Created on first use like entries; each Attribute is stored in this LineItem list,
            // which the invoice later returns from getTags.
            if (this.extras == null) {
                this.extras = new ArrayList<>();
            }
            this.extras.add(new Attribute(type, value));
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The value lands in the builder's flags field and is copied to the invoice's quantity
         * field, which getFlags returns.
         */
        public Builder flags(int quantity) {
            this.flags = quantity;
            return this;
        }

        public Builder price(BigDecimal unitPrice) {
            this.unitPrice = unitPrice;
            return this;
        }

        public Builder rate(ValidatedItem region) {
            this.rate = region;
            return this;
        }

        public Builder field(Field field) {
            if (this.fields == null) {
                this.fields = new ArrayList<>();
            }
            this.fields.add(field);
            return this;
        }

        public Invoice build() {
            return new Invoice(this);
        }

        @Override
        public Transaction getSource() {
            return build();
        }
    }

    private final byte type;
    private final int count;
    private final String label;
    private final String name;
    private final String description;
    private final int quantity;
    private final String reference;
    private final BigDecimal unitPrice;
    private final Category kind;
    private final CompositeItem status;
    private final Section category;
    private final BigDecimal total;
    private final ValidatedItem region;
    private final List<LineItem> items;
    private final List<LineItem> extras;
    private final List<Field> tags;

    /**
     * Copies references only: each list field is the builder's own list, and a list never started
     * on the builder stays null here.
     */
    public Invoice(Builder builder) {
        this.type = builder.type;
        this.kind = builder.category;
        this.total = builder.amount;
        this.description = builder.description;
        this.reference = builder.reference;
        this.status = builder.detail;
        this.count = builder.length;
        this.items = builder.entries;
        this.name = builder.name;
        this.quantity = builder.flags;
        this.unitPrice = builder.unitPrice;
        this.region = builder.rate;
        this.label = builder.currency;
        this.category = builder.status;
        this.extras = builder.extras;
        this.tags = builder.fields;
    }

    @Override
    public Section getStatus() {
        return category;
    }

    @Override
    public int getFlags() {
        return quantity;
    }

    @Override
    public Optional2<BigDecimal> getAmount() {
        return Optional2.ofNullable(total);
    }

    @Override
    public String getName() {
        return description;
    }

    @Override
    public Optional2<String> getLabel() {
        return Optional2.ofNullable(reference);
    }

    /**
     * Unlike getFields and getTags, returns the stored list directly: null if entry was never
     * called, otherwise the modifiable list shared with the builder.
     */
    @Override
    public List<LineItem> getEntries() {
        return items;
    }

    @Override
    public Optional2<ValidatedItem> getRates() {
        return Optional2.ofNullable(region);
    }

    @Override
    public String getCurrency() {
        return label;
    }

    @Override
    public Optional2<CompositeItem> getDetails() {
        return Optional2.ofNullable(status);
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public Optional2<BigDecimal> getTotal() {
        return Optional2.ofNullable(unitPrice);
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public List<Field> getFields() {
        // The read-only view stops callers from changing the list, though later field calls on the
        // builder still show through it; an unset list yields an empty list rather than null.
        return (tags != null) ? Collections.unmodifiableList(tags) : Collections.emptyList();
    }

    @Override
    public int getLength() {
        return count;
    }

    @Override
    public Category getCategory() {
        return kind;
    }

    @Override
    public List<LineItem> getTags() {
        // Returns the extras list, holding the Attribute entries added through extra, with the
        // same view and empty-list rules as getFields.
        return (extras != null) ? Collections.unmodifiableList(extras) : Collections.emptyList();
    }
}
