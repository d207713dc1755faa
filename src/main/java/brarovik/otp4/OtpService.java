package brarovik.otp4;

import brarovik.model.Entry;

public interface OtpService {

	Outcome open(Step.Options params, Outcome.Flags flags, OtpSession rules) throws OtpTimeoutException;

	Outcome openWithSession(Entry params, Step.Options flags, Outcome.Flags rules, OtpSession options) throws OtpTimeoutException;

	<T extends Result> T findComponent(String name);

	Step getStep(int id);

	Step connect(Entry rules) throws OtpTimeoutException;
}
