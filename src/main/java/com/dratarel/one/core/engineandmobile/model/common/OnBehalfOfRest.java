package com.dratarel.one.core.engineandmobile.model.common;

import brarovik.dto.Company;

/**
 * The company on whose behalf a request is made.
 */
public class OnBehalfOfRest {
    private Company company;

    /**
     * company stays null until setCompany is called.
     */
    public OnBehalfOfRest() {
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(final Company company) {
        this.company = company;
    }
}
