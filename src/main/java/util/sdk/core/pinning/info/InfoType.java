package util.sdk.core.pinning.info;

/**
 * Which of the two pinned information sets a detailed request asks for.
 */
public enum InfoType {
    PRIMARY, SECONDARY
}
