/*
 * Wraps a single string as field 1 and serves as the entry type of RecordMessage's repeated items
 * list. It follows the same protobuf lite pattern: dynamicMethod serves the runtime for creation,
 * merging and stream parsing, while writeTo and getSerializedSize emit the string only when it is
 * non-empty. The frozen DEFAULT_INSTANCE backs the lazily built PARSER that parser() exposes.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class StringMessage extends
        GeneratedMessageLite<StringMessage, StringMessage.Builder> implements
        StringMessageOrBuilder {
    /**
     * Frozen in the static block; parser() and the builder start from it.
     */
    private static final StringMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new StringMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Never null, so the isEmpty() presence tests cannot throw.
     */
    private String value_ = "";

    private StringMessage() {
    }

    /**
     * Returns the parser for this type.
     *
     * @return a parser
     */
    public static Parser<StringMessage> parser() {
        // Goes through dynamicMethod's GET_PARSER, which builds the shared parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: the only field is an immutable String.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                StringMessage other = (StringMessage) arg1;

                // Merging prefers other's value when it is non-empty; "a" merged with "" stays
                // "a", and "a" merged with "b" becomes "b".
                value_ = visitor.visitString(!value_.isEmpty(),
                        value_, !other.value_.isEmpty(), other.value_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Only tag 10, (1 << 3) | 2, is known; any other tag is skipped, and tag 0
                        // ends the loop at end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                value_ = s;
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
                    synchronized (StringMessage.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<StringMessage>(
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
     * Writes value as field 1 unless it is empty.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if (!value_.isEmpty()) output.writeString(1, value_);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        // Value "abc" gives 1 tag byte + 1 length byte + 3 content bytes = 5; an empty value gives
        // 0 and writeTo writes nothing.
        size = value_.isEmpty() ? 0 : com.google.protobuf.CodedOutputStream.computeStringSize(1, value_);
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Volatile and set under the class lock in GET_PARSER, so threads see either null or a
     * complete parser.
     */
    private static volatile Parser<StringMessage> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<StringMessage, Builder> implements
            StringMessageOrBuilder {
        /**
         * Private, so reachable only through NEW_BUILDER.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }
}
