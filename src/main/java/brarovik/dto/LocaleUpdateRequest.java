package brarovik.dto;

/**
 * Body of appinstance/locale: a BCP 47 language tag.
 */
public class LocaleUpdateRequest {
    /**
     * Expected to be a BCP 47 tag such as en-US; not validated here.
     */
    private String locale;

    public LocaleUpdateRequest() {
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }
}
