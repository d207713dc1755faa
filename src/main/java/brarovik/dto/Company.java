/*
 * Plain holder for a company's name and tax number, both stored and returned as given with no
 * format check.
 */
package brarovik.dto;

/**
 * A company by name and tax number.
 */
public class Company {
    private String name;
    private String taxNumber;

    public Company() {
    }

    public String getName() {
        return name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTaxNumber(final String taxNumber) {
        this.taxNumber = taxNumber;
    }
}
