/*
 * Renders a profile update request as sorted "key=value" text keyed by ProfileDataValidatorKey
 * constants. Each build() adds the delivery address, email, mobile phone and alias again, then
 * lets the inherited builder render and clear them. Fields that are null or empty are left out, so
 * the output lists only what the request supplies.
 */
package com.dratarel.one.core.engineandmobile.util;

import com.dratarel.one.core.engineandmobile.consts.ProfileDataValidatorKey;

import java.util.Objects;

import brarovik.dto.ProfileUpdateRequest;

public class SaveProfileDataProperties extends AbstractPropertiesWriter {

	private final ProfileUpdateRequest saveProfileData;

	public SaveProfileDataProperties(final ProfileUpdateRequest saveProfileDataRest) {
		this(saveProfileDataRest, new PropertiesBuilder());
	}

	public SaveProfileDataProperties(final ProfileUpdateRequest saveProfileDataRest,
			final PropertiesBuilder propertiesBuilder) {
		super(propertiesBuilder);
		this.saveProfileData = Objects.requireNonNull(saveProfileDataRest);

	}

	private void addProfileFields() {
		if (saveProfileData.getDeliveryAddress() != null) {
			addAddressFields(ProfileDataValidatorKey.DELIVERY_ADDRESS.getKey(), saveProfileData.getDeliveryAddress());
		}
		// A null prefix makes the constant's key the whole property key.
		addProperty(null, ProfileDataValidatorKey.EMAIL.getKey(), saveProfileData.getEmail());
		addProperty(null, ProfileDataValidatorKey.MOBILE_PHONE.getKey(), saveProfileData.getMobilePhone());
		addProperty(null, ProfileDataValidatorKey.HAL_ALIAS.getKey(), saveProfileData.getHalAlias());
	}

	@Override
	public String build() {
		addProfileFields();

		return super.build();
	}

}
