package com.dratarel.one.core.engineandmobile.model.codes;

/**
 * Two kinds of certificate owner: a personal holder or a company.
 */
public enum CertificateOwnerType {

	PERSONAL,

	COMPANY;

}
