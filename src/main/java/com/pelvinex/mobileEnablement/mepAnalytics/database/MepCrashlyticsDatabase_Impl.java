package com.pelvinex.mobileEnablement.mepAnalytics.database;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.pelvinex.mobileEnablement.displayCard.cipher.CharState;
import com.pelvinex.mobileEnablement.displayCard.cipher.DecodeState;
import com.pelvinex.mobileEnablement.displayCard.dao.CardDao;
import com.pelvinex.mobileEnablement.displayCard.dao.CardDao2;
import com.pelvinex.mobileEnablement.displayCard.dao.EventRecordDao;
import com.pelvinex.mobileEnablement.displayCard.dao.TokenDaoImpl;
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MepCrashlyticsDatabase_Impl extends MepCrashlyticsDatabase {
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    private static int decodePhaseA;
    private static int decodePhaseB;
    private static int stateA;
    private static int stateB;
    private static int charKey;
    private volatile EventRecordDao tokenDao;
    private volatile CardDao cardDao;

    static {
        initKeys();
        decodePhaseA = 0;
        decodePhaseB = 1;
        stateA = 0;
        stateB = 1;
        charKey = 1950972964;
    }

    static SupportSQLiteDatabase setDatabase(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = stateB + 75;
        stateA = step % 128;
        int parity = step % 2;
        impl.mDatabase = database;
        if (parity != 0) {
            int trap = 58 / 0;
        }
        return database;
    }

    static List callbacksForDropCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = stateA + 29;
        stateB = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        int tailStep = stateA + 75;
        stateB = tailStep % 128;
        if (tailStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callbacks;
    }

    static List callbacksForDropLoop(MepCrashlyticsDatabase_Impl impl) {
        int step = stateB + 23;
        stateA = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        int tailStep = stateA + 73;
        stateB = tailStep % 128;
        if (tailStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callbacks;
    }

    static List callbacksForDropSize(MepCrashlyticsDatabase_Impl impl) {
        int step = stateA + 65;
        stateB = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        int tailStep = stateA + 123;
        stateB = tailStep % 128;
        int tailParity = tailStep % 2;
        return callbacks;
    }

    static List callbacksForCreateCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = stateB + 17;
        stateA = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        if (parity != 0) {
            int trap = 55 / 0;
        }
        return callbacks;
    }

    static List callbacksForCreateSize(MepCrashlyticsDatabase_Impl impl) {
        int step = stateA + 59;
        stateB = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        int tailStep = stateA + 125;
        stateB = tailStep % 128;
        if (tailStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callbacks;
    }

    static void initTracker(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        int step = stateA + 89;
        stateB = step % 128;
        int parity = step % 2;
        impl.internalInitInvalidationTracker(database);
        int tailStep = stateA + 77;
        stateB = tailStep % 128;
        if (tailStep % 2 == 0) {
            throw null;
        }
    }

    static List callbacksForOpenLoop(MepCrashlyticsDatabase_Impl impl) {
        int step = stateB + 99;
        stateA = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int tailStep = stateB + 47;
        stateA = tailStep % 128;
        int tailParity = tailStep % 2;
        return callbacks;
    }

    static List callbacksForOpenSize(MepCrashlyticsDatabase_Impl impl) {
        int step = stateA + 63;
        stateB = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        if (parity == 0) {
            int trap = 20 / 0;
        }
        return callbacks;
    }

    static List callbacksForCreateLoop(MepCrashlyticsDatabase_Impl impl) {
        int step = stateB + 61;
        stateA = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        if (parity != 0) {
            int trap = 88 / 0;
        }
        int tailStep = stateA + 121;
        stateB = tailStep % 128;
        int tailParity = tailStep % 2;
        return callbacks;
    }

    static List callbacksForOpenCheck(MepCrashlyticsDatabase_Impl impl) {
        int step = stateB + 113;
        stateA = step % 128;
        int parity = step % 2;
        List callbacks = impl.mCallbacks;
        int tailStep = stateB + 109;
        stateA = tailStep % 128;
        int tailParity = tailStep % 2;
        return callbacks;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        MepCrashlyticsDatabase_Impl impl = this;
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            public static byte[] delegateKeyBytes = null;
            public static int delegateKeyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int delegateStateA;
            private static int delegateStateB;
            private static char[] charTable;
            private static long tableKey;
            private static int shiftKey;

            static {
                initDelegateKeys();
                phaseA = 0;
                phaseB = 1;
                delegateStateA = 0;
                delegateStateB = 1;
                char[] table = new char[561];
                try {
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(table, 0, 561);
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
                charTable = table;
                tableKey = -7764290076836784061L;
                shiftKey = 1950972947;
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                int step = delegateStateB + 89;
                delegateStateA = step % 128;
                int parity = step % 2;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int firstOffset = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char firstSeed = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                int firstLength = TextUtils.lastIndexOf("", '0', 0) + 226;
                Object[] firstOut = new Object[1];
                decodeFromTable(firstOffset, firstSeed, firstLength, firstOut);
                _db.execSQL(((String) firstOut[0]).intern());
                int secondLength = 166 - (ViewConfiguration.getLongPressTimeout() >> 16);
                int secondBase = View.MeasureSpec.getMode(0) + 162;
                int secondRotation = 159 - (android.os.Process.myPid() >> 22);
                Object[] secondOut = new Object[1];
                decodeWithShift("",
                        secondLength, secondBase, true, secondRotation, secondOut);
                _db.execSQL(((String) secondOut[0]).intern());
                int thirdLength = 88 - ExpandableListView.getPackedPositionGroup(0L);
                int thirdBase = (ViewConfiguration.getLongPressTimeout() >> 16) + 168;
                int thirdRotation = 49 - TextUtils.getTrimmedLength("");
                Object[] thirdOut = new Object[1];
                decodeWithShift("",
                        thirdLength, thirdBase, false, thirdRotation, thirdOut);
                _db.execSQL(((String) thirdOut[0]).intern());
                int fourthOffset = 224 - android.os.Process.getGidForName("");
                float secondFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char fourthSeed = (char) (secondFraction > 0.0F ? 1 : secondFraction == 0.0F ? 0 : -1);
                int fourthLength = 105 - MotionEvent.axisFromString("");
                Object[] fourthOut = new Object[1];
                decodeFromTable(fourthOffset, fourthSeed, fourthLength, fourthOut);
                _db.execSQL(((String) fourthOut[0]).intern());
                int tailStep = delegateStateA + 111;
                delegateStateB = tailStep % 128;
                int tailParity = tailStep % 2;
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                float length = PointF.length(0.0F, 0.0F);
                int firstOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 331;
                int index = 0;
                char firstSeed = (char) KeyEvent.getDeadChar(0, 0);
                int firstLength = KeyEvent.keyCodeFromString("") + 28;
                Object[] firstOut = new Object[1];
                decodeFromTable(firstOffset, firstSeed, firstLength, firstOut);
                _db.execSQL(((String) firstOut[0]).intern());
                long uptimeMillis = SystemClock.uptimeMillis();
                int secondLength = 30 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                int secondBase = 163 - (ViewConfiguration.getEdgeSlop() >> 16);
                int secondRotation = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2;
                Object[] secondOut = new Object[1];
                decodeWithShift("",
                        secondLength, secondBase, true, secondRotation, secondOut);
                _db.execSQL(((String) secondOut[0]).intern());
                if (MepCrashlyticsDatabase_Impl.callbacksForDropCheck(impl) != null) {
                    int size = MepCrashlyticsDatabase_Impl.callbacksForDropSize(impl).size();
                    int step = delegateStateB + 69;
                    delegateStateA = step % 128;
                    int parity = step % 2;
                    for (; index < size; index++) {
                        ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForDropLoop(impl).get(index))
                                .onDestructiveMigration(_db);
                    }
                }
                int step = delegateStateB + 71;
                delegateStateA = step % 128;
                int parity = step % 2;
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (MepCrashlyticsDatabase_Impl.callbacksForCreateCheck(impl) != null) {
                    int size = MepCrashlyticsDatabase_Impl.callbacksForCreateSize(impl).size();
                    int step = delegateStateB + 31;
                    delegateStateA = step % 128;
                    int parity = step % 2;
                    int index = 0;
                    while (index < size) {
                        int loopStep = delegateStateB + 5;
                        delegateStateA = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForCreateLoop(impl).get(index)).onCreate(_db);
                            index += 23;
                            continue;
                        }
                        ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForCreateLoop(impl).get(index)).onCreate(_db);
                        index++;
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                int step = delegateStateA + 13;
                delegateStateB = step % 128;
                int parity = step % 2;
                int index = 0;
                if (parity == 0) {
                    MepCrashlyticsDatabase_Impl.setDatabase(impl, _db);
                    MepCrashlyticsDatabase_Impl.initTracker(impl, _db);
                    List callbacks = MepCrashlyticsDatabase_Impl.callbacksForOpenCheck(impl);
                    int trap = 50 / 0;
                    if (callbacks == null) {
                        return;
                    }
                } else {
                    MepCrashlyticsDatabase_Impl.setDatabase(impl, _db);
                    MepCrashlyticsDatabase_Impl.initTracker(impl, _db);
                    if (MepCrashlyticsDatabase_Impl.callbacksForOpenCheck(impl) == null) {
                        return;
                    }
                }
                int size = MepCrashlyticsDatabase_Impl.callbacksForOpenSize(impl).size();
                while (index < size) {
                    ((RoomDatabase.Callback) MepCrashlyticsDatabase_Impl.callbacksForOpenLoop(impl).get(index)).onOpen(_db);
                    index++;
                    int loopStep = delegateStateB + 33;
                    delegateStateA = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                int step = delegateStateB + 59;
                delegateStateA = step % 128;
                int parity = step % 2;
                DBUtil.dropFtsSyncTriggers(_db);
                int tailStep = delegateStateB + 61;
                delegateStateA = tailStep % 128;
                if (tailStep % 2 != 0) {
                    int trap = 58 / 0;
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                int typeLength = Color.green(0) + 7;
                int typeBase = 162 - TextUtils.indexOf("", "", 0, 0);
                int typeRotation = TextUtils.indexOf("", "") + 6;
                Object[] typeOut = new Object[1];
                decodeWithShift("", typeLength, typeBase, true, typeRotation, typeOut);
                String commonType = ((String) typeOut[0]).intern();
                HashMap<String, TableInfo.Column> firstColumns = new HashMap<>(6);
                int firstColumnLength = 1 - TextUtils.indexOf("", '0', 0);
                int firstColumnBase = 189 - ExpandableListView.getPackedPositionGroup(0L);
                int firstColumnRotation = (ViewConfiguration.getTouchSlop() >> 8) + 2;
                Object[] firstColumnOut = new Object[1];
                decodeWithShift("", firstColumnLength, firstColumnBase, true, firstColumnRotation, firstColumnOut);
                String firstColumn = ((String) firstColumnOut[0]).intern();
                int firstNameLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2;
                int firstNameBase = 188 - MotionEvent.axisFromString("");
                float minVolume = AudioTrack.getMinVolume();
                int firstNameRotation = 2 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] firstNameOut = new Object[1];
                decodeWithShift("", firstNameLength, firstNameBase, true, firstNameRotation, firstNameOut);
                String firstName = ((String) firstNameOut[0]).intern();
                firstColumns.put(firstColumn, new TableInfo.Column(firstName, commonType, true, 1, null, 1));
                int secondColumnLength = (byte) KeyEvent.getModifierMetaStateMask() + 5;
                int secondColumnBase = ImageFormat.getBitsPerPixel(0) + 190;
                int secondColumnRotation = 2 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] secondColumnOut = new Object[1];
                decodeWithShift("", secondColumnLength, secondColumnBase, true, secondColumnRotation, secondColumnOut);
                String secondColumn = ((String) secondColumnOut[0]).intern();
                int secondNameLength = (android.os.Process.myTid() >> 22) + 4;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int secondNameBase = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 188;
                int secondNameRotation = 2 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                Object[] secondNameOut = new Object[1];
                decodeWithShift("", secondNameLength, secondNameBase, true, secondNameRotation, secondNameOut);
                String secondName = ((String) secondNameOut[0]).intern();
                int secondTypeLength = 3 - TextUtils.indexOf("", '0', 0, 0);
                int secondTypeBase = 167 - (byte) KeyEvent.getModifierMetaStateMask();
                int secondTypeRotation = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
                Object[] secondTypeOut = new Object[1];
                decodeWithShift("", secondTypeLength, secondTypeBase, false, secondTypeRotation, secondTypeOut);
                String secondType = ((String) secondTypeOut[0]).intern();
                firstColumns.put(secondColumn, new TableInfo.Column(secondName, secondType, true, 0, null, 1));
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int thirdColumnLength = 7 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                int thirdColumnBase = 199 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int thirdColumnRotation = (ViewConfiguration.getTapTimeout() >> 16) + 1;
                Object[] thirdColumnOut = new Object[1];
                decodeWithShift("", thirdColumnLength, thirdColumnBase, true, thirdColumnRotation, thirdColumnOut);
                String thirdColumn = ((String) thirdColumnOut[0]).intern();
                int thirdNameLength = Color.rgb(0, 0, 0) + 16777222;
                int thirdNameBase = 199 - Color.green(0);
                int thirdNameRotation = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
                Object[] thirdNameOut = new Object[1];
                decodeWithShift("", thirdNameLength, thirdNameBase, true, thirdNameRotation, thirdNameOut);
                String thirdName = ((String) thirdNameOut[0]).intern();
                int thirdTypeLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 4;
                int thirdTypeBase = (ViewConfiguration.getLongPressTimeout() >> 16) + 168;
                int thirdTypeRotation = 1 - (ViewConfiguration.getPressedStateDuration() >> 16);
                Object[] thirdTypeOut = new Object[1];
                decodeWithShift("", thirdTypeLength, thirdTypeBase, false, thirdTypeRotation, thirdTypeOut);
                String thirdType = ((String) thirdTypeOut[0]).intern();
                firstColumns.put(thirdColumn, new TableInfo.Column(thirdName, thirdType, true, 0, null, 1));
                int fourthColumnLength = TextUtils.indexOf("", '0') + 13;
                int fourthColumnBase = 191 - View.resolveSize(0, 0);
                int fourthColumnRotation = (android.os.Process.myTid() >> 22) + 12;
                Object[] fourthColumnOut = new Object[1];
                decodeWithShift("", fourthColumnLength, fourthColumnBase, false, fourthColumnRotation, fourthColumnOut);
                String fourthColumn = ((String) fourthColumnOut[0]).intern();
                int fourthNameLength = 12 - ExpandableListView.getPackedPositionType(0L);
                int fourthNameBase = AndroidCharacter.getMirror('0') + 143;
                int fourthNameRotation = View.resolveSizeAndState(0, 0, 0) + 12;
                Object[] fourthNameOut = new Object[1];
                decodeWithShift("", fourthNameLength, fourthNameBase, false, fourthNameRotation, fourthNameOut);
                String fourthName = ((String) fourthNameOut[0]).intern();
                firstColumns.put(fourthColumn, new TableInfo.Column(fourthName, commonType, true, 0, null, 1));
                int fifthColumnOffset = 359 - TextUtils.getOffsetBefore("", 0);
                char fifthColumnSeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 18704);
                int fifthColumnLength = View.getDefaultSize(0, 0) + 4;
                Object[] fifthColumnOut = new Object[1];
                decodeFromTable(fifthColumnOffset, fifthColumnSeed, fifthColumnLength, fifthColumnOut);
                String fifthColumn = ((String) fifthColumnOut[0]).intern();
                float complexToFloat = TypedValue.complexToFloat(0);
                int fifthNameOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 359;
                char fifthNameSeed = (char) (Color.blue(0) + 18703);
                int fifthNameLength = 4 - TextUtils.getCapsMode("", 0, 0);
                Object[] fifthNameOut = new Object[1];
                decodeFromTable(fifthNameOffset, fifthNameSeed, fifthNameLength, fifthNameOut);
                String fifthName = ((String) fifthNameOut[0]).intern();
                firstColumns.put(fifthColumn, new TableInfo.Column(fifthName, commonType, true, 0, null, 1));
                int sixthColumnLength = AndroidCharacter.getMirror('0') - 32;
                int sixthColumnBase = 193 - Color.argb(0, 0, 0, 0);
                int sixthColumnRotation = TextUtils.lastIndexOf("", '0', 0, 0) + 14;
                Object[] sixthColumnOut = new Object[1];
                decodeWithShift("", sixthColumnLength, sixthColumnBase,
                        true, sixthColumnRotation, sixthColumnOut);
                String sixthColumn = ((String) sixthColumnOut[0]).intern();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int sixthNameLength = 17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                int sixthNameBase = (byte) KeyEvent.getModifierMetaStateMask() + 194;
                int sixthNameRotation = ExpandableListView.getPackedPositionChild(0L) + 14;
                Object[] sixthNameOut = new Object[1];
                decodeWithShift("", sixthNameLength, sixthNameBase,
                        true, sixthNameRotation, sixthNameOut);
                String sixthName = ((String) sixthNameOut[0]).intern();
                firstColumns.put(sixthColumn, new TableInfo.Column(sixthName, commonType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> firstForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> firstIndices = new HashSet<>(0);
                int firstTableOffset = 363 - View.resolveSize(0, 0);
                char firstTableSeed = (char) TextUtils.indexOf("", "");
                int firstTableLength = 5 - View.MeasureSpec.getSize(0);
                Object[] firstTableOut = new Object[1];
                decodeFromTable(firstTableOffset, firstTableSeed, firstTableLength, firstTableOut);
                String firstTableName = ((String) firstTableOut[0]).intern();
                TableInfo firstInfo = new TableInfo(firstTableName, firstColumns, firstForeignKeys, firstIndices);
                int firstLookupOffset = 363 - Drawable.resolveOpacity(0, 0);
                char firstLookupSeed = (char) TextUtils.getOffsetBefore("", 0);
                int firstLookupLength = (ViewConfiguration.getTapTimeout() >> 16) + 5;
                Object[] firstLookupOut = new Object[1];
                decodeFromTable(firstLookupOffset, firstLookupSeed, firstLookupLength, firstLookupOut);
                TableInfo firstExisting = TableInfo.read(_db, ((String) firstLookupOut[0]).intern());
                if (!firstInfo.equals(firstExisting)) {
                    int prefixOffset = Color.red(0) + 368;
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    char prefixSeed = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 24886);
                    int prefixLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 86;
                    Object[] prefixOut = new Object[1];
                    decodeFromTable(prefixOffset, prefixSeed, prefixLength, prefixOut);
                    String mismatchPrefix = ((String) prefixOut[0]).intern();
                    String expected = String.valueOf(firstInfo);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int separatorLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 8;
                    int separatorBase = (ViewConfiguration.getScrollBarSize() >> 8) + 155;
                    int separatorRotation = 7 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    Object[] separatorOut = new Object[1];
                    decodeWithShift("", separatorLength, separatorBase, false, separatorRotation, separatorOut);
                    String message = mismatchPrefix + expected + ((String) separatorOut[0]).intern() + firstExisting;
                    RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, message);
                    int step = delegateStateB + 87;
                    delegateStateA = step % 128;
                    int parity = step % 2;
                    return result;
                }
                HashMap<String, TableInfo.Column> secondColumns = new HashMap<>(4);
                int otherFirstColumnLength = 2 - KeyEvent.normalizeMetaState(0);
                int otherFirstColumnBase = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 189;
                int otherFirstColumnRotation = View.combineMeasuredStates(0, 0) + 2;
                Object[] otherFirstColumnOut = new Object[1];
                decodeWithShift("", otherFirstColumnLength, otherFirstColumnBase, true, otherFirstColumnRotation, otherFirstColumnOut);
                String otherFirstColumn = ((String) otherFirstColumnOut[0]).intern();
                int otherFirstNameLength = TextUtils.indexOf("", "") + 2;
                int otherFirstNameBase = 189 - TextUtils.getOffsetBefore("", 0);
                int otherFirstNameRotation = 2 - (ViewConfiguration.getTouchSlop() >> 8);
                Object[] otherFirstNameOut = new Object[1];
                decodeWithShift("", otherFirstNameLength, otherFirstNameBase, true, otherFirstNameRotation, otherFirstNameOut);
                String otherFirstName = ((String) otherFirstNameOut[0]).intern();
                secondColumns.put(otherFirstColumn, new TableInfo.Column(otherFirstName, commonType, true, 1, null, 1));
                int otherSecondColumnLength = TextUtils.getOffsetBefore("", 0) + 4;
                int otherSecondColumnBase = 189 - (ViewConfiguration.getEdgeSlop() >> 16);
                int otherSecondColumnRotation = (byte) KeyEvent.getModifierMetaStateMask() + 3;
                Object[] otherSecondColumnOut = new Object[1];
                decodeWithShift("", otherSecondColumnLength, otherSecondColumnBase, true, otherSecondColumnRotation, otherSecondColumnOut);
                String otherSecondColumn = ((String) otherSecondColumnOut[0]).intern();
                int otherSecondNameLength = (ViewConfiguration.getTouchSlop() >> 8) + 4;
                float otherMinVolume = AudioTrack.getMinVolume();
                int otherSecondNameBase = (otherMinVolume > 0.0F ? 1 : otherMinVolume == 0.0F ? 0 : -1) + 189;
                int otherSecondNameRotation = TextUtils.indexOf("", '0', 0, 0) + 3;
                Object[] otherSecondNameOut = new Object[1];
                decodeWithShift("", otherSecondNameLength, otherSecondNameBase, true, otherSecondNameRotation, otherSecondNameOut);
                String otherSecondName = ((String) otherSecondNameOut[0]).intern();
                float maxVolume = AudioTrack.getMaxVolume();
                int otherSecondTypeLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int otherSecondTypeBase = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 168;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int otherSecondTypeRotation = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                Object[] otherSecondTypeOut = new Object[1];
                decodeWithShift("", otherSecondTypeLength, otherSecondTypeBase, false, otherSecondTypeRotation, otherSecondTypeOut);
                String otherSecondType = ((String) otherSecondTypeOut[0]).intern();
                secondColumns.put(otherSecondColumn, new TableInfo.Column(otherSecondName, otherSecondType, true, 0, null, 1));
                int otherThirdColumnOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 454;
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                char otherThirdColumnSeed = (char) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                int otherThirdColumnLength = Drawable.resolveOpacity(0, 0) + 13;
                Object[] otherThirdColumnOut = new Object[1];
                decodeFromTable(otherThirdColumnOffset, otherThirdColumnSeed, otherThirdColumnLength, otherThirdColumnOut);
                String otherThirdColumn = ((String) otherThirdColumnOut[0]).intern();
                int otherThirdNameOffset = View.resolveSize(0, 0) + 454;
                char otherThirdNameSeed = (char) (android.os.Process.myPid() >> 22);
                int otherThirdNameLength = ImageFormat.getBitsPerPixel(0) + 14;
                Object[] otherThirdNameOut = new Object[1];
                decodeFromTable(otherThirdNameOffset, otherThirdNameSeed, otherThirdNameLength, otherThirdNameOut);
                String otherThirdName = ((String) otherThirdNameOut[0]).intern();
                secondColumns.put(otherThirdColumn, new TableInfo.Column(otherThirdName, commonType, true, 0, null, 1));
                int otherFourthColumnOffset = TextUtils.indexOf("", '0', 0, 0) + 360;
                char otherFourthColumnSeed = (char) (TextUtils.getCapsMode("", 0, 0) + 18703);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int otherFourthColumnLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 5;
                Object[] otherFourthColumnOut = new Object[1];
                decodeFromTable(otherFourthColumnOffset, otherFourthColumnSeed, otherFourthColumnLength, otherFourthColumnOut);
                String otherFourthColumn = ((String) otherFourthColumnOut[0]).intern();
                int otherFourthNameOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 359;
                char otherFourthNameSeed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 18704);
                int otherFourthNameLength = 4 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] otherFourthNameOut = new Object[1];
                decodeFromTable(otherFourthNameOffset, otherFourthNameSeed, otherFourthNameLength, otherFourthNameOut);
                String otherFourthName = ((String) otherFourthNameOut[0]).intern();
                secondColumns.put(otherFourthColumn, new TableInfo.Column(otherFourthName, commonType, true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> secondForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> secondIndices = new HashSet<>(0);
                int secondTableOffset = 466 - ImageFormat.getBitsPerPixel(0);
                char secondTableSeed = (char) View.getDefaultSize(0, 0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int secondTableLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 5;
                Object[] secondTableOut = new Object[1];
                decodeFromTable(secondTableOffset, secondTableSeed, secondTableLength, secondTableOut);
                String secondTableName = ((String) secondTableOut[0]).intern();
                TableInfo secondInfo = new TableInfo(secondTableName, secondColumns, secondForeignKeys, secondIndices);
                int secondLookupOffset = 467 - View.combineMeasuredStates(0, 0);
                char secondLookupSeed = (char) ExpandableListView.getPackedPositionGroup(0L);
                int secondLookupLength = View.MeasureSpec.getMode(0) + 6;
                Object[] secondLookupOut = new Object[1];
                decodeFromTable(secondLookupOffset, secondLookupSeed, secondLookupLength, secondLookupOut);
                TableInfo secondExisting = TableInfo.read(_db, ((String) secondLookupOut[0]).intern());
                if (!secondInfo.equals(secondExisting)) {
                    int otherPrefixOffset = 473 - View.resolveSize(0, 0);
                    char otherPrefixSeed = (char) (TextUtils.indexOf("", '0', 0) + 6878);
                    int otherPrefixLength = 88 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] otherPrefixOut = new Object[1];
                    decodeFromTable(otherPrefixOffset, otherPrefixSeed, otherPrefixLength, otherPrefixOut);
                    String otherMismatchPrefix = ((String) otherPrefixOut[0]).intern();
                    String otherExpected = String.valueOf(secondInfo);
                    int otherSeparatorLength = 9 - View.resolveSize(0, 0);
                    long mismatchPackedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int otherSeparatorBase = (mismatchPackedChild < 0L ? -1 : mismatchPackedChild == 0L ? 0 : 1) + 156;
                    int otherSeparatorRotation = (ViewConfiguration.getPressedStateDuration() >> 16) + 7;
                    Object[] otherSeparatorOut = new Object[1];
                    decodeWithShift("", otherSeparatorLength, otherSeparatorBase, false, otherSeparatorRotation, otherSeparatorOut);
                    String otherMessage = otherMismatchPrefix + otherExpected + ((String) otherSeparatorOut[0]).intern() + secondExisting;
                    return new RoomOpenHelper.ValidationResult(false, otherMessage);
                }
                RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
                int step = delegateStateA + 103;
                delegateStateB = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return result;
            }

            // Builds a string from the character table, mixing each entry through reflectively loaded helpers.
            private static void decodeFromTable(int offset, char seed, int length, Object[] out) {
                try {
                    DecodeState state = new DecodeState();
                    long[] mixed = new long[length];
                    state.index = 0;
                    while (state.index < length) {
                        int step = phaseB + 55;
                        phaseA = step % 128;
                        if (step % 2 != 0) {
                            int position = state.index;
                            char source = charTable[state.index * offset];
                            long expanded;
                            try {
                                Object[] args = {(int) source};
                                Object method = PayloadLoader.methodCache.get(1714484225);
                                if (method == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class loaded = (Class) PayloadLoader.loadClass(48
                                            - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                            (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                            756 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    byte first = delegateKeyBytes[0];
                                    byte lowered = (byte) (first - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(lowered, (byte) (lowered | 6), (byte) (first - 1), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], int.class);
                                    PayloadLoader.methodCache.put(1714484225, method);
                                }
                                expanded = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            long counter = state.index;
                            long key = tableKey;
                            long result;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = key;
                                args[1] = counter;
                                args[0] = expanded;
                                Object method = PayloadLoader.methodCache.get(2142154021);
                                if (method == null) {
                                    method = ((Class) PayloadLoader.loadClass((ViewConfiguration.getEdgeSlop()
                                            >> 16) + 46, (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 57932),
                                            2226 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                            .getMethod("", long.class, long.class, long.class, int.class);
                                    PayloadLoader.methodCache.put(2142154021, method);
                                }
                                result = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            mixed[position] = result;
                            try {
                                Object[] args = {state, state};
                                Object method = PayloadLoader.methodCache.get(-608734725);
                                if (method == null) {
                                    int classLength = 47 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    char classSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 20771);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class loaded = (Class) PayloadLoader.loadClass(classLength, classSeed,
                                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1380);
                                    byte lowered = (byte) (delegateKeyBytes[0] - 1);
                                    byte raised = (byte) (lowered + 5);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(lowered, raised, (byte) (raised - 5), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                    PayloadLoader.methodCache.put(-608734725, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                        } else {
                            int position = state.index;
                            char source = charTable[offset + state.index];
                            long expanded;
                            try {
                                Object[] args = {(int) source};
                                Object method = PayloadLoader.methodCache.get(1714484225);
                                if (method == null) {
                                    int classLength = 47 - View.MeasureSpec.getMode(0);
                                    char classSeed = (char) (android.os.Process.myPid() >> 22);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class loaded = (Class) PayloadLoader.loadClass(classLength, classSeed,
                                            757 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    byte first = delegateKeyBytes[0];
                                    byte lowered = (byte) (first - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(lowered, (byte) (lowered | 6), (byte) (first - 1), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], int.class);
                                    PayloadLoader.methodCache.put(1714484225, method);
                                }
                                expanded = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            long counter = state.index;
                            long key = tableKey;
                            long result;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = key;
                                args[1] = counter;
                                args[0] = expanded;
                                Object method = PayloadLoader.methodCache.get(2142154021);
                                if (method == null) {
                                    method = ((Class) PayloadLoader.loadClass(MotionEvent.axisFromString("")
                                            + 47, (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 57932),
                                            2226 - TextUtils.getTrimmedLength("")))
                                            .getMethod("", long.class, long.class, long.class, int.class);
                                    PayloadLoader.methodCache.put(2142154021, method);
                                }
                                result = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            mixed[position] = result;
                            try {
                                Object[] args = {state, state};
                                Object method = PayloadLoader.methodCache.get(-608734725);
                                if (method == null) {
                                    int classLength = 46 - TextUtils.indexOf("", '0', 0, 0);
                                    char classSeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 20771);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class loaded = (Class) PayloadLoader.loadClass(classLength, classSeed,
                                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1380);
                                    byte lowered = (byte) (delegateKeyBytes[0] - 1);
                                    byte raised = (byte) (lowered + 5);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(lowered, raised, (byte) (raised - 5), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                    PayloadLoader.methodCache.put(-608734725, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                        }
                        int loopStep = phaseA + 31;
                        phaseB = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                    char[] chars = new char[length];
                    state.index = 0;
                    int step = phaseB + 61;
                    phaseA = step % 128;
                    int parity = step % 2;
                    while (state.index < length) {
                        chars[state.index] = (char) (int) mixed[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = PayloadLoader.methodCache.get(-608734725);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class loaded = (Class) PayloadLoader.loadClass((pointLength > 0.0F ? 1
                                        : pointLength == 0.0F ? 0 : -1) + 47,
                                        (char) (20769 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        1380 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte lowered = (byte) (delegateKeyBytes[0] - 1);
                                byte raised = (byte) (lowered + 5);
                                Object[] nameOut = new Object[1];
                                decodeBytes(lowered, raised, (byte) (raised - 5), nameOut);
                                method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                PayloadLoader.methodCache.put(-608734725, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    String decoded = new String(chars);
                    int tailStep = phaseB + 109;
                    phaseA = tailStep % 128;
                    if (tailStep % 2 != 0) {
                        int trap = 97 / 0;
                        out[0] = decoded;
                        return;
                    }
                    out[0] = decoded;
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            }

            // Shifts, mixes, rotates and optionally reverses the characters of the source string.
            private static void decodeWithShift(String source, int length, int base, boolean reverse, int rotation, Object[] out) {
                try {
                    char[] input = (char[]) (source != null ? source.toCharArray() : source);
                    CharState state = new CharState();
                    char[] output = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        int step = phaseB + 111;
                        phaseA = step % 128;
                        int parity = step % 2;
                        state.value = input[state.index];
                        output[state.index] = (char) (base + state.value);
                        int position = state.index;
                        char current = output[position];
                        int key = shiftKey;
                        char mixed;
                        try {
                            Object[] args = new Object[2];
                            args[1] = key;
                            args[0] = (int) current;
                            Object method = PayloadLoader.methodCache.get(138400530);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class loaded = (Class) PayloadLoader.loadClass((elapsedRealtimeNanos < 0L
                                        ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 46,
                                        (char) (1
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                        1136 - TextUtils.indexOf("", '0', 0));
                                byte lowered = (byte) (delegateKeyBytes[0] - 1);
                                byte same = (byte) lowered;
                                Object[] nameOut = new Object[1];
                                decodeBytes(lowered, same, (byte) same, nameOut);
                                method = loaded.getMethod((String) nameOut[0], int.class, int.class);
                                PayloadLoader.methodCache.put(138400530, method);
                            }
                            mixed = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        output[position] = mixed;
                        try {
                            Object[] args = {state, state};
                            Object method = PayloadLoader.methodCache.get(1026471188);
                            if (method == null) {
                                Class loaded = (Class) PayloadLoader.loadClass(47
                                        - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (View.getDefaultSize(0, 0) + 46731), 1659 - TextUtils.indexOf("", '0', 0, 0));
                                byte first = delegateKeyBytes[0];
                                byte same = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeBytes((byte) (first - 1), same, (byte) (same - 1), nameOut);
                                method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                PayloadLoader.methodCache.put(1026471188, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int loopStep = phaseA + 81;
                        phaseB = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                    if (rotation > 0) {
                        int rotateStep = phaseA + 73;
                        phaseB = rotateStep % 128;
                        int rotateParity = rotateStep % 2;
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(output, 0, copy, 0, length);
                        System.arraycopy(copy, 0, output, length - state.shift, state.shift);
                        System.arraycopy(copy, state.shift, output, 0, length - state.shift);
                    }
                    if (reverse) {
                        int reverseStep = phaseA + 17;
                        phaseB = reverseStep % 128;
                        char[] reversed;
                        if (reverseStep % 2 == 0) {
                            reversed = new char[length];
                            state.index = 1;
                        } else {
                            reversed = new char[length];
                            state.index = 0;
                        }
                        while (state.index < length) {
                            reversed[state.index] = output[length - state.index - 1];
                            try {
                                Object[] args = {state, state};
                                Object method = PayloadLoader.methodCache.get(1026471188);
                                if (method == null) {
                                    int classLength = 46 - ImageFormat.getBitsPerPixel(0);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class loaded = (Class) PayloadLoader.loadClass(classLength,
                                            (char) (46731
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 1660);
                                    byte first = delegateKeyBytes[0];
                                    byte same = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes((byte) (first - 1), same, (byte) (same - 1), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                    PayloadLoader.methodCache.put(1026471188, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                        }
                        output = reversed;
                    }
                    out[0] = new String(output);
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            }

            // Rebuilds a reflective member name from the key bytes.
            private static void decodeBytes(short count, byte seed, int start, Object[] out) {
                int last = count * 4;
                int position = 4 - start * 3;
                int value = seed + 109;
                byte[] source = delegateKeyBytes;
                byte[] result = new byte[last + 1];
                int index;
                if (source == null) {
                    value = position + value;
                    position++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = source[position];
                    index++;
                    value += delta;
                    position++;
                }
            }

            static void initDelegateKeys() {
                delegateKeyBytes = new byte[]{};
                delegateKeyOffset = 113;
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                int step = delegateStateA + 5;
                delegateStateB = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }
        };
        int identityLength = 31 - TextUtils.lastIndexOf("", '0', 0, 0);
        int identityBase = 165 - TextUtils.lastIndexOf("", '0', 0);
        int identityRotation = MotionEvent.axisFromString("") + 26;
        Object[] identityOut = new Object[1];
        decodeString("",
                identityLength, identityBase, true, identityRotation, identityOut);
        String identityHash = ((String) identityOut[0]).intern();
        int legacyLength = 32 - Color.blue(0);
        int legacyBase = TextUtils.getOffsetAfter("", 0) + 167;
        int legacyRotation = (ViewConfiguration.getTapTimeout() >> 16) + 29;
        Object[] legacyOut = new Object[1];
        decodeString("",
                legacyLength, legacyBase, true, legacyRotation, legacyOut);
        String legacyHash = ((String) legacyOut[0]).intern();
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, delegate, identityHash, legacyHash);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        int step = stateB + 15;
        stateA = step % 128;
        if (step % 2 != 0) {
            int trap = 5 / 0;
        }
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        Object companion = InvalidationTracker.Companion;
        int firstLength = View.resolveSizeAndState(0, 0, 0) + 5;
        float complexToFloat = TypedValue.complexToFloat(0);
        int firstBase = 198 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        float maxVolume = AudioTrack.getMaxVolume();
        int firstRotation = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 2;
        String[] tableNames = new String[2];
        Object[] firstOut = new Object[1];
        decodeString("", firstLength, firstBase, true, firstRotation, firstOut);
        tableNames[0] = ((String) firstOut[0]).intern();
        int secondLength = View.combineMeasuredStates(0, 0) + 6;
        int secondBase = 197 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        int secondRotation = 3 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] secondOut = new Object[1];
        decodeString("", secondLength, secondBase, true, secondRotation, secondOut);
        tableNames[1] = ((String) secondOut[0]).intern();
        InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, tableNames);
        int step = stateB + 21;
        stateA = step % 128;
        int parity = step % 2;
        return tracker;
    }

    @Override
    public void clearAllTables() {
        int step = stateA + 57;
        stateB = step % 128;
        int parity = step % 2;
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            int firstLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19;
            int firstBase = (ViewConfiguration.getPressedStateDuration() >> 16) + 175;
            int firstRotation = TextUtils.indexOf("", "", 0, 0) + 6;
            Object[] firstOut = new Object[1];
            decodeString("",
                    firstLength, firstBase, false, firstRotation, firstOut);
            _db.execSQL(((String) firstOut[0]).intern());
            int secondLength = 20 - View.resolveSize(0, 0);
            int secondBase = 176 - (KeyEvent.getMaxKeyCode() >> 16);
            int secondRotation = 19 - KeyEvent.normalizeMetaState(0);
            Object[] secondOut = new Object[1];
            decodeString("",
                    secondLength, secondBase, true, secondRotation, secondOut);
            _db.execSQL(((String) secondOut[0]).intern());
            super.setTransactionSuccessful();
        } catch (Throwable e) {
            super.endTransaction();
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int queryLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 26;
            int queryBase = 182 - KeyEvent.normalizeMetaState(0);
            long uptimeMillis = SystemClock.uptimeMillis();
            int queryRotation = 24 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            Object[] queryOut = new Object[1];
            decodeString("",
                    queryLength, queryBase, false, queryRotation, queryOut);
            _db.query(((String) queryOut[0]).intern()).close();
            if (!_db.inTransaction()) {
                int trailingLength = 5 - TextUtils.indexOf("", '0');
                int trailingBase = View.MeasureSpec.makeMeasureSpec(0, 0) + 173;
                int trailingRotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
                Object[] trailingOut = new Object[1];
                decodeString("", trailingLength, trailingBase, false, trailingRotation, trailingOut);
                _db.execSQL(((String) trailingOut[0]).intern());
            }
            throw e;
        }
        super.endTransaction();
        int queryLength = 27 - TextUtils.getTrimmedLength("");
        long uptimeMillis = SystemClock.uptimeMillis();
        int queryBase = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 181;
        int queryRotation = KeyEvent.normalizeMetaState(0) + 23;
        Object[] queryOut = new Object[1];
        decodeString("",
                queryLength, queryBase, false, queryRotation, queryOut);
        _db.query(((String) queryOut[0]).intern()).close();
        if (!_db.inTransaction()) {
            int trailingStep = stateB + 17;
            stateA = trailingStep % 128;
            Object decoded;
            if (trailingStep % 2 != 0) {
                int trailingLength = TextUtils.indexOf("", "", 0, 0) + 81;
                int trailingBase = (ViewConfiguration.getEdgeSlop() << 87) + 20281;
                ViewConfiguration.getMaximumFlingVelocity();
                Object[] trailingOut = new Object[1];
                decodeString("", trailingLength, trailingBase, false, 0, trailingOut);
                decoded = trailingOut[0];
            } else {
                int trailingLength = TextUtils.indexOf("", "", 0, 0) + 6;
                int trailingBase = (ViewConfiguration.getEdgeSlop() >> 16) + 173;
                int trailingRotation = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
                Object[] trailingOut = new Object[1];
                decodeString("", trailingLength, trailingBase, false, trailingRotation, trailingOut);
                decoded = trailingOut[0];
            }
            _db.execSQL(((String) decoded).intern());
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(EventRecordDao.class, TokenDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardDao.class, CardDao2.getRequiredConverters());
        int step = stateB + 13;
        stateA = step % 128;
        int parity = step % 2;
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet _autoMigrationSpecsSet = new HashSet<>();
        int step = stateB + 11;
        stateA = step % 128;
        int parity = step % 2;
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        int step = stateB + 63;
        stateA = step % 128;
        int parity = step % 2;
        List _autoMigrations = Arrays.asList(new Migration[0]);
        int tailStep = stateA + 111;
        stateB = tailStep % 128;
        if (tailStep % 2 == 0) {
            int trap = 40 / 0;
        }
        return _autoMigrations;
    }

    @Override
    public EventRecordDao getTokenDao() {
        if (tokenDao != null) {
            return tokenDao;
        } else {
            synchronized (this) {
                if (tokenDao == null) {
                    tokenDao = new TokenDaoImpl(this);
                }
                return tokenDao;
            }
        }
    }

    @Override
    public CardDao getCardDao() {
        if (cardDao != null) {
            return cardDao;
        } else {
            synchronized (this) {
                if (cardDao == null) {
                    cardDao = new CardDao2(this);
                }
                return cardDao;
            }
        }
    }

    // Shifts, mixes, rotates and optionally reverses the characters of the source string.
    private static void decodeString(String source, int length, int base, boolean reverse, int rotation, Object[] out) {
        try {
            Object chars;
            if (source != null) {
                int step = decodePhaseB + 123;
                decodePhaseA = step % 128;
                if (step % 2 != 0) {
                    chars = source.toCharArray();
                    int trap = 23 / 0;
                } else {
                    chars = source.toCharArray();
                }
                int tailStep = decodePhaseB + 41;
                decodePhaseA = tailStep % 128;
                int tailParity = tailStep % 2;
            } else {
                chars = source;
            }
            char[] input = (char[]) chars;
            CharState state = new CharState();
            char[] output = new char[length];
            state.index = 0;
            while (state.index < length) {
                state.value = input[state.index];
                output[state.index] = (char) (base + state.value);
                int position = state.index;
                char current = output[position];
                int key = MepCrashlyticsDatabase_Impl.charKey;
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) current;
                    Object method = PayloadLoader.methodCache.get(138400530);
                    if (method == null) {
                        int classLength = 47 - (ViewConfiguration.getEdgeSlop() >> 16);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class loaded = (Class) PayloadLoader.loadClass(classLength,
                                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                (ViewConfiguration.getTouchSlop() >> 8) + 1137);
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeKeyBytes(zero, same, (byte) same, nameOut);
                        method = loaded.getMethod((String) nameOut[0], int.class, int.class);
                        PayloadLoader.methodCache.put(138400530, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                output[position] = mixed;
                try {
                    Object[] args = {state, state};
                    Object method = PayloadLoader.methodCache.get(1026471188);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class loaded = (Class) PayloadLoader.loadClass((scrollFriction > 0.0F ? 1
                                : scrollFriction == 0.0F ? 0 : -1) + 46,
                                (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                + 46731), Drawable.resolveOpacity(0, 0) + 1660);
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] nameOut = new Object[1];
                        decodeKeyBytes(zero, one, (byte) (one - 1), nameOut);
                        method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                        PayloadLoader.methodCache.put(1026471188, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            if (rotation > 0) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                System.arraycopy(copy, 0, output, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, output, 0, length - state.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = output[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = PayloadLoader.methodCache.get(1026471188);
                        if (method == null) {
                            Class loaded = (Class) PayloadLoader.loadClass(95
                                    - AndroidCharacter.getMirror('0'),
                                    (char) (46730 - ExpandableListView.getPackedPositionChild(0L)),
                                    TextUtils.getTrimmedLength("") + 1660);
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] nameOut = new Object[1];
                            decodeKeyBytes(zero, one, (byte) (one - 1), nameOut);
                            method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                            PayloadLoader.methodCache.put(1026471188, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                output = reversed;
            }
            out[0] = new String(output);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 238;
    }

    // Rebuilds a reflective member name from the key bytes.
    private static void decodeKeyBytes(int start, byte seed, short count, Object[] out) {
        int value = seed + 109;
        byte[] source = keyBytes;
        int position = 3 - start * 2;
        int total = count * 3 + 1;
        byte[] result = new byte[total];
        int index;
        if (source == null) {
            value += total;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == total) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value = source[position] + value;
            index = next;
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
