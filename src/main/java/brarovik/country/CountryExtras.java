package brarovik.country;

/**
 * Further data of a country in a country list. The lists here carry none (the adapters pass null and ignore it).
 */
public final class CountryExtras {
}
