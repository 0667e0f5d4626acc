package com.app.protocol;

import java.io.IOException;

/**
 * Message with three optional text fields; b() reports true only when the first two are present.
 */
public final class InfoMessage
        extends com.c.a.m
        implements InfoMessageOrBuilder {
    public static com.c.a.aa PARSER = new com.c.a.aa() {};
    private static final InfoMessage DEFAULT_INSTANCE = new InfoMessage(true);
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Bits 0x1, 0x2 and 0x4 mark whether field 1, 2 or 3 was set; getters still return the initial
     * value when a bit is clear.
     */
    int bitField0;
    /**
     * Holds either a String or a com.c.a.d; getters convert on demand and keep the converted form.
     */
    Object firstText;
    Object secondText;
    Object thirdText;

    static {
        // The default instance starts from empty strings rather than null.
        DEFAULT_INSTANCE.initFields();
    }

    private InfoMessage(com.c.a.n builder) {
        super(builder);
    }

    private InfoMessage(boolean noInit) {
    }

    public static InfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reads tags until tag 0 or until the default branch stops. A tag is field number << 3 | wire
     * type, so 10, 18 and 26 are fields 1, 2 and 3 with type 2.
     */
    private InfoMessage(com.c.a.g input, com.c.a.j extensionRegistry)
            throws com.c.a.s {
        initFields();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.bitField0 |= 0x1;
                        this.firstText = input.i();
                        break;
                    case 18:
                        this.bitField0 |= 0x2;
                        this.secondText = input.i();
                        break;
                    case 26:
                        this.bitField0 |= 0x4;
                        this.thirdText = input.i();
                        break;
                    default:
                        // Unrecognized tags go to a(); a false result ends the loop as tag 0 does.
                        if (!a(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (com.c.a.s e) {
            // Both failure paths rethrow com.c.a.s; an IOException is wrapped keeping only its
            // message.
            throw e.a(this);
        } catch (IOException e) {
            throw new com.c.a.s(e.getMessage()).a(this);
        } finally {
            // Runs on success and failure alike.
            aZ();
        }
    }

    public boolean hasFirstText() {
        return (this.bitField0 & 0x1) == 1;
    }

    /**
     * The first call on a String replaces it with the com.c.a.d form, so later calls return the
     * same object.
     */
    public com.c.a.d getFirstText() {
        Object o = this.firstText;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.firstText = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    public boolean hasSecondText() {
        return (this.bitField0 & 0x2) == 2;
    }

    public com.c.a.d getSecondText() {
        Object o = this.secondText;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.secondText = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    public boolean hasThirdText() {
        return (this.bitField0 & 0x4) == 4;
    }

    public com.c.a.d getThirdText() {
        Object o = this.thirdText;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.thirdText = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    private void initFields() {
        this.firstText = "";
        this.secondText = "";
        this.thirdText = "";
    }

    @Override
    public final boolean b() {
        boolean result;
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            if (b == 1) {
                result = true;
            } else {
                result = false;
            }
        } else if (!hasFirstText()) {
            this.memoizedIsInitialized = 0;
            result = false;
        } else if (!hasSecondText()) {
            this.memoizedIsInitialized = 0;
            result = false;
        } else {
            this.memoizedIsInitialized = 1;
            result = true;
        }
        return result;
    }

    @Override
    public void a(com.c.a.h output)
            throws IOException {
        // Fills the cached size before writing; fields whose bit is clear are not written.
        c();
        if ((this.bitField0 & 0x1) == 1) {
            output.a(1, getFirstText());
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.a(2, getSecondText());
        }
        if ((this.bitField0 & 0x4) == 4) {
            output.a(3, getThirdText());
        }
    }

    @Override
    public int c() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 1) {
            size = 0 + com.c.a.h.b(1, getFirstText());
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.c.a.h.b(2, getSecondText());
        }
        if ((this.bitField0 & 0x4) == 4) {
            size += com.c.a.h.b(3, getThirdText());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static InfoMessageBuilder newBuilder() {
        return InfoMessageBuilder.create();
    }

    public static InfoMessageBuilder newBuilder(InfoMessage prototype) {
        return newBuilder().a(prototype);
    }

    public InfoMessageBuilder toBuilder() {
        return newBuilder(this);
    }
}
