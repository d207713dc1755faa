/*
 * Final bean for a service provider's company and id, with setters that normalise their input.
 */
package brarovik.dto;

public final class ServiceProviderInfo {

    private String company;
    private String serviceProviderId;

    public ServiceProviderInfo() {
    }

    public String getCompany() {
        return company;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    /**
     * Blank input, meaning null, empty or whitespace only, is stored as null, and anything else is
     * trimmed, so "  ab " becomes "ab". The id setter below follows the same rule.
     */
    public void setCompany(final String company) {
        this.company = org.apache.commons.lang3.StringUtils.isNotBlank(company) ? company.trim() : null;
    }

    public void setServiceProviderId(final String serviceProviderId) {
        this.serviceProviderId = org.apache.commons.lang3.StringUtils.isNotBlank(serviceProviderId) ? serviceProviderId.trim() : null;
    }
}
