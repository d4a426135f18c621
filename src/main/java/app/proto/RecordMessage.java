package app.proto;

import c.b.c.i;
import c.b.c.q;

import java.io.IOException;

/**
 * A message with twelve scalar fields, numbers 1 to 12, and a repeated StringMessage field, number
 * 13.
 */
public final class RecordMessage extends
        i<RecordMessage, RecordMessage.Builder> implements
        RecordMessageOrBuilder {
    private static final RecordMessage DEFAULT_INSTANCE;
    /**
     * volatile is what lets the double-checked locking in GET_PARSER hand other threads a fully
     * built parser.
     */
    private static volatile q<RecordMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new RecordMessage();
        DEFAULT_INSTANCE.e();
    }

    /**
     * Presence bits, changed only in VISIT and only for the i.i_2.a visitor.
     */
    private int bitField0_;
    /**
     * Strings start empty and numbers at zero; VISIT treats exactly those values as unset.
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
    private c.b.c.j.a_2<StringMessage> items_ = h();

    private RecordMessage() {
    }

    /**
     * Reads a whole message from data; this can throw c.b.c.k.
     */
    public static RecordMessage parseFrom(byte[] data)
            throws c.b.c.k {
        return i.a(
                DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object a(
            i.j method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RecordMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only the repeated list gets a call here; every other field is a string or a
                // primitive.
                items_.n();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                i.k visitor = (i.k) arg0;
                RecordMessage other = (RecordMessage) arg1;
                // Each field passes whether this and the other value differ from the default,
                // empty or zero, so a field set to its default cannot be told apart from an unset
                // one.
                title_ = visitor.a(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                owner_ = visitor.a(
                        !owner_.isEmpty(), owner_,
                        !other.owner_.isEmpty(), other.owner_);
                timestamp_ = visitor.a(
                        timestamp_ != 0L, timestamp_,
                        other.timestamp_ != 0L, other.timestamp_);
                code_ = visitor.a(
                        !code_.isEmpty(), code_,
                        !other.code_.isEmpty(), other.code_);
                duration_ = visitor.a(
                        duration_ != 0L, duration_,
                        other.duration_ != 0L, other.duration_);
                size_ = visitor.a(
                        size_ != 0L, size_,
                        other.size_ != 0L, other.size_);
                region_ = visitor.a(
                        !region_.isEmpty(), region_,
                        !other.region_.isEmpty(), other.region_);
                host_ = visitor.a(
                        !host_.isEmpty(), host_,
                        !other.host_.isEmpty(), other.host_);
                token_ = visitor.a(
                        !token_.isEmpty(), token_,
                        !other.token_.isEmpty(), other.token_);
                path_ = visitor.a(
                        !path_.isEmpty(), path_,
                        !other.path_.isEmpty(), other.path_);
                label_ = visitor.a(
                        !label_.isEmpty(), label_,
                        !other.label_.isEmpty(), other.label_);
                level_ = visitor.a(
                        level_ != 0, level_,
                        other.level_ != 0, other.level_);
                // The repeated list is visited without presence flags.
                items_ = visitor.a(
                        items_, other.items_);
                // The bits are ORed only for this one visitor instance, so a bit set on either
                // side stays set.
                if (visitor == i.i_2.a) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                c.b.c.e_2 input = (c.b.c.e_2) arg0;
                c.b.c.g_2 extensionRegistry =
                        (c.b.c.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags are field number << 3 | wire type. 10 = 1 << 3 | 2 is title, a
                        // string; 24 = 3 << 3 | 0 is timestamp, a varint; 106 = 13 << 3 | 2 is one
                        // items entry. A known number with another wire type goes to default.
                        int tag = input.q();
                        switch (tag) {
                            // Field numbers start at 1, so tag 0 ends the loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // For unlisted tags, parsing stops when this call returns false;
                                // otherwise the loop reads on.
                                if (!input.d(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                String s = input.p();

                                // A later tag 10 replaces an earlier value; the same holds for
                                // every scalar field below.
                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.p();

                                owner_ = s;
                                break;
                            }
                            case 24: {

                                timestamp_ = input.h();
                                break;
                            }
                            case 34: {
                                String s = input.p();

                                code_ = s;
                                break;
                            }
                            case 40: {

                                duration_ = input.h();
                                break;
                            }
                            case 48: {

                                size_ = input.h();
                                break;
                            }
                            case 58: {
                                String s = input.p();

                                region_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.p();

                                host_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.p();

                                token_ = s;
                                break;
                            }
                            case 82: {
                                String s = input.p();

                                path_ = s;
                                break;
                            }
                            case 90: {
                                String s = input.p();

                                label_ = s;
                                break;
                            }
                            // 96 is 12 << 3 | 0: level, a varint read into an int.
                            case 96: {

                                level_ = input.d();
                                break;
                            }
                            case 106: {
                                // Each items entry arrives as its own tag 106 record and is
                                // appended, so wire order and duplicates are kept. The list is
                                // replaced before the add whenever this check fails.
                                if (!items_.D()) {
                                    items_ = i.a(items_);
                                }
                                // Each entry is parsed with StringMessage's parser and the same
                                // extension registry.
                                items_.add(input.a(StringMessage.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (c.b.c.k e) {
                        // Both failures leave as a RuntimeException wrapping a c.b.c.k that is
                        // given this message; an IOException keeps only its text.
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        c.b.c.k wrapped = new c.b.c.k(e.getMessage());
                        wrapped.a(this);
                        throw new RuntimeException(wrapped);
                    }
                }
            }
            // When the read loop ends, control falls through to this case and returns the default
            // instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {    // double-checked locking
                    synchronized (RecordMessage.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new i.c_2<RecordMessage>(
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
     * Getters exist here for six of the thirteen fields.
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
     * The builder is created from the default instance.
     */
    public static final class Builder extends
            i.b_2<RecordMessage, Builder> implements
            RecordMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
