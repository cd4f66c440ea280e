/*
 * Supplies the Room database implementation: an open helper whose delegate creates, drops, opens
 * and validates the schema, an invalidation tracker over two tables, a transactional
 * clearAllTables, and lazily built DAOs. No SQL text, table name, column name or schema hash
 * appears as a literal. Each is rebuilt at run time, either by decodeIds on the outer class or by
 * decodeChars and decodeString on the delegate, and is handed back through a one-element Object
 * array. Those decoders fetch their per-element transforms as Method objects from
 * PayloadLoader.methodCache under fixed integer keys. They load and cache a method on first use,
 * so later calls skip the reflective lookup. Static counters on the class and on the delegate are
 * advanced by nearly every method, and their parity chooses between branches.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelvinex.mobileEnablement.displayCard.cipher.BlockCipher;
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher;
import com.pelvinex.mobileEnablement.displayCard.cipher.DecodeState;
import com.pelvinex.mobileEnablement.displayCard.dao.CardDao;
import com.pelvinex.mobileEnablement.displayCard.dao.EventDaoImpl;
import com.pelvinex.mobileEnablement.displayCard.dao.EventRecordDao;
import com.pelvinex.mobileEnablement.displayCard.dao.TypeDaoImpl;
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room calls createOpenHelper and createInvalidationTracker while setting an instance up, and the
 * DAO accessors afterwards; the static fields below are shared by every instance of this class.
 */
public final class MepAnalyticsDatabase_Impl extends MepAnalyticsDatabase {
    /**
     * Delta bytes that decodeBytes sums into reflective method names; init assigns it from the
     * static block before any decoding can run.
     */
    public static byte[] keyBytes = null;
    public static int keySeed = 0;
    /**
     * Branch counters: predicateA and predicateB belong to decodeIds, predicateC and predicateD to
     * the accessors and overrides. Each update is a sibling counter plus a constant, taken modulo
     * 128, and they start at 0 and 1, so every stored value lies in 0..127.
     */
    private static int predicateA;
    private static int predicateB;
    private static int predicateC;
    private static int predicateD;
    /**
     * Round keys for decodeIds. Each entry passes through a reflected int transform before use,
     * and one block reads keys[0] through keys[17], so decoding any non-empty id array needs at
     * least eighteen entries here.
     */
    private static int[] keySchedule;
    /**
     * Created on the first call to typeDao(). The field is volatile so that the accessor's
     * unlocked first read sees an instance fully built by another thread, which is what lets its
     * double-checked locking hold; eventDao below follows the same rule.
     */
    private volatile CardDao typeDao;
    private volatile EventRecordDao eventDao;

    static {
        // init runs before the counters and keySchedule are set, so keyBytes is ready before
        // anything in this class can reach decodeBytes.
        init();
        predicateA = 0;
        predicateB = 1;
        predicateC = 0;
        predicateD = 1;
        // decodeIds reads keySchedule afresh on every call, so a change to this array takes effect
        // on the next decode.
        keySchedule = new int[]{};
    }

    /**
     * Returns the inherited mCallbacks list, the RoomDatabase.Callback instances registered for
     * this database, for dropAllTables to index into. Like the other accessors below, it also
     * advances the shared counters.
     */
    static List callbacksForDrop(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 83;
        predicateD = step % 128;
        int parity = step % 2;
        // mCallbacks can be null when no callback was registered, which is why each loop checks
        // through a separate accessor before reading a size.
        List mCallbacks = impl.mCallbacks;
        int nextStep = predicateC + 123;
        predicateD = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Stores the freshly opened connection in the inherited mDatabase field and returns it. onOpen
     * calls this before initInvalidationTracker, so the database reference is in place when
     * tracking starts and before any open callback runs.
     */
    static SupportSQLiteDatabase setDatabase(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        int step = predicateD + 119;
        predicateC = step % 128;
        int parity = step % 2;
        impl.mDatabase = mDatabase;
        int nextStep = predicateD + 55;
        predicateC = nextStep % 128;
        int nextParity = nextStep % 2;
        return mDatabase;
    }

    /**
     * Null-check accessor for onCreate; it returns the same mCallbacks list as every other
     * callback accessor here.
     */
    static List callbacksForCreateCheck(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 101;
        predicateD = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        int nextStep = predicateD + 93;
        predicateC = nextStep % 128;
        int nextParity = nextStep % 2;
        return mCallbacks;
    }

    /**
     * Size accessor that dropAllTables reads once before its loop, so the count is fixed for that
     * pass.
     */
    static List callbacksForDropSize(MepAnalyticsDatabase_Impl impl) {
        int step = predicateD + 85;
        predicateC = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity != 0) {
            int unused = 76 / 0;
        }
        return mCallbacks;
    }

    /**
     * Size accessor for onCreate; the returned list's size bounds the onCreate loop.
     */
    static List callbacksForCreateSize(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 53;
        predicateD = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity == 0) {
            int unused = 50 / 0;
        }
        return mCallbacks;
    }

    /**
     * Null-check accessor for dropAllTables; a null return skips the destructive-migration
     * notifications entirely.
     */
    static List callbacksForDropCheck(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 29;
        predicateD = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity == 0) {
            throw null;
        }
        int nextStep = predicateD + 9;
        predicateC = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Forwards to RoomDatabase.internalInitInvalidationTracker, which attaches the invalidation
     * tracker to the database that was just opened; onOpen calls it right after setDatabase.
     */
    static void initInvalidationTracker(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = predicateC + 13;
        predicateD = step % 128;
        int parity = step % 2;
        impl.internalInitInvalidationTracker(database);
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int nextStep = predicateD + 37;
        predicateC = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Size accessor for onOpen, read once before that loop starts.
     */
    static List callbacksForOpenSize(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 97;
        predicateD = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        int nextStep = predicateC + 121;
        predicateD = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Element accessor for onOpen; each pass fetches the list again and then indexes into it.
     */
    static List callbacksForOpen(MepAnalyticsDatabase_Impl impl) {
        int step = predicateC + 103;
        predicateD = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        int nextStep = predicateD + 99;
        predicateC = nextStep % 128;
        if (nextStep % 2 != 0) {
            int unused = 63 / 0;
        }
        return mCallbacks;
    }

    /**
     * Element accessor for onCreate, called once per index in that loop.
     */
    static List callbacksForCreate(MepAnalyticsDatabase_Impl impl) {
        int step = predicateD + 79;
        predicateC = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        int nextStep = predicateC + 9;
        predicateD = nextStep % 128;
        if (nextStep % 2 == 0) {
            int unused = 9 / 0;
        }
        return mCallbacks;
    }

    /**
     * Null-check accessor for onOpen; a null list means no open callbacks are notified.
     */
    static List callbacksForOpenCheck(MepAnalyticsDatabase_Impl impl) {
        int step = predicateD + 75;
        predicateC = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity != 0) {
            int unused = 19 / 0;
        }
        int nextStep = predicateD + 85;
        predicateC = nextStep % 128;
        int nextParity = nextStep % 2;
        return mCallbacks;
    }

    /**
     * Builds the SQLite open helper. The anonymous delegate supplies schema creation, drop, open,
     * the migration hooks and validation, and two decoded hashes identify the schema. The
     * RoomOpenHelper that wraps them becomes the callback of the helper that the configured
     * factory builds.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Captured for the delegate, which passes this instance to the static accessors and to
        // setDatabase.
        MepAnalyticsDatabase_Impl database = this;
        // Schema version 1: RoomOpenHelper compares it with the version stored in the file to
        // decide whether to create, migrate or only validate.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            // Delta bytes that decodeName sums into reflective method names; initNames sets it at
            // the top of the static block.
            public static byte[] nameBytes = null;
            public static int nameSeed = 0;
            // Delegate-local counters: flowA and flowB are advanced by the decoders, flowC and
            // flowD by the callbacks. The modulo-128 updates keep each value in 0..127.
            private static int flowA;
            private static int flowB;
            private static int flowC;
            private static int flowD;
            // Packed source for decodeChars, which reads charTable[offset + i] for each i below
            // length, so every offset plus length used in the delegate must stay within its 831
            // entries.
            private static char[] charTable;
            private static long seedB;
            private static long seedA;

            static {
                // nameBytes must be set before any decode needs a method name, so initNames runs
                // first.
                initNames();
                flowA = 0;
                flowB = 1;
                flowC = 0;
                flowD = 1;
                char[] table = new char[831];
                try {
                    // asCharBuffer pairs bytes big-endian by default, so filling 831 chars
                    // consumes 1662 bytes. A shorter source makes get throw
                    // BufferUnderflowException, which sneakyThrow passes on, and that aborts
                    // initialization of the delegate class.
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(table, 0, 831);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
                charTable = table;
                // seedB feeds the per-char mix in decodeChars. seedA is passed unchanged to the
                // per-char step of decodeString and, XORed with a fixed constant, to
                // CharCipher.prepare.
                seedB = -617592248444567422L;
                seedA = 89387622235574100L;
            }

            // Room calls this once, when the database file is new. It decodes four statements from
            // charTable and runs them in order. Each is interned before execSQL, and a failing
            // statement propagates out of the callback.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                int step = flowD + 27;
                flowC = step % 128;
                int parity = step % 2;
                // Each statement is described by an offset, a key char and a length, computed from
                // framework calls with zero or empty arguments; View.MeasureSpec.getSize(0) is 0,
                // so the first run starts at charTable[0].
                int offset1 = View.MeasureSpec.getSize(0);
                char key1 = (char) (21479 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                int length1 = TextUtils.indexOf("", "", 0) + 225;
                Object[] out1 = new Object[1];
                decodeChars(offset1, key1, length1, out1);
                _db.execSQL(((String) out1[0]).intern());
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // Traced: complexToFraction(0, 0, 0) is 0, so its sign term is 0 and offset2 is
                // 225. Searching an empty string for '0' gives -1, so length2 is 166 and this run
                // covers chars 225 through 390, ending just before offset3, which is 0 + 391.
                int offset2 = 225 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                float complexToFloat = TypedValue.complexToFloat(0);
                char key2 = (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 10384);
                int length2 = TextUtils.indexOf("", '0', 0) + 167;
                Object[] out2 = new Object[1];
                decodeChars(offset2, key2, length2, out2);
                _db.execSQL(((String) out2[0]).intern());
                int offset3 = View.MeasureSpec.makeMeasureSpec(0, 0) + 391;
                char key3 = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 54962);
                int length3 = Color.alpha(0) + 88;
                Object[] out3 = new Object[1];
                decodeChars(offset3, key3, length3, out3);
                _db.execSQL(((String) out3[0]).intern());
                // A packed position of 0 has group 0, so offset4 is 479; with length 106 (again -1
                // + 107) this last run covers chars 479 through 584.
                int offset4 = ExpandableListView.getPackedPositionGroup(0L) + 479;
                char key4 = (char) (21540 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                int length4 = TextUtils.indexOf("", '0', 0) + 107;
                Object[] out4 = new Object[1];
                decodeChars(offset4, key4, length4, out4);
                _db.execSQL(((String) out4[0]).intern());
                int nextStep = flowD + 115;
                flowC = nextStep % 128;
                if (nextStep % 2 != 0) {
                    int unused = 18 / 0;
                }
            }

            // Room calls this before recreating the schema on a destructive migration. It runs two
            // decoded statements, the first from decodeString and the second from charTable, then
            // tells the registered callbacks that a destructive migration happened.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                int step = flowD + 93;
                flowC = step % 128;
                int parity = step % 2;
                int index = 0;
                // lastIndexOf finds no '0' in an empty string and returns -1, so salt1 is 0.
                int salt1 = TextUtils.lastIndexOf("", '0', 0) + 1;
                Object[] out1 = new Object[1];
                decodeString("",
                        salt1, out1);
                _db.execSQL(((String) out1[0]).intern());
                int offset2 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 585;
                char key2 = (char) (41489 - TextUtils.indexOf("", ""));
                int length2 = 29 - (ViewConfiguration.getPressedStateDuration() >> 16);
                Object[] out2 = new Object[1];
                decodeChars(offset2, key2, length2, out2);
                _db.execSQL(((String) out2[0]).intern());
                // The null check, the size and each element come from separate accessors that all
                // return the same mCallbacks list. The size is read once, so callbacks added
                // during the loop are not reached.
                if (MepAnalyticsDatabase_Impl.callbacksForDropCheck(database) != null) {
                    int size = MepAnalyticsDatabase_Impl.callbacksForDropSize(database).size();
                    // Each pass casts the entry to RoomDatabase.Callback and calls
                    // onDestructiveMigration with the database being reset; the counter parity
                    // picks how far index moves.
                    while (index < size) {
                        int loopStep = flowC + 79;
                        flowD = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.callbacksForDrop(database).get(index))
                                    .onDestructiveMigration(_db);
                            index += 107;
                        } else {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.callbacksForDrop(database).get(index))
                                    .onDestructiveMigration(_db);
                            index++;
                        }
                        int tailStep = flowD + 3;
                        flowC = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                }
            }

            // Room calls this after createAllTables on a new file. Every registered callback
            // receives onCreate in list order; when the list is null, nothing is called.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (MepAnalyticsDatabase_Impl.callbacksForCreateCheck(database) != null) {
                    int size = MepAnalyticsDatabase_Impl.callbacksForCreateSize(database).size();
                    // size is captured before the loop, so callbacks appended by an onCreate
                    // handler are not visited in this pass.
                    for (int index = 0; index < size; index++) {
                        int loopStep = flowD + 85;
                        flowC = loopStep % 128;
                        int loopParity = loopStep % 2;
                        ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.callbacksForCreate(database).get(index)).onCreate(_db);
                    }
                }
                int step = flowC + 57;
                flowD = step % 128;
                int parity = step % 2;
            }

            // The order matters. The connection is first stored in mDatabase, then the
            // invalidation tracker is attached, and only then do the registered callbacks receive
            // onOpen, so a callback working through this database sees the stored connection.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                int step = flowD + 19;
                flowC = step % 128;
                int parity = step % 2;
                MepAnalyticsDatabase_Impl.setDatabase(database, _db);
                MepAnalyticsDatabase_Impl.initInvalidationTracker(database, _db);
                // A null list means no open callbacks run. Otherwise the size is read once, and
                // each pass fetches the list again before indexing.
                if (MepAnalyticsDatabase_Impl.callbacksForOpenCheck(database) != null) {
                    int size = MepAnalyticsDatabase_Impl.callbacksForOpenSize(database).size();
                    int index = 0;
                    while (index < size) {
                        int loopStep = flowD + 53;
                        flowC = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.callbacksForOpen(database).get(index)).onOpen(_db);
                            index += 82;
                        } else {
                            ((RoomDatabase.Callback) MepAnalyticsDatabase_Impl.callbacksForOpen(database).get(index)).onOpen(_db);
                            index++;
                        }
                        int tailStep = flowD + 3;
                        flowC = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                }
            }

            // Room calls this before running migrations; DBUtil.dropFtsSyncTriggers removes Room's
            // FTS content-sync triggers from the database so the migration steps run without them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                int step = flowD + 13;
                flowC = step % 128;
                int parity = step % 2;
                DBUtil.dropFtsSyncTriggers(_db);
                if (parity != 0) {
                    int unused = 82 / 0;
                }
                int nextStep = flowD + 99;
                flowC = nextStep % 128;
                int nextParity = nextStep % 2;
            }

            // Room calls this to check the on-disk schema. It builds the expected TableInfo of
            // each table from decoded names and types and reads the actual one with
            // TableInfo.read. At the first mismatch it returns an invalid result carrying both
            // descriptions; the second table is checked only once the first matches.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // convertQuartSecToDecDegrees(0) is 0.0, so typeSalt is 0.
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int typeSalt = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                Object[] typeOut = new Object[1];
                decodeString("", typeSalt, typeOut);
                // Decoded once and reused as the type of seven of the ten columns across both
                // tables; the other three columns get their own decoded types.
                String commonType = ((String) typeOut[0]).intern();
                // Initial capacity 6 matches the six columns put into this map.
                HashMap<String, TableInfo.Column> columns1 = new HashMap<>(6);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // elapsedRealtime counts milliseconds since boot and is positive on a running
                // device, so its sign is 1 and salt1 becomes 0.
                int salt1 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1;
                Object[] out1 = new Object[1];
                decodeString("", salt1, out1);
                String columnKey1 = ((String) out1[0]).intern();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int salt2 = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                Object[] out2 = new Object[1];
                decodeString("", salt2, out2);
                String columnName1 = ((String) out2[0]).intern();
                // TableInfo.Column takes name, type, notNull, primaryKeyPosition, defaultValue and
                // createdFrom. Position 1 makes this the table's only primary-key column, since
                // every other column in this table passes 0. All columns here are NOT NULL with no
                // default.
                columns1.put(columnKey1, new TableInfo.Column(columnName1, commonType, true, 1, null, 1));
                float minVolume = AudioTrack.getMinVolume();
                // getMinVolume returns 0.0, so offset3 is 614. offset4 below is also 614, because
                // an empty string trims to length 0, so the map key and the column name are read
                // from the same starting position in charTable.
                int offset3 = 614 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                char key3 = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 2936);
                int length3 = android.os.Process.getGidForName("") + 5;
                Object[] out3 = new Object[1];
                decodeChars(offset3, key3, length3, out3);
                String columnKey2 = ((String) out3[0]).intern();
                int offset4 = 614 - TextUtils.getTrimmedLength("");
                char key4 = (char) (2936 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                int length4 = 4 - Gravity.getAbsoluteGravity(0, 0);
                Object[] out4 = new Object[1];
                decodeChars(offset4, key4, length4, out4);
                String columnName2 = ((String) out4[0]).intern();
                int offset5 = ImageFormat.getBitsPerPixel(0) + 619;
                char key5 = (char) TextUtils.indexOf("", "", 0, 0);
                int length5 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 4;
                Object[] out5 = new Object[1];
                decodeChars(offset5, key5, length5, out5);
                String columnType2 = ((String) out5[0]).intern();
                // TableInfo.read keys its column map by column name. Each decoded map key
                // therefore has to equal the name read back from the database, or equals fails
                // even when the columns themselves agree.
                columns1.put(columnKey2, new TableInfo.Column(columnName2, columnType2, true, 0, null, 1));
                int salt6 = TextUtils.indexOf("", "", 0);
                Object[] out6 = new Object[1];
                decodeString("", salt6, out6);
                String columnKey3 = ((String) out6[0]).intern();
                int salt7 = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                Object[] out7 = new Object[1];
                decodeString("", salt7, out7);
                String columnName3 = ((String) out7[0]).intern();
                int offset8 = (android.os.Process.myTid() >> 22) + 618;
                char key8 = (char) View.MeasureSpec.getMode(0);
                int length8 = 4 - TextUtils.indexOf("", "", 0);
                Object[] out8 = new Object[1];
                decodeChars(offset8, key8, length8, out8);
                String columnType3 = ((String) out8[0]).intern();
                columns1.put(columnKey3, new TableInfo.Column(columnName3, columnType3, true, 0, null, 1));
                int offset9 = Gravity.getAbsoluteGravity(0, 0) + 622;
                char key9 = (char) (Color.green(0) + 55166);
                int length9 = 12 - Drawable.resolveOpacity(0, 0);
                Object[] out9 = new Object[1];
                decodeChars(offset9, key9, length9, out9);
                String columnKey4 = ((String) out9[0]).intern();
                int offset10 = 622 - TextUtils.getCapsMode("", 0, 0);
                char key10 = (char) (55165 - ExpandableListView.getPackedPositionChild(0L));
                int length10 = 12 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                Object[] out10 = new Object[1];
                decodeChars(offset10, key10, length10, out10);
                String columnName4 = ((String) out10[0]).intern();
                columns1.put(columnKey4, new TableInfo.Column(columnName4, commonType, true, 0, null, 1));
                int offset11 = 634 - View.MeasureSpec.makeMeasureSpec(0, 0);
                char key11 = (char) (-1 - android.os.Process.getGidForName(""));
                float complexToFloat = TypedValue.complexToFloat(0);
                int length11 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 4;
                Object[] out11 = new Object[1];
                decodeChars(offset11, key11, length11, out11);
                String columnKey5 = ((String) out11[0]).intern();
                int offset12 = Color.blue(0) + 634;
                char key12 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                int length12 = View.MeasureSpec.getMode(0) + 4;
                Object[] out12 = new Object[1];
                decodeChars(offset12, key12, length12, out12);
                String columnName5 = ((String) out12[0]).intern();
                columns1.put(columnKey5, new TableInfo.Column(columnName5, commonType, true, 0, null, 1));
                int salt13 = View.resolveSize(0, 0);
                Object[] out13 = new Object[1];
                decodeString("",
                        salt13, out13);
                String columnKey6 = ((String) out13[0]).intern();
                int salt14 = TextUtils.indexOf("", "", 0, 0);
                Object[] out14 = new Object[1];
                decodeString("",
                        salt14, out14);
                String columnName6 = ((String) out14[0]).intern();
                columns1.put(columnKey6, new TableInfo.Column(columnName6, commonType, true, 0, null, 1));
                // Empty sets: the expected table declares no foreign keys and no indices.
                HashSet<TableInfo.ForeignKey> foreignKeys1 = new HashSet<>(0);
                HashSet<TableInfo.Index> indices1 = new HashSet<>(0);
                int salt15 = Color.blue(0);
                Object[] out15 = new Object[1];
                decodeString("", salt15, out15);
                String tableName1 = ((String) out15[0]).intern();
                // TableInfo.equals compares table names too, so the name decoded here and the one
                // decoded below for TableInfo.read, from a different salt, must yield the same
                // table name.
                TableInfo expected1 = new TableInfo(tableName1, columns1, foreignKeys1, indices1);
                int salt16 = View.combineMeasuredStates(0, 0);
                Object[] out16 = new Object[1];
                decodeString("", salt16, out16);
                TableInfo existing1 = TableInfo.read(_db, ((String) out16[0]).intern());
                // On a mismatch, the message is the prefix, the expected description, a separator
                // and the actual description, joined by concatenation, so a null existing value
                // prints as null. RoomOpenHelper reports a false result as a failed schema check.
                if (!expected1.equals(existing1)) {
                    int offset17 = 638 - (ViewConfiguration.getTapTimeout() >> 16);
                    char key17 = (char) (49194 - TextUtils.indexOf("", ""));
                    int length17 = 86 - Color.alpha(0);
                    Object[] out17 = new Object[1];
                    decodeChars(offset17, key17, length17, out17);
                    String messagePrefix1 = ((String) out17[0]).intern();
                    String expectedText1 = String.valueOf(expected1);
                    int salt18 = TextUtils.indexOf("", '0') + 1;
                    Object[] out18 = new Object[1];
                    decodeString("", salt18, out18);
                    String message1 = messagePrefix1 + expectedText1 + ((String) out18[0]).intern() + existing1;
                    return new RoomOpenHelper.ValidationResult(false, message1);
                }
                // Second table: four columns, again with the first as the sole primary key at
                // position 1 and the rest NOT NULL with no default.
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(4);
                int salt19 = (byte) KeyEvent.getModifierMetaStateMask() + 1;
                Object[] out19 = new Object[1];
                decodeString("", salt19, out19);
                String columnKey7 = ((String) out19[0]).intern();
                int salt20 = View.resolveSizeAndState(0, 0, 0);
                Object[] out20 = new Object[1];
                decodeString("", salt20, out20);
                String columnName7 = ((String) out20[0]).intern();
                columns2.put(columnKey7, new TableInfo.Column(columnName7, commonType, true, 1, null, 1));
                int offset21 = 614 - TextUtils.indexOf("", "", 0, 0);
                char key21 = (char) (2935 - TextUtils.lastIndexOf("", '0'));
                double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length21 = 4 - (convertQuartSecToDecDegrees1 > 0.0 ? 1 : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1);
                Object[] out21 = new Object[1];
                decodeChars(offset21, key21, length21, out21);
                String columnKey8 = ((String) out21[0]).intern();
                int offset22 = android.os.Process.getGidForName("") + 615;
                char key22 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 2937);
                int length22 = 4 - Gravity.getAbsoluteGravity(0, 0);
                Object[] out22 = new Object[1];
                decodeChars(offset22, key22, length22, out22);
                String columnName8 = ((String) out22[0]).intern();
                int offset23 = 618 - View.MeasureSpec.getSize(0);
                char key23 = (char) TextUtils.indexOf("", "", 0, 0);
                float maxVolume = AudioTrack.getMaxVolume();
                int length23 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3;
                Object[] out23 = new Object[1];
                decodeChars(offset23, key23, length23, out23);
                String columnType8 = ((String) out23[0]).intern();
                columns2.put(columnKey8, new TableInfo.Column(columnName8, columnType8, true, 0, null, 1));
                int offset24 = TextUtils.getOffsetBefore("", 0) + 724;
                char key24 = (char) (-1 - TextUtils.indexOf("", '0'));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int length24 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 13;
                Object[] out24 = new Object[1];
                decodeChars(offset24, key24, length24, out24);
                String columnKey9 = ((String) out24[0]).intern();
                float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int offset25 = (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) + 724;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char key25 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int length25 = (complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1) + 13;
                Object[] out25 = new Object[1];
                decodeChars(offset25, key25, length25, out25);
                String columnName9 = ((String) out25[0]).intern();
                columns2.put(columnKey9, new TableInfo.Column(columnName9, commonType, true, 0, null, 1));
                int offset26 = 634 - (android.os.Process.myTid() >> 22);
                char key26 = (char) ExpandableListView.getPackedPositionGroup(0L);
                int length26 = 4 - (ViewConfiguration.getTouchSlop() >> 8);
                Object[] out26 = new Object[1];
                decodeChars(offset26, key26, length26, out26);
                String columnKey10 = ((String) out26[0]).intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                int offset27 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 633;
                char key27 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                int length27 = 3 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] out27 = new Object[1];
                decodeChars(offset27, key27, length27, out27);
                String columnName10 = ((String) out27[0]).intern();
                columns2.put(columnKey10, new TableInfo.Column(columnName10, commonType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys2 = new HashSet<>(0);
                HashSet<TableInfo.Index> indices2 = new HashSet<>(0);
                // combineMeasuredStates(0, 0) is 0, so tableName2 has length 6, starting near
                // charTable[737], as does the name passed to TableInfo.read below.
                int offset28 = 737 - (ViewConfiguration.getTapTimeout() >> 16);
                char key28 = (char) View.resolveSize(0, 0);
                int length28 = View.combineMeasuredStates(0, 0) + 6;
                Object[] out28 = new Object[1];
                decodeChars(offset28, key28, length28, out28);
                String tableName2 = ((String) out28[0]).intern();
                TableInfo expected2 = new TableInfo(tableName2, columns2, foreignKeys2, indices2);
                int offset29 = 737 - (ViewConfiguration.getScrollBarSize() >> 8);
                char key29 = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int length29 = 5 - TextUtils.indexOf("", '0', 0, 0);
                Object[] out29 = new Object[1];
                decodeChars(offset29, key29, length29, out29);
                TableInfo existing2 = TableInfo.read(_db, ((String) out29[0]).intern());
                // Same reporting as for the first table: prefix, expected, separator and actual,
                // returned as an invalid result.
                if (!expected2.equals(existing2)) {
                    int offset30 = 743 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    char key30 = (char) (9459 - (ViewConfiguration.getTouchSlop() >> 8));
                    int length30 = 88 - TextUtils.getOffsetAfter("", 0);
                    Object[] out30 = new Object[1];
                    decodeChars(offset30, key30, length30, out30);
                    String messagePrefix2 = ((String) out30[0]).intern();
                    String expectedText2 = String.valueOf(expected2);
                    int salt31 = TextUtils.indexOf("", '0', 0, 0) + 1;
                    Object[] out31 = new Object[1];
                    decodeString("", salt31, out31);
                    String message2 = messagePrefix2 + expectedText2 + ((String) out31[0]).intern() + existing2;
                    RoomOpenHelper.ValidationResult mismatch = new RoomOpenHelper.ValidationResult(false, message2);
                    int step = flowC + 71;
                    flowD = step % 128;
                    if (step % 2 == 0) {
                        int unused = 35 / 0;
                    }
                    return mismatch;
                }
                // Both tables match, so Room continues opening the database.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Decodes a run of the packed char table through reflectively loaded transforms.
            private static void decodeChars(int offset, char key, int length, Object[] result) {
                // Two passes over state.index: the first fills decoded[i] for each position, and
                // the second narrows those longs to chars. No line in either loop changes
                // state.index itself. The reflected two-object step invoked with state twice is
                // what advances it, so the loops end only if that step moves the index forward.
                try {
                    DecodeState state = new DecodeState();
                    // One long per output char; a negative length throws
                    // NegativeArraySizeException before any lookup.
                    long[] decoded = new long[length];
                    state.index = 0;
                    int step = flowA + 45;
                    flowB = step % 128;
                    int parity = step % 2;
                    while (state.index < length) {
                        int position = state.index;
                        // Reads relative to offset; for example, offset 225 at index 3 reads
                        // charTable[228].
                        char encoded = charTable[offset + state.index];
                        long transformed;
                        try {
                            Object[] args = {(int) encoded};
                            // Cache lookup by a fixed key. Only on a miss is the class loaded and
                            // the method resolved; every later char reuses the cached Method.
                            Object method = PayloadLoader.methodCache.get(1714484225);
                            if (method == null) {
                                Class targetClass = (Class) PayloadLoader.loadClass(47
                                        - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        756 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                // A first argument of 0 makes decodeName produce a one-character
                                // name, chosen by the third argument.
                                decodeName(first, second, (byte) (second & 0x32), name);
                                // getMethod finds a public method with one int parameter. It is
                                // invoked with a null receiver, so the target has to be static and
                                // return a boxed Long.
                                method = targetClass.getMethod((String) name[0], int.class);
                                PayloadLoader.methodCache.put(1714484225, method);
                            }
                            transformed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            // Method.invoke wraps a thrown exception in InvocationTargetException.
                            // Unwrapping the cause rethrows the transform's own exception, and an
                            // exception with no cause is rethrown unchanged.
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The mix receives the transformed char, its index, seedB and the key char
                        // as an int, in that argument order, and returns the long stored for this
                        // position.
                        long indexValue = state.index;
                        long seed = seedB;
                        long mixed;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = indexValue;
                            args[0] = transformed;
                            Object method = PayloadLoader.methodCache.get(2142154021);
                            if (method == null) {
                                method = ((Class) PayloadLoader.loadClass(46
                                        - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (char) (57931 - android.os.Process.getGidForName("")),
                                        2226 - View.combineMeasuredStates(0, 0)))
                                        .getMethod("", long.class, long.class, long.class, int.class);
                                PayloadLoader.methodCache.put(2142154021, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // position was captured before the step call, so the value lands at the
                        // index it was computed for even though the step then moves state.index.
                        decoded[position] = mixed;
                        try {
                            Object[] args = {state, state};
                            Object method = PayloadLoader.methodCache.get(-608734725);
                            if (method == null) {
                                int classOffset = Color.rgb(0, 0, 0) + 16777263;
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class targetClass = (Class) PayloadLoader.loadClass(classOffset,
                                        (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 20770),
                                        1380 - ExpandableListView.getPackedPositionGroup(0L));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second & 0x31), name);
                                method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                                PayloadLoader.methodCache.put(-608734725, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // The second pass restarts the same state at 0. It again relies on the
                    // reflected step, cached under the same key as in the first pass, to advance
                    // the index.
                    char[] chars = new char[length];
                    state.index = 0;
                    int copyStep = flowB + 21;
                    flowA = copyStep % 128;
                    int copyParity = copyStep % 2;
                    while (state.index < length) {
                        // The cast keeps the low 16 bits of each long; for example, 0x10041
                        // becomes the char 0x0041.
                        chars[state.index] = (char) (int) decoded[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = PayloadLoader.methodCache.get(-608734725);
                            if (method == null) {
                                Class targetClass = (Class) PayloadLoader.loadClass(47
                                        - TextUtils.getOffsetBefore("", 0),
                                        (char) (20770 - ExpandableListView.getPackedPositionType(0L)),
                                        1380 - KeyEvent.keyCodeFromString(""));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second & 0x31), name);
                                method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                                PayloadLoader.methodCache.put(-608734725, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // The finished text is returned to the caller through result[0].
                    String text = new String(chars);
                    int endStep = flowB + 29;
                    flowA = endStep % 128;
                    if (endStep % 2 != 0) {
                        int unused = 81 / 0;
                        result[0] = text;
                        return;
                    }
                    result[0] = text;
                } catch (Throwable thrown) {
                    // Any failure, including a checked exception from reflection, leaves as an
                    // unchecked throw through sneakyThrow.
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes an encoded string; the first four chars of the expanded buffer act as a key.
            private static void decodeString(String value, int salt, Object[] result) {
                // Expands value with CharCipher.prepare, then rewrites every position from index 4
                // onward, leaving the first four chars as a fixed pad that each later position is
                // XORed with. A null value reaches prepare as a null array.
                try {
                    int step = flowA + 55;
                    flowB = step % 128;
                    Object source;
                    if (step % 2 == 0) {
                        int unused = 44 / 0;
                        if (value == null) {
                            source = value;
                        } else {
                            source = value.toCharArray();
                        }
                    } else if (value == null) {
                        source = value;
                    } else {
                        source = value.toCharArray();
                    }
                    char[] chars = (char[]) source;
                    CharCipher cipher = new CharCipher();
                    // prepare receives seedA XORed with a fixed constant, the encoded chars and
                    // the salt; everything below depends only on the buffer it returns.
                    char[] decoded = CharCipher.prepare(seedA ^ 0xf5cd30080ba53f56L, chars, salt);
                    cipher.index = 4;
                    // Writes only reach index 4 and above, so decoded[0..3] never change, and each
                    // position is XORed with the pad char at index % 4. For example, index 9 is
                    // XORed with decoded[1] and transformed with output position 5. Only the
                    // reflected step below advances cipher.index.
                    while (cipher.index < decoded.length) {
                        int loopStep = flowA + 83;
                        flowB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        cipher.position = cipher.index - 4;
                        int position = cipher.index;
                        long mixed = decoded[cipher.index] ^ decoded[cipher.index % 4];
                        long offset = cipher.position;
                        long seed = seedA;
                        char charValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = seed;
                            args[1] = offset;
                            args[0] = mixed;
                            // Same cache-then-resolve pattern as in decodeChars; this transform
                            // takes three longs and returns a boxed Character.
                            Object method = PayloadLoader.methodCache.get(-1198817668);
                            if (method == null) {
                                Class targetClass = (Class) PayloadLoader.loadClass((ViewConfiguration.getKeyRepeatDelay()
                                        >> 16) + 46, (char) (46912 - (android.os.Process.myTid() >> 22)),
                                        TextUtils.indexOf("", '0', 0) + 1092);
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                // With a first argument of 0, decodeName yields a one-character
                                // method name picked by the third argument.
                                decodeName(first, second, (byte) (second + 1), name);
                                method = targetClass.getMethod((String) name[0], long.class, long.class, long.class);
                                PayloadLoader.methodCache.put(-1198817668, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The result overwrites the position it came from; position was saved
                        // before the step could move cipher.index.
                        decoded[position] = charValue;
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = PayloadLoader.methodCache.get(-770973913);
                            if (method == null) {
                                Class targetClass = (Class) PayloadLoader.loadClass(TextUtils.lastIndexOf("",
                                        '0', 0) + 55, (char) (6093 - TextUtils.indexOf("", '0', 0)),
                                        335 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second + 4), name);
                                method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                                PayloadLoader.methodCache.put(-770973913, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // The pad is dropped: the string is built from index 4 to the end, so a
                    // prepared buffer shorter than four chars throws here.
                    result[0] = new String(decoded, 4, decoded.length - 4);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Builds a reflective member name from running sums over nameBytes.
            private static void decodeName(byte lengthFactor, byte startIndex, int initial, Object[] result) {
                // Produces 1 - lengthFactor * 4 chars. The first char is initial + 65, and each
                // later one adds nameBytes[startIndex + 5], nameBytes[startIndex + 6] and so on to
                // a running value. For example, lengthFactor -1 gives five chars using deltas at
                // startIndex + 5 through startIndex + 8. Every call in the delegate passes 0, so
                // length is 1 and the loop returns before touching nameBytes.
                byte[] source = nameBytes;
                int index = startIndex + 4;
                int length = 1 - lengthFactor * 4;
                int value = initial + 65;
                byte[] bytes = new byte[length];
                int written;
                // A null nameBytes sets the starting value to length + index instead; with length
                // 1 the loop still returns before any read.
                if (source == null) {
                    written = 0;
                    value = length + index;
                } else {
                    written = 0;
                }
                while (true) {
                    int next = written + 1;
                    bytes[written] = (byte) value;
                    if (next == length) {
                        // String(byte[], int) maps each byte b to the char (hibyte << 8) | (b &
                        // 0xff), here in 0..255, with no charset involved.
                        result[0] = new String(bytes, 0);
                        return;
                    }
                    index++;
                    byte delta = source[index];
                    written = next;
                    value = delta + value;
                }
            }

            // Called first in the delegate's static block, before charTable is filled.
            static void initNames() {
                nameBytes = new byte[]{};
                nameSeed = 55;
            }

            // Room calls this after migrations finish; here it only advances flowC.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                int step = flowD + 109;
                flowC = step % 128;
                int parity = step % 2;
            }
        };
        // Two 32-character hashes: getMinVolume is 0.0 and resolveSizeAndState(0, 0, 0) is 0, so
        // both lengths come to 32. RoomOpenHelper compares the hash stored in the database with
        // identityHash, also accepts legacyHash, and fails the open when neither matches.
        int[] encodedIdentity = {};
        float minVolume = AudioTrack.getMinVolume();
        int identityLength = 32 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] identityOut = new Object[1];
        decodeIds(encodedIdentity, identityLength, identityOut);
        String identityHash = ((String) identityOut[0]).intern();
        int[] encodedLegacy = {};
        int legacyLength = View.resolveSizeAndState(0, 0, 0) + 32;
        Object[] legacyOut = new Object[1];
        decodeIds(encodedLegacy, legacyLength, legacyOut);
        String legacyHash = ((String) legacyOut[0]).intern();
        RoomOpenHelper helper = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
        // The helper configuration carries the context and the file name from Room's
        // configuration, with the RoomOpenHelper as its callback; a null name is how Room asks for
        // an in-memory database.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(helper).build();
        // The factory taken from Room's configuration builds the concrete helper returned to Room.
        SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        int step = predicateC + 101;
        predicateD = step % 128;
        if (step % 2 == 0) {
            int unused = 29 / 0;
        }
        return openHelper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        Object companion = InvalidationTracker.Companion;
        int[] encodedFirst = {};
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) is 0.0, so the first name has length 5.
        int firstLength = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 5;
        String[] tableNames = new String[2];
        Object[] firstOut = new Object[1];
        decodeIds(encodedFirst, firstLength, firstOut);
        tableNames[0] = ((String) firstOut[0]).intern();
        int[] encodedSecond = {};
        int secondLength = KeyEvent.getDeadChar(0, 0) + 6;
        Object[] secondOut = new Object[1];
        decodeIds(encodedSecond, secondLength, secondOut);
        tableNames[1] = ((String) secondOut[0]).intern();
        // Uses InvalidationTracker's constructor that takes the database, the shadow-table map,
        // the view map and the table names.
        InvalidationTracker tracker = new InvalidationTracker(this, shadowTables, viewTables, tableNames);
        int step = predicateC + 105;
        predicateD = step % 128;
        int parity = step % 2;
        return tracker;
    }

    /**
     * Deletes through two decoded statements inside one transaction. It then runs a decoded query
     * and, when outside any transaction, one more decoded statement. The same tail runs on failure
     * before the throwable is rethrown.
     */
    @Override
    public void clearAllTables() {
        int step = predicateC + 121;
        predicateD = step % 128;
        int parity = step % 2;
        // assertNotMainThread throws on the main thread unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        // Opens or reuses the writable connection before the transaction starts, so both
        // statements and the tail run on it.
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            int[] encoded1 = {};
            int length1 = 19 - KeyEvent.getDeadChar(0, 0);
            Object[] out1 = new Object[1];
            decodeIds(encoded1, length1, out1);
            writableDatabase.execSQL(((String) out1[0]).intern());
            int[] encoded2 = {};
            int length2 = (ViewConfiguration.getTapTimeout() >> 16) + 20;
            Object[] out2 = new Object[1];
            decodeIds(encoded2, length2, out2);
            writableDatabase.execSQL(((String) out2[0]).intern());
            // Marks success; the commit happens in endTransaction after the try block.
            super.setTransactionSuccessful();
        } catch (Throwable error) {
            // On failure the transaction ends without success, rolling back both statements. The
            // tail runs, and then the original throwable is rethrown unchanged.
            super.endTransaction();
            int[] encoded3 = {};
            int length3 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 27;
            Object[] out3 = new Object[1];
            decodeIds(encoded3, length3, out3);
            // The query's cursor is closed at once; only running the statement matters, not its
            // rows.
            writableDatabase.query(((String) out3[0]).intern()).close();
            // The last statement is skipped while the connection is still inside an outer
            // transaction, for example when clearAllTables was called from within another
            // transaction.
            if (!writableDatabase.inTransaction()) {
                int[] encoded4 = {};
                int length4 = (android.os.Process.myTid() >> 22) + 6;
                Object[] out4 = new Object[1];
                decodeIds(encoded4, length4, out4);
                writableDatabase.execSQL(((String) out4[0]).intern());
                int catchStep = predicateC + 125;
                predicateD = catchStep % 128;
                int catchParity = catchStep % 2;
            }
            throw error;
        }
        // Success path: endTransaction commits, then the same query-and-statement tail runs as on
        // the failure path.
        super.endTransaction();
        int[] encoded5 = {};
        int length5 = TextUtils.getOffsetBefore("", 0) + 27;
        Object[] out5 = new Object[1];
        decodeIds(encoded5, length5, out5);
        writableDatabase.query(((String) out5[0]).intern()).close();
        // The double negation reads as inTransaction(): if the connection is still inside a
        // transaction, the method returns without the final statement.
        if (!!writableDatabase.inTransaction()) {
            return;
        }
        int[] encoded6 = {};
        int length6 = 6 - Gravity.getAbsoluteGravity(0, 0);
        Object[] out6 = new Object[1];
        decodeIds(encoded6, length6, out6);
        writableDatabase.execSQL(((String) out6[0]).intern());
        int endStep = predicateC + 87;
        predicateD = endStep % 128;
        int endParity = endStep % 2;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(CardDao.class, TypeDaoImpl.getRequiredConverters());
        map.put(EventRecordDao.class, EventDaoImpl.getRequiredConverters());
        int step = predicateD + 111;
        predicateC = step % 128;
        int parity = step % 2;
        return map;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet set = new HashSet<>();
        int step = predicateC + 85;
        predicateD = step % 128;
        int parity = step % 2;
        return set;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        int step = predicateD + 113;
        predicateC = step % 128;
        return step % 2 != 0 ? Arrays.asList(new Migration[0]) : Arrays.asList(new Migration[0]);
    }

    /**
     * Double-checked lazy creation: the unlocked read serves later calls, and the synchronized
     * re-check stops two threads from each building a TypeDaoImpl, so every caller gets the same
     * instance.
     */
    @Override
    public CardDao typeDao() {
        if (this.typeDao != null) {
            return this.typeDao;
        }
        CardDao dao;
        synchronized (this) {
            if (this.typeDao == null) {
                this.typeDao = new TypeDaoImpl(this);
            }
            dao = this.typeDao;
        }
        return dao;
    }

    /**
     * Same pattern as typeDao(), giving one EventDaoImpl per database instance.
     */
    @Override
    public EventRecordDao eventDao() {
        if (eventDao != null) {
            return eventDao;
        }
        EventRecordDao dao;
        synchronized (this) {
            if (eventDao == null) {
                eventDao = new EventDaoImpl(this);
            }
            dao = eventDao;
        }
        return dao;
    }

    // Decrypts packed int pairs with a 16-round Feistel cipher keyed by keySchedule.
    private static void decodeIds(int[] ids, int length, Object[] result) {
        // Works in three stages. It turns keySchedule into working keys through a reflected int
        // transform. It then decrypts each pair ids[i], ids[i + 1] as one 64-bit block over
        // sixteen rounds. Finally it keeps the first length chars of the output.
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each int yields two chars, so output holds ids.length * 2 chars; ids must hold an
            // even number of ints, because each block also reads ids[i + 1].
            char[] output = new char[ids.length * 2];
            // First pass: each keySchedule entry goes through the reflected transform into
            // transformed, and that array's length fixes keyCount below.
            int[] schedule = MepAnalyticsDatabase_Impl.keySchedule;
            if (schedule != null) {
                int count = schedule.length;
                int[] transformed = new int[count];
                int index = 0;
                while (index < count) {
                    int step = predicateA + 93;
                    predicateB = step % 128;
                    if (step % 2 == 0) {
                        int entry = schedule[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Object method = PayloadLoader.methodCache.get(1763088177);
                            if (method == null) {
                                int classOffset = (android.os.Process.myPid() >> 22) + 46;
                                char classKey = (char) (53968 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class targetClass = (Class) PayloadLoader.loadClass(classOffset, classKey,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1473);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                // A first argument of 0 makes decodeBytes return a one-character
                                // method name picked by the third argument.
                                decodeBytes(first, second, (byte) (second + 1), name);
                                method = targetClass.getMethod((String) name[0], int.class);
                                PayloadLoader.methodCache.put(1763088177, method);
                            }
                            // The transform is static, takes an int and returns a boxed Integer; a
                            // wrapped exception is unwrapped as in the delegate's decoders.
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        transformed[index] = intValue;
                        continue;
                    }
                    int entry = schedule[index];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = PayloadLoader.methodCache.get(1763088177);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int classOffset = 47 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                            char classKey = (char) (53968 - (android.os.Process.myTid() >> 22));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class targetClass = (Class) PayloadLoader.loadClass(classOffset, classKey,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1473);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) (second + 1), name);
                            method = targetClass.getMethod((String) name[0], int.class);
                            PayloadLoader.methodCache.put(1763088177, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[index] = intValue;
                    index++;
                }
                schedule = transformed;
            }
            int keyCount = schedule.length;
            int[] keys = new int[keyCount];
            // Second pass over keySchedule through the same cached transform; keys receives its
            // first keyCount results, so the round keys are the transformed entries in schedule
            // order.
            int[] rawSchedule = MepAnalyticsDatabase_Impl.keySchedule;
            if (rawSchedule != null) {
                int rawCount = rawSchedule.length;
                int[] decodedRaw = new int[rawCount];
                int rawStep = predicateA + 95;
                predicateB = rawStep % 128;
                int rawParity = rawStep % 2;
                for (int rawIndex = 0; rawIndex < rawCount; rawIndex++) {
                    int entry = rawSchedule[rawIndex];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = PayloadLoader.methodCache.get(1763088177);
                        if (method == null) {
                            Class targetClass = (Class) PayloadLoader.loadClass(46
                                    - View.resolveSizeAndState(0, 0, 0),
                                    (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 53968),
                                    1474 - TextUtils.indexOf("", "", 0, 0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) (second + 1), name);
                            method = targetClass.getMethod((String) name[0], int.class);
                            PayloadLoader.methodCache.put(1763088177, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedRaw[rawIndex] = intValue;
                }
                rawSchedule = decodedRaw;
            }
            // keyCount equals the length of keySchedule, so the copy takes every transformed
            // entry.
            System.arraycopy(rawSchedule, 0, keys, 0, keyCount);
            cipher.index = 0;
            while (cipher.index < ids.length) {
                // Splitting into 16-bit chars and rejoining leaves each half equal to its source
                // int: 0x12345678 gives chars 0x1234 and 0x5678, and (0x1234 << 16) + 0x5678 is
                // 0x12345678 again.
                block[0] = (char) (ids[cipher.index] >> 16);
                block[1] = (char) ids[cipher.index];
                block[2] = (char) (ids[cipher.index + 1] >> 16);
                block[3] = (char) ids[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // keys is permuted in place before the rounds and again after the output is taken,
                // so each block starts from whatever order the previous block left.
                BlockCipher.permuteKeys(keys);
                int round = 0;
                // Each round XORs the left half with keys[round] and passes it through
                // BlockCipher.feistel and a reflected combiner. It then shifts the halves: the old
                // right becomes left, and the combiner's result becomes right.
                while (round < 16) {
                    int step = predicateB + 85;
                    predicateA = step % 128;
                    if (step % 2 != 0) {
                        cipher.left ^= keys[round];
                        int mixed = BlockCipher.feistel(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Object method = PayloadLoader.methodCache.get(-1787612324);
                            if (method == null) {
                                int classOffset = 46 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                char classKey = (char) (3736 - (ViewConfiguration.getEdgeSlop() >> 16));
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class targetClass = (Class) PayloadLoader.loadClass(classOffset, classKey,
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 998);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) (second + 2), name);
                                method = targetClass.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                PayloadLoader.methodCache.put(-1787612324, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                        round += 62;
                        continue;
                    }
                    cipher.left ^= keys[round];
                    int mixed = BlockCipher.feistel(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = PayloadLoader.methodCache.get(-1787612324);
                        if (method == null) {
                            Class targetClass = (Class) PayloadLoader.loadClass(46
                                    - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (3736 - View.MeasureSpec.getMode(0)),
                                    998 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) (second + 2), name);
                            method = targetClass.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            PayloadLoader.methodCache.put(-1787612324, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                    round++;
                }
                // After the rounds, swapping the halves undoes the last shift. keys[16] and
                // keys[17] then whiten the right and left halves, which is why keys needs at least
                // eighteen entries.
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= keys[16];
                cipher.left ^= keys[17];
                int leftOut = cipher.left;
                int rightOut = cipher.right;
                // The halves are split back into four chars, high half first, matching the layout
                // read at the start of the block.
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.permuteKeys(keys);
                // The block at cipher.index fills output[2 * index] through output[2 * index + 3];
                // for example, index 2 fills output[4..7]. For consecutive blocks to sit side by
                // side, the step below must move cipher.index by two.
                output[cipher.index * 2] = block[0];
                output[cipher.index * 2 + 1] = block[1];
                output[cipher.index * 2 + 2] = block[2];
                output[cipher.index * 2 + 3] = block[3];
                try {
                    // This reflected step is the only place cipher.index changes, so the block
                    // loop ends only through it.
                    Object[] args = {cipher, cipher};
                    Object method = PayloadLoader.methodCache.get(1383454827);
                    if (method == null) {
                        Class targetClass = (Class) PayloadLoader.loadClass(47
                                - Drawable.resolveOpacity(0, 0), (char) Color.green(0),
                                1137 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                        PayloadLoader.methodCache.put(1383454827, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Keeps the first length chars, so length may not exceed ids.length * 2; for example,
            // a 32-char hash needs at least sixteen ints.
            result[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs from the class's static block before any other static setup.
     */
    static void init() {
        keyBytes = new byte[]{};
        keySeed = 201;
    }

    // Builds a reflective member name from running sums over keyBytes.
    private static void decodeBytes(byte lengthFactor, byte startIndex, int initial, Object[] result) {
        // Produces lengthFactor * 4 + 1 chars. The first is initial + 70, and each later one adds
        // keyBytes from index startIndex * 3 + 4 onward to a running value. With lengthFactor 1
        // and startIndex 0, that gives five chars using keyBytes[4] through keyBytes[7]. Every
        // call in decodeIds passes 0, so last is 0 and the result is the single char initial + 70,
        // with keyBytes never read.
        int last = lengthFactor * 4;
        int index = startIndex * 3 + 4;
        int value = initial + 70;
        byte[] source = keyBytes;
        byte[] bytes = new byte[last + 1];
        int written;
        // A null keyBytes moves the starting value to index + value and advances index by one;
        // with last at 0 the array is still never read.
        if (source == null) {
            written = 0;
            value = index + value;
            index++;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) value;
            if (written == last) {
                // Each byte becomes a char from 0 to 255 with a high byte of 0; no charset is
                // applied.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[index];
            written++;
            value += delta;
            index++;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so a checked throwable passes through without a throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(x), so
        // Java treats that branch as ending.
        throw (T) thrown;
    }
}
