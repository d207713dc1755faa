/*
 * Session contract whose builder-style methods return an OtpSession, with SessionStep pairing a
 * Result step with its Entry target.
 */
package brarovik.otp4;

import java.util.List;

import brarovik.codec.Codec;
import brarovik.data.Entry;
import brarovik.model.GroupInfo;
import brarovik.model.Result;
import brarovik.codec5.EncodedText;

public interface OtpSession {

	OtpSession addStep(SessionStep idx);

	GroupInfo getResult();

	List<SessionStep> getSteps();

	OtpSession withStep(Mode value, Entry val);

	OtpSession withFlow(Status name, Entry value);

	OtpSession withConfig(Codec name);

	/**
	 * Represents step and target
	 */
	class SessionStep {
		/**
		 * Typed as Result, so Mode, Status and Codec values all fit here, as the three
		 * constructors show.
		 */
		private Result step;
		private Entry target;

		public SessionStep(Mode step, Entry target) {
			this.step = step;
			this.target = target;
		}

		public SessionStep(Status step, Entry target) {
			this.step = step;
			this.target = target;
		}

		public SessionStep(Codec name) {
			this.step = name;
			// A Codec step gets a new EncodedText as its target instead of null.
			this.target = new EncodedText("");
		}

		public Result getStep() {
			return step;
		}

		public Entry getTarget() {
			return target;
		}
	}
}
