package util.sdk.core.pinning.info;

/**
 * The action of a detailed request: which of the two pinned information sets it asks for, or DEFAULT (a signature) for neither.
 */
public enum InfoType {
    DEFAULT, PRIMARY, SECONDARY
}
