package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.common.internal.Preconditions;

import brarovik.annotation.Nullable2;
import brarovik.creator.FieldMappingDictionaryCreator;
import brarovik.keep.KeepName;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@KeepName
@SafeParcelable.Class(creator = "FieldMappingDictionaryCreator")
public final class r extends AbstractSafeParcelable {
    public static final Parcelable.Creator<r> CREATOR = new FieldMappingDictionaryCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int H0;
    private final HashMap<String, Map<String, FastJsonResponse.Field<?, ?>>> I0;
    @SafeParcelable.Field(getter = "getRootClassName", id = 3)
    private final String J0;

    @SafeParcelable.Constructor
    public r(@SafeParcelable.Param(id = 1) int version, @SafeParcelable.Param(id = 2) ArrayList<p> entries, @SafeParcelable.Param(id = 3) String rootClassName) {
        this.H0 = version;
        // Rebuilds the class name to field map lookup from the parceled entries.
        HashMap<String, Map<String, FastJsonResponse.Field<?, ?>>> hashMap = new HashMap<>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            p fieldMappingDictionaryEntry = entries.get(i);
            String className = fieldMappingDictionaryEntry.I0;
            HashMap fieldMap = new HashMap();
            int fieldCount = Preconditions.checkNotNull(fieldMappingDictionaryEntry.J0).size();
            for (int j = 0; j < fieldCount; j++) {
                q fieldMapPair = fieldMappingDictionaryEntry.J0.get(j);
                fieldMap.put(fieldMapPair.I0, fieldMapPair.J0);
            }
            hashMap.put(className, fieldMap);
        }
        this.I0 = hashMap;
        this.J0 = Preconditions.checkNotNull(rootClassName);
        c0();
    }

    @Nullable2
    public final Map<String, FastJsonResponse.Field<?, ?>> Z(String className) {
        return this.I0.get(className);
    }

    public final void b0() {
        for (String className : this.I0.keySet()) {
            Map fieldMap = this.I0.get(className);
            HashMap hashMap = new HashMap();
            for (String fieldName : (Set<String>) fieldMap.keySet()) {
                hashMap.put(fieldName, ((FastJsonResponse.Field) fieldMap.get(fieldName)).zab());
            }
            this.I0.put(className, hashMap);
        }
    }

    // Hands this dictionary to every field it holds. The library's Field takes the library's own dictionary
    // type (zan, of which this class is a copy), so it gets one built from these entries.
    public final void c0() {
        ArrayList<zal> entries = new ArrayList<>();
        for (String className : this.I0.keySet()) {
            entries.add(new zal(className, this.I0.get(className)));
        }
        zan dictionary = new zan(this.H0, entries, this.J0);
        for (String className : this.I0.keySet()) {
            Map fieldMap = this.I0.get(className);
            for (String fieldName : (Set<String>) fieldMap.keySet()) {
                ((FastJsonResponse.Field) fieldMap.get(fieldName)).zai(dictionary);
            }
        }
    }

    public final void d0(java.lang.Class<? extends FastJsonResponse> cls, Map<String, FastJsonResponse.Field<?, ?>> map) {
        this.I0.put(Preconditions.checkNotNull(cls.getCanonicalName()), map);
    }

    public final boolean e0(java.lang.Class<? extends FastJsonResponse> cls) {
        return this.I0.containsKey(Preconditions.checkNotNull(cls.getCanonicalName()));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (String className : this.I0.keySet()) {
            sb.append(className);
            sb.append(":\n");
            Map fieldMap = this.I0.get(className);
            for (String fieldName : (Set<String>) fieldMap.keySet()) {
                sb.append("  ");
                sb.append(fieldName);
                sb.append(": ");
                sb.append(fieldMap.get(fieldName));
            }
        }
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.H0);
        ArrayList arrayList = new ArrayList();
        for (String className : this.I0.keySet()) {
            arrayList.add(new p(className, this.I0.get(className)));
        }
        SafeParcelWriter.writeTypedList(parcel, 2, arrayList, false);
        SafeParcelWriter.writeString(parcel, 3, this.J0, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public r(java.lang.Class<? extends FastJsonResponse> cls) {
        this.H0 = 1;
        this.I0 = new HashMap<>();
        this.J0 = Preconditions.checkNotNull(cls.getCanonicalName());
    }

    public final String getRootClassName() {
        return this.J0;
    }
}
