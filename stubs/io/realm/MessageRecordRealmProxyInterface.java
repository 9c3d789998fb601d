// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.MessageRecordRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.message.MessageRecord: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface MessageRecordRealmProxyInterface {

    void a(long j);

    void a(RealmList list);

    void a(Integer num);

    void a(String str);

    void b(String str);

    void c(String str);

    void d(String str);

    void e(String str);

    long h();

    String i();

    String j();

    Integer k();

    String l();

    RealmList m();

    String n();

    String o();
}
