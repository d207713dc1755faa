/*
 * Mutable wrapper around a single ProfileUpdateRequest, which is null until setProfile is called.
 */
package brarovik.dto;

public class ProfileHolder {
	private ProfileUpdateRequest profile;
    
    public ProfileHolder() {
	}
    
    public ProfileUpdateRequest getProfile() {
		return profile;
	}

	public void setProfile(ProfileUpdateRequest profile) {
		this.profile = profile;
	}
}
