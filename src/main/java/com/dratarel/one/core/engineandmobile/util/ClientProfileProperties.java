/*
 * Turns a client profile into sorted "key=value" text that holds only the fields a selector asks
 * for, plus the issuer and serial of one signing certificate. build() first walks the selector's
 * client flags. It checks that each requested value is present and throws IllegalStateException
 * otherwise. It then adds certificate fields when asked, and finally hands off to the inherited
 * builder, which sorts, joins and clears the collected entries. Each build() adds everything again
 * before the builder clears it, so repeated calls on unchanged inputs give the same text.
 */
package com.dratarel.one.core.engineandmobile.util;

import java.util.Objects;

import brarovik.check.Preconditions;
import brarovik.dto.CertificateInfo;
import brarovik.dto.ContactInfo;
import brarovik.dto.ContactPreferences;
import brarovik.dto.IdentityDocument;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.PersonalInfo;
import brarovik.dto.ProfileFieldFlags;

import org.apache.commons.lang3.StringUtils;

public class ClientProfileProperties extends AbstractPropertiesWriter {

	/**
	 * Prefixes end in a dot because addProperty joins prefix and key directly, so
	 * clientAddressPrefix plus "zip" gives "client.address.zip", and a delivery address zip lands
	 * under "client.contact.deliveryAddress.zip".
	 */
	public static final String clientPrefix = "client.";
	public static final String clientAddressPrefix = clientPrefix + "address.";
	public static final String clientContactPrefix = clientPrefix + "contact.";
	public static final String clientDeliveryAddressPrefix = clientContactPrefix + "deliveryAddress.";
	public static final String personalDocumentPrefix = clientPrefix + "personalDocument.";

	public static final String certificatePrefix = "certificate.";

	private final ClientProfile clientProfile;
	private final ClientSelector selector;
	/**
	 * Optional; when set, the constructor has checked that it is one of the profile's
	 * certificates, and build() requires it whenever the selector asks for certificate fields.
	 */
	private CertificateInfo signingCertificate;

	/**
	 * No signing certificate is passed, so a selector that asks for the certificate makes build()
	 * throw.
	 */
	public ClientProfileProperties(final ClientProfile clientProfile,
			final ClientSelector selector) {
		this(clientProfile, selector, null, new PropertiesBuilder());
	}

	public ClientProfileProperties(final ClientProfile clientProfile,
			final ClientSelector selector, final CertificateInfo certificateForSigning) {
		this(clientProfile, selector, certificateForSigning, new PropertiesBuilder());
	}

	public ClientProfileProperties(final ClientProfile clientProfile,
			final ClientSelector selector, final CertificateInfo signingCertificate,
			final PropertiesBuilder propertiesBuilder) {
		super(propertiesBuilder);
		// A certificate that is not in the profile's certificate collection is rejected here at
		// construction, not later in build().
		if (signingCertificate != null) {
			Preconditions.checkArgument(clientProfile.getCertificates().contains(signingCertificate));
		}
		this.clientProfile = Objects.requireNonNull(clientProfile);
		this.selector = Objects.requireNonNull(selector);
		this.signingCertificate = signingCertificate;
	}

	private void addClientFields() {
		final ProfileFieldFlags client = selector.getClient();

		// A selector without client flags adds no client properties and skips every check on the
		// profile's client data.
		if (client == null) {
			return;
		}
		final PersonalInfo clientData = clientProfile.getClient();
		checkNotNull(clientData, "client");

		if (client.isAddress()) {
			checkNotNull(clientData.getAddress(), "client.address");
			addAddressFields(clientAddressPrefix, clientData.getAddress());
		}

		// Contact flags form a nested selector, and its presence, not a boolean, decides whether
		// contact data is required.
		if (client.getContact() != null) {
			checkNotNull(clientData.getContact(), "client.contact");
			addContactFields(client.getContact(), clientData.getContact());
		}

		if (client.isDateOfBirth()) {
			checkNotNull(clientData.getDateOfBirth(), "client.dateOfBirth");
			addProperty(clientPrefix, "dateOfBirth", clientData.getDateOfBirth().toString());
		}
		if (client.isHalAlias()) {
			checkNotBlank(clientData.getHalAlias(), "client.halAlias");
			addProperty(clientPrefix, "halAlias", clientData.getHalAlias());
		}
		// The name flag covers both first and last name, and each must be non-blank.
		if (client.isName()) {
			checkNotBlank(clientData.getFirstName(), "client.firstName");
			addProperty(clientPrefix, "firstName", clientData.getFirstName());

			checkNotBlank(clientData.getLastName(), "client.lastName");
			addProperty(clientPrefix, "lastName", clientData.getLastName());
		}
		// Only the document object is checked; its own fields are passed on as they are, and the
		// builder leaves out any that are null or empty.
		if (client.isPersonalDocument()) {
			checkNotNull(clientData.getPersonalDocument(), "client.personalDocument");
			addPersonalDocumentFields(clientData.getPersonalDocument());
		}
		if (client.isTaxNumber()) {
			checkNotBlank(clientData.getTaxNumber(), "client.taxNumber");
			addProperty(clientPrefix, "taxNumber", clientData.getTaxNumber());
		}
		if (client.isPersonalIdentificationNumber()) {
			checkNotBlank(clientData.getPersonalIdentificationNumber(), "client.personalIdentificationNumber");
			addProperty(clientPrefix, "personalIdentificationNumber", clientData.getPersonalIdentificationNumber());
		}
	}

	private void addCertificateFields() {

		addProperty(certificatePrefix, "issuer", this.signingCertificate.getIssuer());
		addProperty(certificatePrefix, "serial", this.signingCertificate.getSerial());
	}

	private void addContactFields(final ContactPreferences contactSelector,
			final ContactInfo clientContact) {
		if (contactSelector.isDeliveryAddress()) {
			checkNotNull(clientContact.getDeliveryAddress(), "clientContact.deliveryAddress");
			addAddressFields(clientDeliveryAddressPrefix, clientContact.getDeliveryAddress());
		}
		if (contactSelector.isEmail()) {
			checkNotBlank(clientContact.getEmail(), "clientContact.email");
			addProperty(clientContactPrefix, "email", clientContact.getEmail());
		}
		if (contactSelector.isMobilePhone()) {
			checkNotBlank(clientContact.getMobilePhone(), "clientContact.mobilePhone");
			addProperty(clientContactPrefix, "mobilePhone", clientContact.getMobilePhone());
		}
	}

	/**
	 * validTo is turned into text only when present, so a missing date yields a null value that
	 * PropertiesBuilder.add drops instead of failing on toString.
	 */
	private void addPersonalDocumentFields(final IdentityDocument personalDocument) {
		addProperty(personalDocumentPrefix, "type", personalDocument.getType());
		addProperty(personalDocumentPrefix, "docNumber", personalDocument.getDocNumber());
		addProperty(personalDocumentPrefix, "issuer", personalDocument.getIssuer());
		addProperty(personalDocumentPrefix, "validTo",
				personalDocument.getValidTo() != null ? personalDocument.getValidTo().toString() : null);
	}

	/**
	 * Both checks throw IllegalStateException naming the dotted path of the value, e.g.
	 * "client.taxNumber is blank" for a null, empty or whitespace-only tax number.
	 */
	private static void checkNotBlank(final String field, final String fieldName) {
		if (StringUtils.isBlank(field)) {
			throw new IllegalStateException(fieldName + " is blank");
		}
	}

	private static <T> void checkNotNull(final T field, final String fieldName) {
		if (field == null) {
			throw new IllegalStateException(fieldName + " is null");
		}
	}

	@Override
	public String build() {
		addClientFields();
		// The certificate list must be non-empty and a signing certificate must have been given;
		// the empty-list check runs first, so a profile with no certificates reports that instead
		// of the missing signing certificate.
		if (this.selector.isCertificate()) {
			if (this.clientProfile.getCertificates().isEmpty()) {
				throw new IllegalStateException("clientProfile.certificates is empty");
			}
			checkNotNull(this.signingCertificate, "certificate used for signing");
			addCertificateFields();
		}
		return super.build();
	}

}
