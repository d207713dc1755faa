/*
 * Records an OTP session as an ordered list of steps for one group, which may be null. The three
 * builders each wrap their arguments in a SessionStep and pass it to addStep, which appends it and
 * returns this same session so calls can be chained. getResult returns the group given at
 * construction.
 */
package brarovik.session;

import java.util.ArrayList;
import java.util.List;

import brarovik.codec.Codec;
import brarovik.data.Entry;
import brarovik.model.GroupInfo;
import brarovik.otp4.Mode;
import brarovik.otp4.OtpSession;
import brarovik.otp4.Status;

/**
 * An OTP session that collects its steps in order, for the group it was made for (may be null).
 */
public class DefaultOtpSession implements OtpSession {
    private final GroupInfo group;
    private final List<SessionStep> steps = new ArrayList<>();

    public DefaultOtpSession(GroupInfo group) {
        this.group = group;
    }

    @Override
    public OtpSession addStep(SessionStep step) {
        steps.add(step);
        return this;
    }

    @Override
    public GroupInfo getResult() {
        return group;
    }

    @Override
    public List<SessionStep> getSteps() {
        // Returns the list itself rather than a copy, so a caller's changes reach the session.
        return steps;
    }

    @Override
    public OtpSession withStep(Mode mode, Entry value) {
        return addStep(new SessionStep(mode, value));
    }

    @Override
    public OtpSession withFlow(Status status, Entry value) {
        return addStep(new SessionStep(status, value));
    }

    @Override
    public OtpSession withConfig(Codec codec) {
        return addStep(new SessionStep(codec));
    }
}
