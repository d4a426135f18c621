package app.proto;

import c.b.c.i;
import c.b.c.q;

import java.io.IOException;

/**
 * A message with one string field, value, number 1. An unset value reads as the empty string.
 */
public final class StringMessage extends
        i<StringMessage, StringMessage.Builder> implements
        StringMessageOrBuilder {
    private static final StringMessage DEFAULT_INSTANCE;

    static {
        // The default instance is built once here, before parser() or any Builder can use it.
        DEFAULT_INSTANCE = new StringMessage();
        DEFAULT_INSTANCE.e();
    }

    private String value_ = "";

    private StringMessage() {
    }

    /**
     * Returns the parser for this type.
     *
     * @return a parser
     */
    public static q<StringMessage> parser() {
        return DEFAULT_INSTANCE.d();
    }

    @Override
    protected final Object a(
            i.j method,
            Object arg0, Object arg1) {
        // Every operation on the message goes through this one switch; an operation not listed
        // throws UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                i.k visitor = (i.k) arg0;
                StringMessage other = (StringMessage) arg1;

                // Each side passes whether its value differs from the empty string, which counts
                // as unset.
                value_ = visitor.a(!value_.isEmpty(),
                        value_, !other.value_.isEmpty(), other.value_);
                i.i_2 mergeVisitor = i.i_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                c.b.c.e_2 input = (c.b.c.e_2) arg0;
                c.b.c.g_2 extensionRegistry =
                        (c.b.c.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.q();
                        // Tags are the field number shifted left by three, ORed with the wire
                        // type: 10 is 1 << 3 | 2, field 1 as a length-delimited string.
                        switch (tag) {
                            // No field has number 0, so tag 0 ends the loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // For any other tag, parsing stops when this call returns false.
                                if (!input.d(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                String s = input.p();

                                value_ = s;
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
                    synchronized (StringMessage.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new i.c_2<StringMessage>(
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
     * volatile is what lets the double-checked locking above hand other threads a fully built
     * parser.
     */
    private static volatile q<StringMessage> PARSER;

    public static final class Builder extends
            i.b_2<StringMessage, Builder> implements
            StringMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }
}
