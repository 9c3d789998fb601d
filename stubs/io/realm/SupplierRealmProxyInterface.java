// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.SupplierRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.model2.Supplier: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface SupplierRealmProxyInterface {
}
