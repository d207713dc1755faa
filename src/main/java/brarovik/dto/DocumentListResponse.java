/*
 * API result whose payload is a list of signing requests, adding an unread-notification count that
 * must be null or non-negative. Every constructor reaches the private one, which takes the message
 * from the status code and always passes a null attempts count to ApiResult.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.StatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DocumentListResponse extends ApiResult<List<SigningRequest>> {
    private final Integer unreadNotificationsCount;

    /**
     * Builds a result with the status's message and with neither documents nor a count.
     */
    public DocumentListResponse(final StatusCode statusCode) {
        this(statusCode, null, null);
    }

    /**
     * Wraps a single request in a new mutable list; a null request throws NullPointerException
     * before any response is built.
     */
    private static List<SigningRequest> toList(final SigningRequest document) {
        final List<SigningRequest> list = new ArrayList<>();
        list.add(Objects.requireNonNull(document));
        return list;
    }

    public DocumentListResponse(final SigningRequest document) {
        this(StatusCode.OK, toList(document), null);
    }

    public DocumentListResponse(
            final List<SigningRequest> documents,
            final Integer unreadNotificationsCount) {
        this(StatusCode.OK, documents, unreadNotificationsCount);
    }

    private DocumentListResponse(
            final StatusCode statusCode,
            final List<SigningRequest> documents,
            final Integer unreadNotificationsCount) {
        super(statusCode, statusCode.getMessage(), documents, null);
        com.google.common.base.Preconditions.checkArgument(unreadNotificationsCount == null || unreadNotificationsCount >= 0);
        this.unreadNotificationsCount = unreadNotificationsCount;
    }

    public Integer getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }
}
