// Stand-in for firebase-messaging's MessagingClientEventExtension, named only by
// androidx.work.impl.model.SharedCallback (which the app never builds): an event report with no fields here,
// so its encoded form is empty.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {

    public byte[] toByteArray() {
        return new byte[0];
    }
}
