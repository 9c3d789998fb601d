// Stand-in for Realm's io.realm.annotations.PrimaryKey (in-memory, for the JVM): Realm's Android
// artifact ships only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot
// run here. Marks the field that Realm.b (copyToRealmOrUpdate) matches rows by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
