// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.LookupItemRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.message.LookupItem: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface LookupItemRealmProxyInterface {

    void a(int i);

    void a(String str);

    void b(int i);

    int c();

    String d();

    int e();
}
