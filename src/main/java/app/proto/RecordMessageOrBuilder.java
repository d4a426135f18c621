/*
 * Protobuf lite message-or-builder interface that adds nothing to MessageLiteOrBuilder.
 */
package app.proto;

public interface RecordMessageOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
