/*
 * Collects string key constants, grouped by the existing comments into general keys, tpa keys and
 * push notification keys. Every key is a static final String literal, so callers inline its value
 * at compile time, and changing a value means recompiling the code that uses it.
 */
package com.dratarel.oneid.mobile.app.constants;

import org.jetbrains.annotations.NotNull;

public final class IntentConstants {

    /**
     * INSTANCE is the only instance, since the constructor is private; it holds no state, because
     * every constant is static.
     */
    @NotNull
    public static final IntentConstants INSTANCE = new IntentConstants();

    private IntentConstants() {

    }

    @NotNull
    public static final String IS_TPA_INTENT_REQUEST = "isTPAIntent";
    @NotNull
    public static final String SIGN_REQUEST_STATUS = "signRequestStatus";
    @NotNull
    public static final String ACTIVE_TAB = "activeTab";
    @NotNull
    public static final String ACTION_NAME = "actionName";
    @NotNull
    public static final String SUCCESS_SNACK_BAR_MESSAGE = "successSnackBarMessage";
    @NotNull
    public static final String DOCUMENT_TITLE = "documentTitle";
    @NotNull
    public static final String CONFIRMATION_ENTRY_TYPE = "confirmationEntryType";
    @NotNull
    public static final String SHOW_KEYBOARD = "showKeyboard";
    @NotNull
    public static final String ACTIVATION_CODE = "activationCode";
    @NotNull
    public static final String IMPORT_DOCUMENT_FILE_URI = "importDocumentFileUri";
    @NotNull
    public static final String IMPORT_DOCUMENT_FILE_NAME = "importDocumentFileName";
    @NotNull
    public static final String IS_IMPORTED_DOCUMENT = "isImportedDocument";
    @NotNull
    public static final String FORGOTTEN_PIN_FLOW = "forgottenPinFlow";
    @NotNull
    public static final String GROUP_FULLSCREEN_DETAILS = "groupFullscreenDetails";
    @NotNull
    public static final String DOCUMENT_CONTEXT_ID ="documentContextId";
    @NotNull
    public static final String HTML_VISUALIZATION ="htmlVisualization";

    /**
     * The key text is "idForSU", not a spelling of the constant name, so any code that writes or
     * reads this value must use the constant rather than a guessed literal.
     */
    @NotNull
    public static final String NOTIFICATION_ID = "idForSU";
    @NotNull
    public static final String OPENED_FROM_PUSH_NOTIFICATION = "openedFromPushNotification";
    @NotNull
    public static final String NOTIFICATION_TYPE = "notificationType";
    @NotNull
    public static final String NOTIFICATION_SRU_UUID= "sruUuid";

    //tpa
    @NotNull
    public static final String URL_SCHEME= "URLScheme";
    @NotNull
    public static final String PACKAGE_NAME= "packageName";
    @NotNull
    public static final String SNACK_BAR_MESSAGE= "snackbarMessage";
    //Firebase http push notifications
    @NotNull
    public static final String BODY= "body";
    @NotNull
    public static final String NOTIFICATION_ON_BEHALF_OF="onBehalfOfCompanyTaxNo";
    /**
     * These two keys use hyphens, unlike the camel-case keys above; key lookups are exact, so the
     * hyphens are part of the key.
     */
    @NotNull
    public static final String FIREBASE_CONTEXT_ID="context-id";
    @NotNull
    public static final String ENTITY_TYPE = "entity-type";
}
