package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import brarovik.annotation.Nullable2;
import brarovik.creator.FieldMappingDictionaryCreator;
import brarovik.keep.KeepName;
import brarovik.parcel.BaseParcelable;
import brarovik.parcel.ParcelAnnotations;
import brarovik.parcel.ParcelWriter;

@KeepName
@ParcelAnnotations.CreatorClass(creator = "FieldMappingDictionaryCreator")
public final class r extends BaseParcelable {
    public static final Parcelable.Creator<r> CREATOR = new FieldMappingDictionaryCreator();
    @ParcelAnnotations.VersionField(id = 1)
    public final int H0;
    private final HashMap<String, Map<String, com.google.android.gms.common.server.response.a.a_2<?, ?>>> I0;
    @ParcelAnnotations.Field(getter = "getRootClassName", id = 3)
    private final String J0;

    @ParcelAnnotations.Constructor
    public r(@ParcelAnnotations.Param(id = 1) int version, @ParcelAnnotations.Param(id = 2) ArrayList<p> entries, @ParcelAnnotations.Param(id = 3) String rootClassName) {
        this.H0 = version;
        // Rebuilds the class name to field map lookup from the parceled entries.
        HashMap<String, Map<String, com.google.android.gms.common.server.response.a.a_2<?, ?>>> hashMap = new HashMap<>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            p fieldMappingDictionaryEntry = entries.get(i);
            String className = fieldMappingDictionaryEntry.I0;
            HashMap fieldMap = new HashMap();
            int fieldCount = com.google.android.gms.common.internal.n.k(fieldMappingDictionaryEntry.J0).size();
            for (int j = 0; j < fieldCount; j++) {
                q fieldMapPair = fieldMappingDictionaryEntry.J0.get(j);
                fieldMap.put(fieldMapPair.I0, fieldMapPair.J0);
            }
            hashMap.put(className, fieldMap);
        }
        this.I0 = hashMap;
        this.J0 = com.google.android.gms.common.internal.n.k(rootClassName);
        c0();
    }

    @Nullable2
    public final Map<String, com.google.android.gms.common.server.response.a.a_2<?, ?>> Z(String className) {
        return this.I0.get(className);
    }

    public final void b0() {
        for (String className : this.I0.keySet()) {
            Map fieldMap = this.I0.get(className);
            HashMap hashMap = new HashMap();
            for (String fieldName : (Set<String>) fieldMap.keySet()) {
                hashMap.put(fieldName, ((com.google.android.gms.common.server.response.a.a_2) fieldMap.get(fieldName)).x0());
            }
            this.I0.put(className, hashMap);
        }
    }

    // Hands this dictionary to every field it holds.
    public final void c0() {
        for (String className : this.I0.keySet()) {
            Map fieldMap = this.I0.get(className);
            for (String fieldName : (Set<String>) fieldMap.keySet()) {
                ((com.google.android.gms.common.server.response.a.a_2) fieldMap.get(fieldName)).O0(this);
            }
        }
    }

    public final void d0(Class<? extends com.google.android.gms.common.server.response.a> cls, Map<String, com.google.android.gms.common.server.response.a.a_2<?, ?>> map) {
        this.I0.put(com.google.android.gms.common.internal.n.k(cls.getCanonicalName()), map);
    }

    public final boolean e0(Class<? extends com.google.android.gms.common.server.response.a> cls) {
        return this.I0.containsKey(com.google.android.gms.common.internal.n.k(cls.getCanonicalName()));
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
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.H0);
        ArrayList arrayList = new ArrayList();
        for (String className : this.I0.keySet()) {
            arrayList.add(new p(className, this.I0.get(className)));
        }
        ParcelWriter.writeTypedList(parcel, 2, arrayList, false);
        ParcelWriter.writeString(parcel, 3, this.J0, false);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public r(Class<? extends com.google.android.gms.common.server.response.a> cls) {
        this.H0 = 1;
        this.I0 = new HashMap<>();
        this.J0 = com.google.android.gms.common.internal.n.k(cls.getCanonicalName());
    }

    public final String getRootClassName() {
        return this.J0;
    }
}
