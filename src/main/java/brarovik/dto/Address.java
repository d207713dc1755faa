/*
 * Mutable postal address with value equality. Two instances compare and hash by all four string
 * fields, nulls included.
 */
package brarovik.dto;

import java.util.Objects;

/**
 * A postal address. Two addresses are equal when all their fields are.
 */
public class Address {
    private String address;
    private String city;
    private String country;
    private String zip;

    public Address() {
    }

    /**
     * Copies every field of the given address.
     */
    public Address(final Address other) {
        // All fields are immutable Strings and the setters replace references, so the copy and the
        // source can change independently afterwards.
        this.address = other.address;
        this.city = other.city;
        this.country = other.country;
        this.zip = other.zip;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

    @Override
    public boolean equals(final Object o) {
        // Null-safe comparison: both addresses having a null city still counts as equal.
        // instanceof rejects null and accepts subclasses.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        return Objects.equals(address, other.address) && Objects.equals(city, other.city)
                && Objects.equals(country, other.country) && Objects.equals(zip, other.zip);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal addresses hash alike. Changing a field
        // changes the hash, so don't mutate an address while it is a key in a hash map or set.
        return Objects.hash(address, city, country, zip);
    }
}
