/*
 * Adds crash-type-specific data to a CrashData record, using one shared configuration object and
 * one shared storage object. A process-wide instance is created by init and fetched by
 * getInstance, which throws until init has run. assemble then finds or lazily creates the context
 * for the given type and hands the record to it. The constructor builds the config and storage
 * objects, and every context it later creates receives those same two objects.
 */
package com.bytedance.tea.crash.assembly;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.data.CrashData;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {

    public CrashConfig headerInfo;
    public CrashStorage storage;
    public Context context;
    /**
     * Contexts per crash type, filled lazily by getOrCreateContext and reused on later calls; a
     * plain HashMap with no locking.
     */
    public Map<CrashType, CrashContext> contexts = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    public static volatile CrashContextAssembly sInstance;

    public CrashContextAssembly(@NonNull Context context) {
        this.context = context;
        headerInfo = new CrashConfig(context);
        storage = new CrashStorage(context);
    }

    @Nullable
    private CrashContext getOrCreateContext(CrashType type) {
        CrashContext context = contexts.get(type);
        if (context != null) {
            return context;
        }

        // Only JAVA, ANR and CUSTOM_JAVA produce a context. Any other type leaves context null, so
        // nothing is cached and the lookup repeats on every call.
        switch (type) {
            case JAVA:
                context = new JavaCrashContext(this.context, headerInfo, storage);
                break;
            case ANR:
                context = new AnrCrashContext(this.context, headerInfo, storage);
                break;
            case CUSTOM_JAVA:
                context = new CustomJavaCrashContext(this.context, headerInfo, storage);
                break;
            default:
                break;
        }
        if (context != null) {
            contexts.put(type, context);
        }
        return context;
    }

    public static CrashContextAssembly getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // A later init call is ignored once an instance exists, so the Context from the first call
        // is kept.
        if (sInstance == null) {
            sInstance = new CrashContextAssembly(context);
        }
    }

    public CrashData assemble(CrashType type, CrashData data) {
        // A null type, or a type without a context, returns the input record unchanged.
        if (type == null) {
            return data;
        }

        CrashContext context = getOrCreateContext(type);
        if (context != null) {
            return context.assemble(data);
        } else {
            return data;
        }
    }
}
