/*
 * Holds one record of twelve scalar fields plus a repeated list of StringMessage entries, in the
 * protobuf lite layout where a single dynamicMethod switch serves the runtime for creation,
 * merging, parsing and freezing. Bytes enter through parseFrom, which has the runtime drive
 * MERGE_FROM_STREAM on a fresh instance, and writeTo and getSerializedSize emit the same field
 * numbers back out. A field counts as set only when it differs from its default (empty string or
 * zero), so defaults are never written. The shared DEFAULT_INSTANCE is built and frozen once in
 * the static block and backs the parser and builders.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RecordMessage extends
        GeneratedMessageLite<RecordMessage, RecordMessage.Builder> implements
        RecordMessageOrBuilder {
    /**
     * Frozen in the static block before any parse; parseFrom, the parser and builders all start
     * from it, so it must never be mutated.
     */
    private static final RecordMessage DEFAULT_INSTANCE;
    /**
     * Created lazily under GET_PARSER; volatile so the double-checked lock publishes a fully built
     * parser to other threads.
     */
    private static volatile Parser<RecordMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new RecordMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Presence bits, changed only in VISIT and only for the MergeFromVisitor.INSTANCE visitor.
     */
    private int bitField0_;
    /**
     * Text fields start as empty strings, and the stream reader only assigns non-null results, so
     * the isEmpty() presence checks in VISIT, writeTo and getSerializedSize cannot throw.
     */
    private String title_ = "";
    private String owner_ = "";
    private long timestamp_;
    private long duration_;
    private long size_;
    private String code_ = "";
    private String region_ = "";
    private String host_ = "";
    private String token_ = "";
    private String path_ = "";
    private String label_ = "";
    private int level_;
    /**
     * Starts as the shared immutable empty list; case 106 swaps in a mutable copy before the first
     * add, and MAKE_IMMUTABLE freezes it again.
     */
    private com.google.protobuf.Internal.ProtobufList<StringMessage> items_ = emptyProtobufList();

    /**
     * Private, so instances come only from NEW_MUTABLE_INSTANCE, the static block or the runtime's
     * builder and parser paths.
     */
    private RecordMessage() {
    }

    /**
     * Reads a whole message from data; this can throw InvalidProtocolBufferException.
     */
    public static RecordMessage parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The runtime creates an instance through dynamicMethod, fills it via MERGE_FROM_STREAM
        // and freezes it before returning it.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The runtime picks the operation; arg0 and arg1 carry its inputs, such as the visitor and
        // other message for VISIT or the stream and extension registry for MERGE_FROM_STREAM.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RecordMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only the repeated list needs freezing; every other field is an immutable String
                // or a primitive.
                items_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Each visit call gets a presence flag for both sides, computed as "not default";
                // when merging, title_ "a" with other.title_ "b" becomes "b", while an empty
                // other.title_ keeps "a".
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                RecordMessage other = (RecordMessage) arg1;
                title_ = visitor.visitString(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.visitString(
                        !owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                timestamp_ = visitor.visitLong(
                        timestamp_ != 0L, timestamp_,
                        other.timestamp_ != 0L, other.timestamp_);
                code_ = visitor.visitString(
                        !code_.isEmpty(), code_,
                        !other.code_.isEmpty(), other.code_);
                duration_ = visitor.visitLong(
                        duration_ != 0L, duration_,
                        other.duration_ != 0L, other.duration_);
                size_ = visitor.visitLong(
                        size_ != 0L, size_,
                        other.size_ != 0L, other.size_);
                region_ = visitor.visitString(
                        !region_.isEmpty(), region_,
                        !other.region_.isEmpty(), other.region_);
                host_ = visitor.visitString(
                        !host_.isEmpty(), host_,
                        !other.host_.isEmpty(), other.host_);
                token_ = visitor.visitString(
                        !token_.isEmpty(), token_,
                        !other.token_.isEmpty(), other.token_);
                path_ = visitor.visitString(
                        !path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                label_ = visitor.visitString(
                        !label_.isEmpty(), label_,
                        !other.label_.isEmpty(), other.label_);
                level_ = visitor.visitInt(
                        level_ != 0, level_,
                        other.level_ != 0, other.level_);
                // Lists carry no presence flags; the visitor combines the two lists itself.
                items_ = visitor.visitList(
                        items_, other.items_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                // Reads tag by tag until end of input (tag 0) or until skipField reports an
                // end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (number << 3) | type, so
                        // 10 is field 1 length-delimited and 24 is field 3 varint.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Field numbers not listed below are skipped, so bytes carrying
                                // extra fields still parse.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8, which the catch below wraps.
                                String s = input.readStringRequireUtf8();

                                // A repeated occurrence of the same scalar tag overwrites the
                                // field, so the last value in the stream wins.
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                owner_ = s;
                                break;
                            }
                            case 24: {

                                // Varint read; tag 24 is (3 << 3) | 0.
                                timestamp_ = input.readInt64();
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                code_ = s;
                                break;
                            }
                            case 40: {

                                duration_ = input.readInt64();
                                break;
                            }
                            case 48: {

                                size_ = input.readInt64();
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                region_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                host_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                token_ = s;
                                break;
                            }
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                path_ = s;
                                break;
                            }
                            case 90: {
                                String s = input.readStringRequireUtf8();

                                label_ = s;
                                break;
                            }
                            case 96: {

                                // Tag 96 is (12 << 3) | 0, a varint.
                                level_ = input.readInt32();
                                break;
                            }
                            case 106: {
                                // The initial empty list and any frozen list reject add, so a
                                // mutable copy is taken first.
                                if (!items_.isModifiable()) {
                                    items_ = mutableCopy(items_);
                                }
                                // Tag 106 is (13 << 3) | 2; each entry is parsed by
                                // StringMessage's own parser and appended in stream order.
                                items_.add(input.readMessage(StringMessage.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Both failures leave as a RuntimeException wrapping an InvalidProtocolBufferException that is
                        // given this message; an IOException keeps only its text.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        com.google.protobuf.InvalidProtocolBufferException wrapped = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                        wrapped.setUnfinishedMessage(this);
                        throw new RuntimeException(wrapped);
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {    // double-checked locking
                    synchronized (RecordMessage.class) {
                        // The second check inside the lock stops two racing threads from each
                        // building a parser.
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<RecordMessage>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Writes each field that differs from its default, in field-number order; items entry by
     * entry.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if (!title_.isEmpty()) output.writeString(1, title_);
        if (!owner_.isEmpty()) output.writeString(2, owner_);
        if (timestamp_ != 0L) output.writeInt64(3, timestamp_);
        if (!code_.isEmpty()) output.writeString(4, code_);
        if (duration_ != 0L) output.writeInt64(5, duration_);
        if (size_ != 0L) output.writeInt64(6, size_);
        if (!region_.isEmpty()) output.writeString(7, region_);
        if (!host_.isEmpty()) output.writeString(8, host_);
        if (!token_.isEmpty()) output.writeString(9, token_);
        if (!path_.isEmpty()) output.writeString(10, path_);
        if (!label_.isEmpty()) output.writeString(11, label_);
        if (level_ != 0) output.writeInt32(12, level_);
        // Every entry is written, even one with an empty value, which still costs two bytes: tag
        // 106 and length 0.
        for (StringMessage item : items_) output.writeMessage(13, item);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until first computed and is then reused, so fields must not
        // change after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        // The conditions below mirror writeTo field for field; any mismatch would make the
        // reported size disagree with the bytes written.
        size = 0;
        // Each term counts tag, length prefix and content; title "ab" adds 1 + 1 + 2 = 4 bytes.
        if (!title_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(1, title_);
        if (!owner_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(2, owner_);
        if (timestamp_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, timestamp_);
        if (!code_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(4, code_);
        if (duration_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, duration_);
        if (size_ != 0L) size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, size_);
        if (!region_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(7, region_);
        if (!host_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(8, host_);
        if (!token_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(9, token_);
        if (!path_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(10, path_);
        if (!label_.isEmpty()) size += com.google.protobuf.CodedOutputStream.computeStringSize(11, label_);
        if (level_ != 0) size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, level_);
        for (StringMessage item : items_) size += com.google.protobuf.CodedOutputStream.computeMessageSize(13, item);
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Getters return the stored value, so an unset field reads as "" or 0 and cannot be told apart
     * from one set to its default.
     */
    public String getTitle() {
        return title_;
    }

    public long getTimestamp() {
        return timestamp_;
    }

    public long getSize() {
        return size_;
    }

    public String getCode() {
        return code_;
    }

    public long getDuration() {
        return duration_;
    }

    public String getOwner() {
        return owner_;
    }

    /**
     * Its constructor is private, so builders come only from NEW_BUILDER, seeded with
     * DEFAULT_INSTANCE.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<RecordMessage, Builder> implements
            RecordMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
