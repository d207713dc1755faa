package brarovik.model;

import brarovik.dto.SignEnvelope;

/** A sign envelope of a group, with whether the user keeps it in the group's signing or rejection. */
public class SelectableSignEnvelope {
    private final SignEnvelope signEnvelope;
    /**
     * The only mutable field; the envelope cannot be replaced after construction.
     */
    private boolean selected;

    public SelectableSignEnvelope(SignEnvelope signEnvelope, boolean selected) {
        this.signEnvelope = signEnvelope;
        this.selected = selected;
    }

    public SignEnvelope getSignEnvelope() {
        return signEnvelope;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Not synchronized: a change made on one thread has no guaranteed visibility on another.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
