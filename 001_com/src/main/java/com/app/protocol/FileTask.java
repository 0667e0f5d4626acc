package com.app.protocol;

import java.io.IOException;

/**
 * Nine optional fields; b() requires only taskId.
 */
public final class FileTask
        extends com.c.a.m
        implements FileTaskOrBuilder {
    public static com.c.a.aa PARSER = new com.c.a.aa() {};
    private static final FileTask DEFAULT_INSTANCE = new FileTask(true);
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * One bit per field, 0x1 for taskId up to 0x100 for filePath, in field-number order.
     */
    int bitField0;
    int taskId;
    Object sourceUrl;
    FileType fileType;
    long fileSize;
    Object fileName;
    com.c.a.d fileMd5;
    int priority;
    int retryCount;
    Object filePath;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private FileTask(com.c.a.n builder) {
        super(builder);
    }

    private FileTask(boolean noInit) {
    }

    public static FileTask getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A tag is field number << 3 | wire type. Varint tags 8, 24, 32, 56 and 64 are fields 1, 3, 4,
     * 7 and 8. Length-delimited tags 18, 42, 50 and 74 are fields 2, 5, 6 and 9.
     */
    private FileTask(com.c.a.g input, com.c.a.j extensionRegistry)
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
                    case 8:
                        this.bitField0 |= 0x1;
                        this.taskId = input.g();
                        break;
                    case 18:
                        this.bitField0 |= 0x2;
                        this.sourceUrl = input.i();
                        break;
                    case 24: {
                        // unknown enum numbers are skipped
                        FileType type = FileType.forNumber(input.k());
                        // In that case the bit stays clear and fileType keeps FT_None from
                        // initFields.
                        if (type != null) {
                            this.bitField0 |= 0x4;
                            this.fileType = type;
                        }
                        break;
                    }
                    case 32:
                        this.bitField0 |= 0x8;
                        this.fileSize = input.e();
                        break;
                    case 42:
                        this.bitField0 |= 0x10;
                        this.fileName = input.i();
                        break;
                    case 50:
                        this.bitField0 |= 0x20;
                        this.fileMd5 = input.i();
                        break;
                    case 56:
                        this.bitField0 |= 0x40;
                        this.priority = input.j();
                        break;
                    case 64:
                        this.bitField0 |= 0x80;
                        this.retryCount = input.j();
                        break;
                    case 74:
                        this.bitField0 |= 0x100;
                        this.filePath = input.i();
                        break;
                    default:
                        // Any other tag goes to a(); a false result ends parsing as tag 0 does.
                        if (!a(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (com.c.a.s e) {
            // Both failure paths rethrow com.c.a.s; an IOException is wrapped with only its
            // message kept.
            throw e.a(this);
        } catch (IOException e) {
            throw new com.c.a.s(e.getMessage()).a(this);
        } finally {
            // Runs whether parsing completed or threw.
            aZ();
        }
    }

    public boolean hasTaskId() {
        return (this.bitField0 & 0x1) == 1;
    }

    /**
     * Returns 1, not 0, when the field was never set, because initFields starts taskId at 1.
     */
    public int getTaskId() {
        return this.taskId;
    }

    public boolean hasSourceUrl() {
        return (this.bitField0 & 0x2) == 2;
    }

    /**
     * The decoded string replaces the stored bytes only when bytes.f() is true; otherwise each
     * call decodes again.
     */
    public String getSourceUrl() {
        Object o = this.sourceUrl;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.c.a.d bytes = (com.c.a.d) o;
            str = bytes.e();
            if (bytes.f()) {
                this.sourceUrl = str;
            }
        }
        return str;
    }

    /**
     * Converts a String once and stores the bytes, so the field holds whichever form the last
     * getter produced.
     */
    public com.c.a.d getSourceUrlBytes() {
        Object o = this.sourceUrl;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.sourceUrl = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    public boolean hasFileType() {
        return (this.bitField0 & 0x4) == 4;
    }

    /**
     * FT_None when absent or when the wire carried an unknown number.
     */
    public FileType getFileType() {
        return this.fileType;
    }

    public boolean hasFileSize() {
        return (this.bitField0 & 0x8) == 8;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean hasFileName() {
        return (this.bitField0 & 0x10) == 16;
    }

    public String getFileName() {
        Object o = this.fileName;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.c.a.d bytes = (com.c.a.d) o;
            str = bytes.e();
            if (bytes.f()) {
                this.fileName = str;
            }
        }
        return str;
    }

    public com.c.a.d getFileNameBytes() {
        Object o = this.fileName;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.fileName = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    public boolean hasFileMd5() {
        return (this.bitField0 & 0x20) == 32;
    }

    /**
     * Unlike the text fields, this is stored and returned as read, with no conversion.
     */
    public com.c.a.d getFileMd5() {
        return this.fileMd5;
    }

    public boolean hasPriority() {
        return (this.bitField0 & 0x40) == 64;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean hasRetryCount() {
        return (this.bitField0 & 0x80) == 128;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean hasFilePath() {
        return (this.bitField0 & 0x100) == 256;
    }

    public String getFilePath() {
        Object o = this.filePath;
        String str;
        if ((o instanceof String)) {
            str = (String) o;
        } else {
            com.c.a.d bytes = (com.c.a.d) o;
            str = bytes.e();
            if (bytes.f()) {
                this.filePath = str;
            }
        }
        return str;
    }

    public com.c.a.d getFilePathBytes() {
        Object o = this.filePath;
        com.c.a.d bytes;
        if ((o instanceof String)) {
            bytes = com.c.a.d.a((String) o);
            this.filePath = bytes;
        } else {
            bytes = (com.c.a.d) o;
        }
        return bytes;
    }

    /**
     * These are the values getters return while a bit is clear: taskId 1, empty strings, FT_None
     * and zeros.
     */
    private void initFields() {
        this.taskId = 1;
        this.sourceUrl = "";
        this.fileType = FileType.FT_None;
        this.fileSize = 0L;
        this.fileName = "";
        this.fileMd5 = com.c.a.d.a;
        this.priority = 0;
        this.retryCount = 0;
        this.filePath = "";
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
        } else if (!hasTaskId()) {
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
        // The size is computed and cached before any field is written.
        c();
        if ((this.bitField0 & 0x1) == 1) {
            output.a(1, this.taskId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            output.a(2, getSourceUrlBytes());
        }
        if ((this.bitField0 & 0x4) == 4) {
            // Writes the wire number, not the ordinal; e.g. FT_APK is written as 103.
            output.c(3, this.fileType.getValue());
        }
        if ((this.bitField0 & 0x8) == 8) {
            output.a(4, this.fileSize);
        }
        if ((this.bitField0 & 0x10) == 16) {
            output.a(5, getFileNameBytes());
        }
        if ((this.bitField0 & 0x20) == 32) {
            output.a(6, this.fileMd5);
        }
        if ((this.bitField0 & 0x40) == 64) {
            // priority and retryCount go through b() here and h.e() in c(), unlike taskId with a()
            // and h.d(). The writer and the sizer must stay in step.
            output.b(7, this.priority);
        }
        if ((this.bitField0 & 0x80) == 128) {
            output.b(8, this.retryCount);
        }
        if ((this.bitField0 & 0x100) == 256) {
            output.a(9, getFilePathBytes());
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
            size = 0 + com.c.a.h.d(1, this.taskId);
        }
        if ((this.bitField0 & 0x2) == 2) {
            size += com.c.a.h.b(2, getSourceUrlBytes());
        }
        if ((this.bitField0 & 0x4) == 4) {
            // Sized on the wire number, matching the value written in a().
            size += com.c.a.h.f(3, this.fileType.getValue());
        }
        if ((this.bitField0 & 0x8) == 8) {
            size += com.c.a.h.c(4, this.fileSize);
        }
        if ((this.bitField0 & 0x10) == 16) {
            size += com.c.a.h.b(5, getFileNameBytes());
        }
        if ((this.bitField0 & 0x20) == 32) {
            size += com.c.a.h.b(6, this.fileMd5);
        }
        if ((this.bitField0 & 0x40) == 64) {
            size += com.c.a.h.e(7, this.priority);
        }
        if ((this.bitField0 & 0x80) == 128) {
            size += com.c.a.h.e(8, this.retryCount);
        }
        if ((this.bitField0 & 0x100) == 256) {
            size += com.c.a.h.b(9, getFilePathBytes());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static FileTask parseFrom(byte[] bs)
            throws com.c.a.s {
        // Parsing failures surface as com.c.a.s.
        return (FileTask) PARSER.b(bs);
    }

    public static FileTaskBuilder newBuilder() {
        return FileTaskBuilder.create();
    }

    public static FileTaskBuilder newBuilder(FileTask prototype) {
        return newBuilder().a(prototype);
    }

    public FileTaskBuilder toBuilder() {
        return newBuilder(this);
    }
}
